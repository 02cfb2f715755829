package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class JsDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public String md5;
    public String position;
    public String type;
    public String url;

    public String getMd5() {
        return StringUtils.nullToEmpty(this.md5);
    }

    public String getPosition() {
        return StringUtils.nullToEmpty(this.position);
    }

    public String getType() {
        return StringUtils.nullToEmpty(this.type);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
