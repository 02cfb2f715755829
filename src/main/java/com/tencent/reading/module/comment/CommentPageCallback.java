package com.tencent.reading.module.comment;

import android.view.View;

import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.model.pojo.Item;

/**
 * Defined some methods for outside host to give some essential context for a comment module
 */
public interface CommentPageCallback extends CommentManager.CommentListener {

    /**
     * Get news item
     */
    public Item getItem();

    /**
     * Get comment id
     */
    public String getCommentId();

    /**
     * On scroll state changed
     */
    public void onScrollStateChanged(int newState);

    /**
     * On page layout change
     */
    public void onLayoutChanged(int left, int top, int right, int bottom, int realHeaderCount);

    /**
     * Receives the attached view. CommentListController passes the same event on to the base and
     * to its delegate.
     */
    public void onViewAttached(View view);

    /**
     * Reply id of the target reply; this interface sets no rule for null or empty.
     */
    public String getReplyId();

}
