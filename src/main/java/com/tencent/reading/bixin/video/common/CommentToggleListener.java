/*
 * Callback interface through which a caller asks for the comment view to be shown, optionally
 * refreshed.
 */
package com.tencent.reading.bixin.video.common;

public interface CommentToggleListener {
    void showComment(boolean refresh);
}
