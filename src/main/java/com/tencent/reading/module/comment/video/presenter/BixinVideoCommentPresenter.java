/*
 * A Bixin video comment presenter. Its view hook builds a BixinCommentListPanel from this
 * presenter's context, host, callbacks, event bus and view pool, with this presenter as owner, and
 * it answers the float-window hook with false.
 */
package com.tencent.reading.module.comment.video.presenter;

import android.content.Context;

import com.tencent.reading.bixin.video.components.BixinCommentListPanel;
import com.tencent.reading.bixin.video.components.BixinCommentPresenterBase;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.FloatVideoContract.FloatVideoHost;
import com.tencent.thinker.framework.base.event.EventBus;

public class BixinVideoCommentPresenter extends BixinCommentPresenterBase {
    public BixinVideoCommentPresenter(Context context, FloatVideoHost videoHost, DetailsCallback detailsCallback, EventBus eventBus, int commentListType) {
        super(context, videoHost, detailsCallback, eventBus, commentListType);
    }

    @Override
    protected void createCommentView() {
        this.commentView = new BixinCommentListPanel(this.context, this.videoHost, this.detailsCallback, this.eventBus, getViewPool(), this);
    }

    @Override
    protected boolean usesFloatWindow() {
        return false;
    }
}
