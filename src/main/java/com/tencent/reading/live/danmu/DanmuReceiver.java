package com.tencent.reading.live.danmu;

import com.tencent.reading.live.model.Comment;

import java.util.ArrayList;

/**
 * Shows the bullet comments of a live video.
 */
public interface DanmuReceiver {

    /**
     * A batch of new comments from a poll.
     */
    void onComments(ArrayList<Comment> comments);

    /**
     * One comment to show at once, e.g. the user's own.
     */
    void onComment(Comment comment);

    void setPollEnabled(boolean enabled);
}
