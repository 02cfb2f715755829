package com.tencent.reading.bixin.video.components;

import android.content.Context;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.FloatVideoContract.FloatVideoHost;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Comment presenter of the Bixin video pages. It keeps the video host its comment view is bound to,
 * and lets the subclass say whether the comments open in a float window.
 */
public abstract class BixinCommentPresenterBase extends CommentController {

    protected FloatVideoHost videoHost;

    public BixinCommentPresenterBase(Context context, FloatVideoHost videoHost, DetailsCallback detailsCallback, EventBus eventBus, int commentListType) {
        super(context, null, detailsCallback, eventBus, commentListType);
        // Like FloatVideoCommentPresenter, the hook runs during construction.
        setFloatWindowEnabled(usesFloatWindow());
        this.videoHost = videoHost;
    }

    protected abstract boolean usesFloatWindow();
}
