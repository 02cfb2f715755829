package com.tencent.reading.kkvideo.model;

import java.io.Serializable;

/** The answer to adding a video to watch later. */
public class KkVideoAddVideoLater implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errorCode;
    public String errorMsg;
}
