package com.tencent.reading.module.comment.viewpool;

/**
 * The comment view pool of a detail page's cascade.
 */
public class DefaultCommentViewPool extends CommentViewPool {

    public DefaultCommentViewPool(int maxPrimaryPerType, int maxSecondaryPerType) {
        super(maxPrimaryPerType, maxSecondaryPerType);
    }
}
