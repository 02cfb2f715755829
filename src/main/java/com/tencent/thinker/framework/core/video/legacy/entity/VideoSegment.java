package com.tencent.thinker.framework.core.video.legacy.entity;

/**
 * One segment of a video that is served in parts: its address and length.
 */
public class VideoSegment {

    public String url;

    /**
     * Length in seconds.
     */
    public double duration;
}
