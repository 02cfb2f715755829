package com.tencent.reading.anim.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import rx.functions.Action0;

/**
 * Animations of whole views in a list.
 */
public class ViewAnimations {
    private static final long COLLAPSE_DURATION = 250L;

    /** Shrinks the view's height to nothing, then runs the action (which usually removes its row). */
    public static void collapseView(final View view, final Action0 onEnd) {
        final int height = view.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.setDuration(COLLAPSE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(lp);
                }
                if (onEnd != null) {
                    onEnd.call();
                }
            }
        });
        animator.start();
    }
}
