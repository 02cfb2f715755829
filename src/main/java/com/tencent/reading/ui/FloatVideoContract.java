package com.tencent.reading.ui;

import com.tencent.thinker.framework.base.ActivityHost;

/**
 * Contract between a floating video page and the comment panels shown over it.
 */
public interface FloatVideoContract {

    /**
     * The activity that hosts the floating video and its comment panel.
     */
    interface FloatVideoHost extends ActivityHost {
    }
}
