package com.tencent.reading.ui.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Drives a page-load progress bar whose real progress is unknown: start runs it up towards 90%,
 * slowing down; stop fills it and hides it.
 */
public class ProgressController {
    private static final long RUN_DURATION = 3000;
    private static final long FINISH_DURATION = 200;

    private final ProgressBar progressBar;
    private ValueAnimator animator;

    public ProgressController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void start() {
        if (progressBar == null) {
            return;
        }
        cancel();
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        animateTo(90, RUN_DURATION, false);
    }

    public void stop() {
        if (progressBar == null) {
            return;
        }
        cancel();
        animateTo(100, FINISH_DURATION, true);
    }

    private void animateTo(int target, long duration, final boolean hideAtEnd) {
        animator = ValueAnimator.ofInt(progressBar.getProgress(), target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                progressBar.setProgress(value);
                if (hideAtEnd && value >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
