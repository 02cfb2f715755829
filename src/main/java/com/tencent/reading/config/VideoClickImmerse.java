package com.tencent.reading.config;

import java.io.Serializable;

/**
 * Where a video click opens the immersive player: 1 in the video list or in the article content
 * turns it on there.
 */
public class VideoClickImmerse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int videoList;
    public int content;
}
