/*
 * Shrinks a view's height to zero over 300 ms after a 100 ms delay on the UI thread. It then
 * resets the height to wrap-content and, when a callback is given, shows a toast and runs that
 * callback on the UI thread.
 */
package com.tencent.reading.anim.collapse;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

import rx.functions.Action0;

public class ViewCollapseAnim {
    public static void collapseView(final View target, final Action0 callback) {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                Animation anim = new Animation() {
                    final int initialHeight;

                    {
                        // Captured when the animation is built, which happens after the delay, so
                        // the height measured at that moment is the starting point.
                        this.initialHeight = target.getMeasuredHeight();
                    }

                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (interpolatedTime >= 1.0f) {
                            // restore wrap_content once fully collapsed
                            target.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            target.clearAnimation();
                            // The toast is tied to the callback: with a null callback, nothing
                            // further follows the collapse.
                            if (callback != null) {
                                Application.getInstance().runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipsToaster.getInstance().showDefault(Application.getInstance().getString(R.string.complaint_reported));
                                        callback.call();
                                    }
                                });
                            }
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                        int i = this.initialHeight;
                        // Height falls linearly with interpolated time, and the cast truncates.
                        // For an initial height of 200 at time 0.333, the cast gives 66, so the
                        // height becomes 134.
                        layoutParams.height = i - ((int) (i * interpolatedTime));
                        target.requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };
                anim.setDuration(300L);
                target.startAnimation(anim);
            }
        }, 100L);
    }
}
