package com.tencent.reading.module.comment.video;

/**
 * The comment panel of a video page, told when the user works the player's controls.
 */
public interface CommentVideoPanel {

    void onControllerAction();
}
