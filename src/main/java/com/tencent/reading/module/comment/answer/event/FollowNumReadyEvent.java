package com.tencent.reading.module.comment.answer.event;

/**
 * The follow count of a question and whether the user follows it, once loaded.
 */
public class FollowNumReadyEvent {

    private final int followNum;
    private final int followState;

    public FollowNumReadyEvent(int followNum, int followState) {
        this.followNum = followNum;
        this.followState = followState;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFollowState() {
        return followState;
    }
}
