package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class Radio implements Serializable {
    private static final long serialVersionUID = 1L;
    public String time;
    public String url;

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
