package com.tencent.reading.kkvideo.detail.small;

/**
 * The comment panel as its parent view sees it: while the panel slides, the parent takes no
 * touches.
 */
public interface CommentController {

    boolean isAnimating();
}
