package com.tencent.reading.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.module.refresh.FlowerStateManager;

/**
 * The pull-to-refresh easter egg: laid over the whole activity, it fades in and out once, then
 * removes itself. The intent names the flower state it shows ("instanceName").
 */
public class FlowerView extends FrameLayout {

    private static final long SHOW_DURATION = 1500;

    public FlowerView(Context context) {
        super(context);
    }

    public FlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(Intent intent) {
        if (!(getContext() instanceof Activity) || intent == null) {
            return;
        }
        String instanceName = intent.getStringExtra("instanceName");
        if (instanceName == null || !FlowerStateManager.getInstance(instanceName).isEnabled()) {
            return;
        }
        Activity activity = (Activity) getContext();
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() == null) {
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setAlpha(0f);
        animate().alpha(1f).setDuration(SHOW_DURATION / 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().alpha(0f).setDuration(SHOW_DURATION / 2).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        decor.removeView(FlowerView.this);
                    }
                });
            }
        });
    }
}
