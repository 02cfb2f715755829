/*
 * Slides a comment view up from below the screen to one third of the screen height, and back down,
 * while showing or removing its parent container. showComment and hideComment set the shown flag,
 * start a 400 ms animation and send an analytics report. A task posted on the parent after the
 * same 400 ms then fixes the final position or hides the container, informs the callback and
 * clears the animating flag. commentView must be set before either call; the constructor runs the
 * init hook last for that kind of setup.
 */
package com.tencent.reading.kkvideo.detail.small;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.tencent.reading.bixin.video.common.CommentToggleListener;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;

public class VideoCommentPanel implements CommentController {
    protected View anchorView;
    protected Context mContext;
    protected CommentToggleListener mHelper;
    protected Item mItem;
    protected SmallVideoCommentParentView parentView;
    protected boolean animating = false;
    protected boolean commentShown = false;
    protected String pageTag;
    protected View commentView;
    protected Interpolator showInterpolator = PathInterpolatorCompat.create(0.167f, 0.167f, 0.3f, 1.0f);
    protected Interpolator hideInterpolator = PathInterpolatorCompat.create(0.3f, 0.0f, 0.0f, 1.0f);

    protected void init() {
    }

    /**
     * The FrameLayout argument is cast, so callers must pass a SmallVideoCommentParentView or a
     * ClassCastException is thrown. The panel registers itself with the parent and hands over the
     * item before init runs.
     */
    public VideoCommentPanel(Context context, Item vItem, FrameLayout parentView, View anchorView) {
        this.mContext = context;
        this.parentView = (SmallVideoCommentParentView) parentView;
        this.parentView.setCommentHelp(this);
        this.parentView.setItem(vItem);
        this.anchorView = anchorView;
        init();
    }

    public void setCallback(CommentToggleListener helper) {
        this.mHelper = helper;
    }

    /**
     * The view is first placed at SCREEN_HEIGHT, just off the bottom edge, before the container
     * becomes visible, so it never appears at an old position. The report uses empty strings for
     * the ids when item is null.
     */
    public void showComment(Item item) {
        this.parentView.setShowComment(true);
        this.parentView.onPageShown();
        this.commentShown = true;
        this.mItem = item;
        this.commentView.setY(ScreenSizes.SCREEN_HEIGHT);
        this.parentView.setVisibility(View.VISIBLE);
        animateComment(true);
        ElementAreaReport report = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.showCommentAction());
        report.setElement(BossCommentParams.create(this.mItem != null ? this.mItem.getId() : "", "", this.mItem != null ? this.mItem.getCommentid() : "", "", "")).withParam("by", "button").send();
    }

    /**
     * The list reset is timed for 400 ms, the animation length, so the entries stay visible while
     * the view slides out.
     */
    public void hideComment() {
        this.parentView.setShowComment(false);
        this.commentShown = false;
        animateComment(false);
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                VideoCommentPanel.this.resetCommentList();
            }
        }, 400L);
        ElementAreaReport report = ElementAreaReport.create().setArea("comment").setAction(BossCommonParams.hideCommentAction());
        report.setElement(BossCommentParams.create(this.mItem != null ? this.mItem.getId() : "", "", this.mItem != null ? this.mItem.getCommentid() : "", "", "")).withParam("", "").send();
    }

    public boolean isCommentEnabled() {
        return false;
    }

    @Override
    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * For a screen height of 1920, showing animates Y from 1920 to 640 and hiding from 640 to
     * 1920. The start values are fixed, so hiding during a show jumps to 640 first.
     */
    protected void animateComment(boolean isShow) {
        int offset;
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Set only when the animator actually starts; the delayed end task clears it
                // again.
                VideoCommentPanel.this.animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                VideoCommentPanel.this.animating = false;
            }
        });
        if (isShow) {
            offset = ScreenSizes.SCREEN_HEIGHT;
        } else {
            offset = (int) (ScreenSizes.SCREEN_HEIGHT * 0.3333333F);
        }
        int destination = isShow ? (int) (ScreenSizes.SCREEN_HEIGHT * 0.3333333F) : ScreenSizes.SCREEN_HEIGHT;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.commentView, View.Y, offset, destination);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        set.play(animator);
        set.setDuration(400L);
        set.setInterpolator(isShow ? this.showInterpolator : this.hideInterpolator);
        set.start();
        // The end state comes from a separate timer, not from onAnimationEnd, so it runs after 400
        // ms even if the animation is cancelled.
        delayCommentEnd(400);
    }

    protected void delayCommentEnd(int duration) {
        if (this.parentView != null) {
            this.parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // commentShown is read when the task runs, not when it was posted, so after a
                    // quick show then hide both tasks apply the latest state.
                    VideoCommentPanel.this.onCommentVisibilityChanged(VideoCommentPanel.this.commentShown);
                }
            }, duration);
        }
    }

    /**
     * Snaps the view to its final position on show, and on hide removes the container from layout.
     * It then notifies the callback and ends the animating state.
     */
    protected void onCommentVisibilityChanged(boolean show) {
        if (show) {
            this.commentView.setY(ScreenSizes.SCREEN_HEIGHT * 0.3333333F);
        } else {
            this.parentView.setVisibility(View.GONE);
        }
        if (this.mHelper != null) {
            this.mHelper.showComment(show);
        }
        this.animating = false;
    }

    /**
     * Does nothing unless both the parent and its comment list manager exist; otherwise it removes
     * the container from layout and clears the list.
     */
    public void resetCommentList() {
        if (this.parentView != null && this.parentView.getCommentListMgr() != null) {
            this.parentView.setVisibility(View.GONE);
            this.parentView.getCommentListMgr().clear();
        }
    }
}
