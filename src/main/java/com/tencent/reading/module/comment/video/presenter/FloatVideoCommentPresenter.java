/*
 * Presents a video's comments in a floating comment view, a FloatCommentView bound to a
 * FloatVideoHost, and drives the list through the inherited list loader and adapter. Loading calls
 * fall back to startLoad while no loader exists. clear cancels pending requests and empties the
 * adapter, and skips each step whose object is null.
 */
package com.tencent.reading.module.comment.video.presenter;

import android.content.Context;

import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentRecyclerView;
import com.tencent.reading.module.comment.video.view.FloatCommentView;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.ui.FloatVideoContract.FloatVideoHost;
import com.tencent.thinker.framework.base.event.EventBus;

public class FloatVideoCommentPresenter extends CommentController {

    protected FloatVideoHost videoHost;

    public FloatVideoCommentPresenter(Context context, FloatVideoHost videoHost, DetailsCallback detailsCallback, EventBus eventBus, int commentListType) {
        // No detail page host is passed; the float video host takes that role here.
        super(context, null, detailsCallback, eventBus, commentListType);
        // usesFloatWindow can be overridden, so a subclass's answer is used even during this
        // constructor.
        setFloatWindowEnabled(usesFloatWindow());
        // This class's fields are set only after super returns, so the host is also handed to the
        // view here; the cast holds only while createCommentView builds a FloatCommentView.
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

    /** The view that holds the comment list. */
    public CommentRecyclerView getListHolder() {
        return this.commentView;
    }

    /** Shows the first page: loads it when it is not there yet or failed, else shows what is loaded. */
    public void renderFirstPage() {
        if (shouldRenderComments()) {
            startLoad();
        } else {
            renderComments();
        }
    }

    public boolean needsRetry() {
        return isLoadFailed();
    }

    /** Loads the first page again. */
    public void refresh() {
        if (this.listLoader == null) {
            startLoad();
            return;
        }
        // true asks the loader for the first page again, while loadMore passes false for the next
        // page.
        this.listLoader.loadMoreComments(true);
    }

    public void loadMore() {
        if (this.listLoader == null) {
            startLoad();
            return;
        }
        this.listLoader.loadMoreComments(false);
    }

    /** Drops the requests in flight and the rows shown. */
    public void clear() {
        if (this.listLoader != null) {
            this.listLoader.cancelRequests();
        }
        if (this.commentAdapter != null) {
            this.commentAdapter.clearItems();
        }
    }
}
