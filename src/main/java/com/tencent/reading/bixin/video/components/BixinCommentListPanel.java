/*
 * A comment list panel that hands every collaborator unchanged to BaseCommentListPanel and differs
 * only in answering needsLogin with false.
 */
package com.tencent.reading.bixin.video.components;

import android.content.Context;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.thinker.framework.base.ActivityHost;
import com.tencent.thinker.framework.base.event.EventBus;

public class BixinCommentListPanel extends BaseCommentListPanel {
    public BixinCommentListPanel(Context context, ActivityHost activity, DetailsCallback detailsCallback, EventBus eventBus, CommentViewPool viewPool, CommentController commentController) {
        super(context, activity, detailsCallback, eventBus, viewPool, commentController);
    }

    /**
     * Always false, so this list reports that no logged-in user is needed; how that answer is
     * acted on lies in the base panel.
     */
    @Override
    protected boolean needsLogin() {
        return false;
    }
}
