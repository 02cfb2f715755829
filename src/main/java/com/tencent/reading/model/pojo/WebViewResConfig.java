package com.tencent.reading.model.pojo;

import java.io.Serializable;
import java.util.List;

public class WebViewResConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<JsDetail> h5CacheList;
    public int ret;
    public String version;


}
