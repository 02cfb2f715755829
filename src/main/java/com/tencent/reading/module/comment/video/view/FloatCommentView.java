package com.tencent.reading.module.comment.video.view;

import android.content.Context;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.FloatVideoContract.FloatVideoHost;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The comment list shown over a floating video; its host is the floating video's page.
 */
public class FloatCommentView extends CommentVideoView {

    private FloatVideoHost host;

    public FloatCommentView(Context context, FloatVideoHost host, DetailsCallback detailsCallback, EventBus eventBus,
                            CommentViewPool viewPool, CommentController controller) {
        super(context, null, detailsCallback, eventBus, viewPool, controller);
        this.host = host;
    }

    public void setHost(FloatVideoHost host) {
        this.host = host;
    }
}
