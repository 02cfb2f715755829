package com.tencent.reading.module.comment.video.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentDelegate;
import com.tencent.reading.module.comment.CommentRecyclerView;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentBase;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The comment list of a video page. The comments are shown in the cascade of the delegate bound
 * to it, under the video.
 */
public class CommentVideoView extends CommentRecyclerView {

    private CommentDelegate commentDelegate;

    public CommentVideoView(Context context, DetailPageHost detailHost, DetailsCallback detailsCallback, EventBus eventBus,
                            CommentViewPool viewPool, CommentController controller) {
        super(context);
    }

    public void setCommentDelegate(CommentDelegate commentDelegate) {
        this.commentDelegate = commentDelegate;
    }

    public CommentDelegate getCommentDelegate() {
        return commentDelegate;
    }

    /** The list of the cascade the comments are shown in; null before a delegate is bound. */
    public DetailListView getContent() {
        CascadeContentBase content = commentDelegate != null ? commentDelegate.getContent() : null;
        return content != null ? content.getListView() : null;
    }

    /** The rows of the cascade above the comments. */
    public int getTopOffset() {
        CascadeContentBase content = commentDelegate != null ? commentDelegate.getContent() : null;
        return content != null ? content.getItemOffset() : 0;
    }

    /** Scrolls the cascade so that the row at position starts yOffset pixels from the top. */
    public void moveTo(int position, int yOffset) {
        DetailListView content = getContent();
        if (content == null || content.getListView() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = content.getListView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, yOffset);
        } else {
            content.getListView().scrollToPosition(position);
        }
    }
}
