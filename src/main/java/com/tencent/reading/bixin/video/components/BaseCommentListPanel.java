package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.view.View;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.video.view.FloatCommentView;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.thinker.framework.base.ActivityHost;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The comment list of a video page, shown as a panel over the video: the float video presenter's
 * list, which gives it its video host after it is made. The comment input is offered only when
 * writing needs no login here, or the user has logged in.
 */
public abstract class BaseCommentListPanel extends FloatCommentView {

    public BaseCommentListPanel(Context context, ActivityHost host, DetailsCallback detailsCallback, EventBus eventBus,
                                CommentViewPool viewPool, CommentController controller) {
        super(context, null, detailsCallback, eventBus, viewPool, controller);
    }

    /** Whether writing a comment in this panel needs a logged-in user. */
    protected boolean needsLogin() {
        return true;
    }

    @Override
    protected void findWritingViews() {
        super.findWritingViews();
        View writingView = getWritingCommentView();
        if (writingView != null) {
            boolean canWrite = !needsLogin() || AccountManager.getInstance().getUserInfo().isAvailable();
            writingView.setVisibility(canWrite ? View.VISIBLE : View.GONE);
        }
    }
}
