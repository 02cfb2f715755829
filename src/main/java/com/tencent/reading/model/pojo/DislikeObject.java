package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class DislikeObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public int count;
    public long time;

    public int getCount() {
        return this.count;
    }

    public long getTime() {
        return this.time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
