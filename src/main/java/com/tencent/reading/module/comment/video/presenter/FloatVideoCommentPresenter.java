package com.tencent.reading.module.comment.video.presenter;

import android.content.Context;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.video.view.FloatCommentView;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.FloatVideoContract.FloatVideoHost;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Comment presenter shown over a floating video. It uses a FloatCommentView bound to the video
 * host.
 */
public class FloatVideoCommentPresenter extends CommentController {

    protected FloatVideoHost videoHost;

    public FloatVideoCommentPresenter(Context context, FloatVideoHost videoHost, DetailsCallback detailsCallback, EventBus eventBus, int commentListType) {
        super(context, null, detailsCallback, eventBus, commentListType);
        // This overridable hook runs during construction, so an override must not rely on fields
        // the subclass has not yet assigned.
        setFloatWindowEnabled(usesFloatWindow());
        this.videoHost = videoHost;
        ((FloatCommentView) this.commentView).setHost(videoHost);
    }

    @Override
    protected void createCommentView() {
        this.commentView = new FloatCommentView(this.context, this.videoHost, this.detailsCallback, this.eventBus, getViewPool(), this);
    }

    protected boolean usesFloatWindow() {
        return true;
    }
}
