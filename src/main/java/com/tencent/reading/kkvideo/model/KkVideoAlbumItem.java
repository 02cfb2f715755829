package com.tencent.reading.kkvideo.model;

import com.tencent.reading.model.pojo.video.VideoValue;

import java.io.Serializable;

/** One entry of an album's video list. */
public class KkVideoAlbumItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private VideoValue video;

    public VideoValue getVideo() {
        return video;
    }

    public void setVideo(VideoValue video) {
        this.video = video;
    }
}
