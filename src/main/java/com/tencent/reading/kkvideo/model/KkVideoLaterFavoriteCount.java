package com.tencent.reading.kkvideo.model;

import java.io.Serializable;

/** How many videos wait in "watch later", and how often to ask again. */
public class KkVideoLaterFavoriteCount implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private int num;
    private int timeInterval;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
