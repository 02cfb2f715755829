package com.tencent.reading.module.comment.event;

/**
 * Posted when the replies of the comment at a list position are folded (state 0) or unfolded.
 */
public class CommentSpreadEvent {

    public final int position;
    public final int state;

    public CommentSpreadEvent(int position, int state) {
        this.position = position;
        this.state = state;
    }
}
