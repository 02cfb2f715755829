package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class VideoCdnInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String expire_at;
    public List<String> urls;

    public String getExpire_at() {
        return StringUtils.nullToEmpty(this.expire_at);
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
