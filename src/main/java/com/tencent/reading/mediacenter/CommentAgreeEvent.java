package com.tencent.reading.mediacenter;

/**
 * Posted when the user agrees with (likes) a comment or answer: its comment id, reply id and the
 * agree count it has now.
 */
public class CommentAgreeEvent {

    public final String commentId;
    public final String replyId;
    public final String likeCount;

    public CommentAgreeEvent(String commentId, String replyId, String likeCount) {
        this.commentId = commentId;
        this.replyId = replyId;
        this.likeCount = likeCount;
    }
}
