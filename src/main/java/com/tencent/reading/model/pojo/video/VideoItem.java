package com.tencent.reading.model.pojo.video;

import java.io.Serializable;

public class VideoItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bottom;
    public boolean head;

    public boolean isBottom() {
        return this.bottom;
    }

    public boolean isHead() {
        return this.head;
    }

}
