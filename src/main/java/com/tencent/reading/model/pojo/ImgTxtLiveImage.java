package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class ImgTxtLiveImage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String compressUrl;
    public String desc;
    public String height;
    public String origUrl;
    public String url;
    public String width;



    public ImgTxtLiveImage() {
    }

    public ImgTxtLiveImage(String desc, String url, String origUrl, String width, String height) {
        this(desc, url, origUrl, "", width, height);
    }

    public ImgTxtLiveImage(String desc, String url, String origUrl, String compressUrl, String width, String height) {
        this.desc = desc;
        this.url = url;
        this.origUrl = origUrl;
        this.compressUrl = compressUrl;
        this.width = width;
        this.height = height;
    }
}
