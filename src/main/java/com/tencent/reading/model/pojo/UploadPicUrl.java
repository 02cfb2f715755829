package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class UploadPicUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    public String height;
    public String origUrl;
    public String url;
    public String width;


}
