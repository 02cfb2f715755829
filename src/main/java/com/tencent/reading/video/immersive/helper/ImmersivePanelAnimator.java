/*
 * Slides a BixinCommentPanel's comment view vertically. When opened from the bottom, it also
 * scrolls the anchor's parent as the panel moves. bind stores the anchor, panel height and mode
 * before calling showComment, and animateComment and getTargetHeight read those fields, so bind
 * must come first. The panel height is the bound height in bottom mode and a third of the
 * available screen height otherwise.
 */
package com.tencent.reading.video.immersive.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.bixin.video.components.BixinCommentPanel;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.ScreenUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;

public class ImmersivePanelAnimator extends BixinCommentPanel {

    private int viewHeight;
    private boolean showFromBottom;

    public ImmersivePanelAnimator(Context context, Item item, FrameLayout parentView, View anchorView) {
        super(context,item, parentView, anchorView);
    }

    public void bind(Item item, View anchorView, int height, boolean showFrombottom) {
        this.anchorView = anchorView;
        viewHeight = height;
        this.showFromBottom = showFrombottom;
        super.showComment(item);
    }

    @Override
    protected void animateComment(final boolean show) {
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            // animating is not cleared in this listener on end; only a cancel resets it here.
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // startPos is the anchor's bottom edge when the anchor is a VideoViewCompat. Otherwise it
        // is the bottom of a viewHeight-tall box centred in the available height, e.g. viewHeight
        // 800 and height 2000 give 400 + 1000 = 1400.
        int startPos = anchorView == null || !(anchorView instanceof VideoViewCompat)
                ? viewHeight / 2 + getAvailableHeight() / 2 : anchorView.getBottom();
        int startY = show ? getAvailableHeight() - getTargetHeight() : hiddenY;
        int endY = show ? hiddenY : getAvailableHeight() - getTargetHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentView, View.Y, startY, endY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (showFromBottom && commentView != null) {
                    float value = (Float) animation.getAnimatedValue();
                    if (show) {
                        // moveLenght is startY minus the current Y. Once startPos plus that
                        // distance passes the available height, the parent scrolls by the excess,
                        // e.g. 1400 + 700 - 2000 scrolls 100.
                        int moveLenght = (int) (startY - value);
                        if (startPos + moveLenght > getAvailableHeight()) {
                            float scrollDis = startPos + moveLenght - getAvailableHeight();
                            if (anchorView != null && anchorView.getParent() != null) {
                                ((View) anchorView.getParent()).scrollTo(0, (int) scrollDis);
                            }
                        }
                    } else if (anchorView != null && anchorView.getParent() != null && ((View) anchorView.getParent()).getScrollY() > 0){
                        // This runs only while the parent is scrolled down. The offset is startPos
                        // minus target height minus the current Y, clamped at zero, e.g. 1400 -
                        // 800 - 700 = -100 becomes 0.
                        float scrollDis = startPos - getTargetHeight() - value;
                        scrollDis = scrollDis < 0 ? 0 : scrollDis;
                        ((View) anchorView.getParent()).scrollTo(0, (int) scrollDis);
                    }
                }
            }
        });
        set.play(animator);

        // The 400 ms duration matches the delay passed to delayCommentEnd below.
        set.setDuration(400L);
        set.setInterpolator(show ? showInterpolator : hideInterpolator);
        set.start();
        delayCommentEnd(400);
    }

    protected int getTargetHeight() {
        // Outside bottom mode the height is a third of the available height, e.g. 2000 gives 666
        // after truncation.
        return showFromBottom ? viewHeight :(int) (getAvailableHeight() * 0.3333333f);
    }

    // excludes the status bar unless the screen is immersive
    private int getAvailableHeight() {
        return !ImmersiveUtils.isImmersiveEnabled(mContext)
                ? ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext)
                : ScreenUtils.getScreenHeight(mContext);
    }
}
