package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class VideoCdnInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String expire_at;
    public String urls;

    public String getExpire_at() {
        return StringUtils.nullToEmpty(this.expire_at);
    }

}
