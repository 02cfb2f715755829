package com.tencent.reading.comment.event;

/**
 * The state of a comment list after a load: the tag of the list, the comment it belongs to, and
 * its total count. sender is the class that posted it.
 */
public class CommentActionEvent {

    public final Class<?> sender;
    public String tag;
    public String replyId;
    public int totalCount;

    public CommentActionEvent(Class<?> sender) {
        this.sender = sender;
    }
}
