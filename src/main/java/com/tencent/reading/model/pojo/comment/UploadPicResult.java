package com.tencent.reading.model.pojo.comment;

import java.io.Serializable;

public class UploadPicResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ret;
    public String[] urls;

    public String[] getUrls() {
        return this.urls;
    }

}
