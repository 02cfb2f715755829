package com.tencent.thinker.framework.core.video.converters;

/**
 * A running play info load, which can be cancelled.
 */
public interface LoadTask {

    /**
     * True when the load has ended or was cancelled.
     */
    boolean isDone();

    void cancel();
}
