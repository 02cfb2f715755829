/*
 * A cascade-content presenter for video comments that, after layout, decides whether to reveal the
 * comment view and nudges the scroll listeners. onLayoutComplete runs the base work first. It then
 * posts two delayed tasks on the list view: at 100 ms a zero-distance scroll dispatch, and at 500
 * ms a measurement of the scroll list's children against the screen height.
 */
package com.tencent.reading.module.comment.video;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.tencent.reading.kkvideo.detail.comment.VideoCommentDelegate;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.event.EventBus;

public class VideoCommentPresenter extends VideoCommentCascadeContent {
    public VideoCommentPresenter(Context context, DetailPageHost detailPageHost, CommentController controller, EventBus eventBus, Handler handler, CommentDelegate.Listener delegateListener, CommentVideoHost videoHost, VideoCommentDelegate videoCommenDelegate, NewPlayerVideoView newVideoView, int commentListMode) {
        super(context, detailPageHost, controller, eventBus, handler, delegateListener, videoHost, videoCommenDelegate, newVideoView, commentListMode);
    }

    @Override
    public void onLayoutComplete() {
        super.onLayoutComplete();
        // Nothing is posted when the list view is null.
        if (this.listView != null) {
            this.listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getChildAt returns null for an index it does not have, so an empty list, or
                    // one with fewer than two children, throws below. The catch ends the task, and
                    // a failure in the first check also skips the second.
                    try {
                        int count = VideoCommentPresenter.this.scrollListView.getChildCount();
                        View lastChild = VideoCommentPresenter.this.scrollListView.getChildAt(count - 1);
                        // The comment view is revealed when the list ends above the screen bottom,
                        // unless the detail view state is VIEW_STATE_FULL_SCREEN.
                        if (lastChild.getBottom() < DisplayUtils.getScreenHeight() && VideoCommentPresenter.this.videoView != null && VideoCommentPresenter.this.videoView.getViewState() != NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
                            VideoCommentPresenter.this.videoCommentDelegate.getCommentView().setVisibility(View.VISIBLE);
                        }
                        // A second way to show the view: the list sits at its top and its second
                        // child ends above the screen bottom; unlike the first check, the
                        // full-screen state is not consulted.
                        int firstIndex = VideoCommentPresenter.this.scrollListView.getFirstVisiblePosition();
                        int secondBottom = VideoCommentPresenter.this.scrollListView.getChildAt(1).getBottom();
                        if (secondBottom < DisplayUtils.getScreenHeight() && firstIndex == 0) {
                            VideoCommentPresenter.this.videoCommentDelegate.getCommentView().setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500L);
            this.listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A scroll of 0 by 0 runs the list's scroll callbacks so they recompute from
                    // the current positions without moving anything; it fires before the 500 ms
                    // check.
                    VideoCommentPresenter.this.scrollListView.dispatchOnScrolled(0, 0);
                }
            }, 100L);
        }
    }
}
