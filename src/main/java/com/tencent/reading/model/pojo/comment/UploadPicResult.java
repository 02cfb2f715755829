package com.tencent.reading.model.pojo.comment;

import com.tencent.reading.model.pojo.UploadPicUrl;

import java.io.Serializable;

public class UploadPicResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ret;
    public UploadPicUrl[] urls;

    public UploadPicUrl[] getUrls() {
        return this.urls;
    }

}
