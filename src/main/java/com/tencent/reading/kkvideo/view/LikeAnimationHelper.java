/*
 * Shows a "like" Lottie animation over the current activity at a touch point. One view is created
 * on first use, attached to the activity window's decor view and reused by later calls. Each call
 * picks the animation asset through VideoLikeHelper, sizes and positions the view, and swaps in a
 * listener that hides the view when the animation ends. Playback starts 100 ms later on the UI
 * thread.
 */
package com.tencent.reading.kkvideo.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;

public class LikeAnimationHelper {
    private LottieAnimationView lottieView;
    private Animator.AnimatorListener hideListener;

    public void playLikeAnimation(Context context, int x, int y, int headHeight, Item item) {
        // Only an Activity has the window whose decor view hosts the overlay, so other contexts
        // get no animation.
        if (!(context instanceof Activity)) {
            return;
        }

        // The view is built once and stays attached to the first activity's decor view; later
        // calls only reposition and replay it.
        if (lottieView == null) {
            lottieView = new LottieAnimationView(context);
            lottieView.setAnimation("lottie/dianzan_kandian_white.json");
            lottieView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Window targetWindow = ((Activity) context).getWindow();
            View targetDecorView = targetWindow.getDecorView();
            ((FrameLayout) targetDecorView).addView(lottieView);
        }

        VideoLikeHelper.getInstance().forKey("key_dianzan_shipin").playAnimation(item, lottieView);
        lottieView.setVisibility(View.VISIBLE);
        lottieView.cancelAnimation();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DisplayUtils.dp(100), DisplayUtils.dp(100));

        // Example: y=250 with headHeight=400 gives 250-300=-50, which is below 400, so
        // topMargin=250 and the animation stays under the header. With y=800 the margin is 500.
        if (headHeight > 0 && y - 300 < headHeight) {
            lp.topMargin = y;
        } else {
            lp.topMargin = y - 300;
        }

        // The view is dp(100) wide, so subtracting half its width centres it horizontally on x.
        lp.leftMargin = x - DisplayUtils.dp(100) / 2;
        lottieView.setLayoutParams(lp);
        // Each call replaces the previous listener on the reused view. It hides the view when the
        // animation ends.
        if (hideListener != null) {
            lottieView.removeAnimatorListener(hideListener);
        }
        hideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        lottieView.addAnimatorListener(hideListener);
        // The null check guards the delayed run.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (lottieView != null) {
                    lottieView.loop(false);
                    lottieView.playAnimation();
                }
            }
        }, 100);
    }
}
