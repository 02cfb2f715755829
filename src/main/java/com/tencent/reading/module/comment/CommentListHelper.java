package com.tencent.reading.module.comment;

/**
 * Ties a comment list to the sliding page that holds it.
 */
public class CommentListHelper {

    /** The view that holds the list: it turns the page's slide-back on or off and gives its height. */
    public interface Callback {
        void setSlideDisabled(boolean disabled);

        int getHeightEx();
    }
}
