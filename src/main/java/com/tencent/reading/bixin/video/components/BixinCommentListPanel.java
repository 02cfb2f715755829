package com.tencent.reading.bixin.video.components;

import android.content.Context;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentRecyclerView;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.thinker.framework.base.ActivityHost;

public class BixinCommentListPanel extends BaseCommentListPanel {
    public BixinCommentListPanel(Context context, ActivityHost activity, DetailsCallback detailsCallback, CommentController.CommentView iCommentView, CommentRecyclerView commentRecyclerView, CommentController commentController) {
        super(context, activity, detailsCallback, iCommentView, commentRecyclerView, commentController);
    }

    /**
     * Tells the base panel that no login is required here; the base class decides what that
     * affects.
     */
    @Override
    protected boolean needsLogin() {
        return false;
    }
}
