/*
 * Floating button that sends the user out of the app. Tapping it dismisses the view, moves the
 * task to the back, finishes the activity unless it is the splash screen, and reports a click.
 * Once shown, it reports an exposure and hides itself after five seconds. A back-state reset is
 * posted half a second after the views are built, and it is cancelled if the view is detached or
 * its animations are cancelled first.
 */
package com.tencent.reading.guide.dialog.backapp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.event.builder.ClickEventBuilder;
import com.tencent.reading.boss.good.event.builder.ExposureEventBuilder;
import com.tencent.reading.boss.good.params.factory.ElementInfoFactory;
import com.tencent.reading.boss.good.params.factory.PageInfoFactory;
import com.tencent.reading.guide.dialog.base.BaseFloatView;
import com.tencent.reading.guide.dialog.base.FrequencyConfig;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;

public class BackAppView extends BaseFloatView<Void> {
    private ImageView iconView;
    //1 qb 入口
    private int type;

    public BackAppView(Context context) {
        super(context);
    }

    public BackAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackAppView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Runnable resetStateRunnable = new Runnable() {
        @Override
        public void run() {
            AppBackUtils.resetState();
        }
    };

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.view_float_back_app, this);
        iconView = (ImageView) findViewById(R.id.iv_back_app_icon);
        // A type set before the views existed only changed the field, so applying it here updates
        // the icon that setType could not reach then.
        if (type > 0) {
            setType(type);
        }
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Context context = v.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.moveTaskToBack(true);
                    // The splash activity is only sent to the back, not finished; other activities
                    // finish with no transition animation.
                    if (!(activity instanceof SplashActivity)) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
                ClickEventBuilder.obtain().setPageInfo(PageInfoFactory.createDefault())
                        .setElementInfo(ElementInfoFactory.create("popup_daoliu_return", "")).setArea("popup_bottom")
                        .addExtra("type", type).dispatch();
            }
        });
        ThreadUtils.postDelayed(resetStateRunnable, 500);
    }

    @Override
    public void bind(Void aVoid) {

    }

    @Override
    public FrequencyConfig.Controller getFrequencyController2() {
        return null;
    }

    @Override
    public void onShown() {
        super.onShown();
        show();
        scheduleAutoHide();
    }

    @Override
    protected void show() {
        super.show();
        ExposureEventBuilder.obtain().setElementInfo(ElementInfoFactory.create("popup_daoliu_return", ""))
                .setArea("popup_bottom").putExtra("type", type).dispatch();
    }

    @Override
    protected void dismiss() {
        super.dismiss();
    }

    /**
     * Stores the type and updates the icon only once the icon view exists. Type 1 swaps in its
     * icon, and any other value keeps the layout's default image. Returns this so the factory can
     * chain it after construction.
     */
    public BackAppView setType(int type) {
        this.type = type;
        if (iconView == null) {
            return this;
        }
        switch (type) {
            case 1:
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_qbrowser));
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 五秒钟自动消失
     */
    private void scheduleAutoHide() {
        // dismissRunnable comes from the base view and is posted on this view's own message queue.
        postDelayed(dismissRunnable, 5000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the pending reset and hides the view, the same steps cancelAnimations
        // takes.
        ThreadUtils.removeCallbacks(resetStateRunnable);
        setVisibility(GONE);
        super.onDetachedFromWindow();
    }

    @Override
    public void cancelAnimations() {
        ThreadUtils.removeCallbacks(resetStateRunnable);
        setVisibility(GONE);
        super.cancelAnimations();
    }
}
