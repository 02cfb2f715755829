package com.tencent.reading.bixin.video.components;

import android.content.Context;

import com.tencent.reading.module.comment.video.presenter.FloatVideoCommentPresenter;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.FloatVideoContract.FloatVideoHost;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Comment presenter of the Bixin video pages: the float video presenter, the list of a comment
 * panel (SmallVideoCommentParentView's commentListMgr). The subclass says whether the comments
 * open in a float window and gives the list view.
 */
public abstract class BixinCommentPresenterBase extends FloatVideoCommentPresenter {

    public BixinCommentPresenterBase(Context context, FloatVideoHost videoHost, DetailsCallback detailsCallback, EventBus eventBus, int commentListType) {
        super(context, videoHost, detailsCallback, eventBus, commentListType);
    }
}
