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

    /** Screen position of the like icon, for a page-level like animation; ignored by default. */
    default void setUpAnimationPosition(int x, int y, int offsetX, int offsetY, int type) {
    }

    /** Plays the page-level like animation from icon; nothing by default. */
    default void animateUpIcon(View icon) {
    }

    /** A reply to the comment at position is about to be written. */
    default void onReplyStart(int position) {
    }

    /** Video id of the page's video, passed to the reply page; null when the page has none. */
    default String getVideoVid() {
        return null;
    }

    /** Cover image url of the page's video; null when the page has none. */
    default String getVideoImgUrl() {
        return null;
    }

}
