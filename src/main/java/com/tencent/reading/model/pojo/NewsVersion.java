package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class NewsVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    public String md5;
    public String message;
    public String title;
    public String url;
    public String version;

    public String getMessage() {
        return StringUtils.nullToEmpty(this.message);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(this.version);
    }

}
