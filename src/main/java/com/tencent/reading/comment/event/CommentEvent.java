package com.tencent.reading.comment.event;

/**
 * A change to a comment: it was reported, or got a reply (replyCount is then its new number of
 * replies). sender is the class that posted it.
 */
public class CommentEvent {

    public final Class<?> sender;
    public String commentId;
    public String replyId;
    public int replyCount;

    public CommentEvent(Class<?> sender) {
        this.sender = sender;
    }
}
