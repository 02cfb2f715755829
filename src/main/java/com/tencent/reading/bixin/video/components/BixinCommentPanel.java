/*
 * Slides the video comment area up from the bottom of the screen and back down, and closes either
 * the comment detail fragment or the comment area on request. showComment records hiddenY from the
 * comment view's top margin before delegating, so the rest position is captured before
 * animateComment or onCommentVisibilityChanged read it. The animating flag is set when a slide
 * starts and cleared on cancel or in onCommentVisibilityChanged, and isCommentEnabled answers true
 * without doing anything while it is set. dismissComment and hideCommentFragment close things at
 * once, with no slide.
 */
package com.tencent.reading.bixin.video.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.kkvideo.detail.small.VideoCommentPanel;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;

public class BixinCommentPanel extends VideoCommentPanel {

    /**
     * 评论面板显示时的y位置
     */
    public int hiddenY;

    public BixinCommentPanel(Context context, Item item, final FrameLayout rootView, View dimenof10dp) {
        super(context, item, rootView, dimenof10dp);
    }

    public BixinCommentPanel(Context context, Item item, String channelId, final FrameLayout rootView, View dimenof10dp) {
        super(context, item, rootView, dimenof10dp);
        this.pageTag = channelId;
        this.parentView.setChannelId(channelId);
    }

    @Override
    protected void init() {
        // commentView is looked up inside parentView, so parentView has to exist before init runs.
        commentView = parentView.findViewById(R.id.bixin_comment_ll);
    }

    /**
     * The panel comes to rest where its parent placed the comment area, below the video.
     */
    @Override
    public void showComment(Item item) {
        // Example: a top margin of 600 px makes the panel slide from SCREEN_HEIGHT up to y = 600,
        // and hide back from 600 to SCREEN_HEIGHT.
        hiddenY = ((FrameLayout.LayoutParams) commentView.getLayoutParams()).topMargin;
        super.showComment(item);
    }

    public boolean isCommentVisible() {
        return commentShown;
    }

    /**
     * Returns true when it handled the dismissal, and false only if parentView is null or not
     * visible or the context is not a FragmentActivity.
     */
    @Override
    public boolean isCommentEnabled() {
        if (animating) {
            return true;
        }
        if (parentView != null
                && parentView.getVisibility() == View.VISIBLE
                && mContext instanceof FragmentActivity) {
            Fragment fragmentById = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("bixin_comment_detail_fragment");
            if (null != fragmentById
                    && fragmentById.isAdded()
                    && fragmentById.isVisible()) { // 评论详情页显示时，移除评论详情页
                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out)
                        .remove(fragmentById)
                        .commitAllowingStateLoss();
                // Only the detail page closes here; the comment list stays up, so a later call
                // with no detail showing hides the list.
                parentView.setCommentDetailShowing(false);
                parentView.onCommentDetailClosed();
                return true;
            }
            hideComment();
            return true;
        }
        return false;
    }

    /**
     * Removes a visible detail fragment with no custom animations and without calling
     * onCommentDetailClosed, unlike the path in isCommentEnabled.
     */
    public void hideCommentFragment() {
        if (parentView != null
                && parentView.getVisibility() == View.VISIBLE) {
            if (mContext instanceof FragmentActivity) {
                Fragment fragmentById = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("bixin_comment_detail_fragment");
                if (null != fragmentById
                        && fragmentById.isAdded()
                        && fragmentById.isVisible()) { // 评论详情页显示时，移除评论详情页
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .remove(fragmentById)
                            .commitAllowingStateLoss();
                    parentView.setCommentDetailShowing(false);
                }
            }
        }
    }

    /**
     * Animate the comment.
     */
    @Override
    protected void animateComment(final boolean show) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            // Left empty: animating stays true after a normal end and is reset by
            // onCommentVisibilityChanged.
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

        int startY = show ? ScreenSizes.SCREEN_HEIGHT : hiddenY;
        int endY = show ? hiddenY : ScreenSizes.SCREEN_HEIGHT;
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(commentView, View.Y, startY, endY);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(show ? showInterpolator : hideInterpolator);
        animatorSet.start();
        // Uses the same 400 ms as setDuration; change both together.
        delayCommentEnd(400);
    }

    @Override
    protected void onCommentVisibilityChanged(boolean show) {
        if (show) {
            // Snaps to hiddenY so the panel rests exactly at the captured margin, whatever value
            // the animator last set.
            commentView.setY(hiddenY);
        } else {
            if (parentView != null) {
                parentView.setVisibility(View.GONE);
            }
        }
        if (mHelper != null) {
            mHelper.showComment(show);
        }
        animating = false;
    }

    /**
     * Hides at once without animating: commentShown goes false, any detail fragment is removed,
     * the parent is set to GONE and mHelper is told; animating is left as it is.
     */
    public void dismissComment() {
        commentShown = false;
        hideCommentFragment();
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
        if (mHelper != null) {
            mHelper.showComment(false);
        }
    }
}
