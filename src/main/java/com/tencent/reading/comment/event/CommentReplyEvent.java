package com.tencent.reading.comment.event;

/**
 * A comment got replies: replyNum is its new number of replies.
 */
public class CommentReplyEvent {

    public String commentId;
    public String replyId;
    public int replyNum;
}
