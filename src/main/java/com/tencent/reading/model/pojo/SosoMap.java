package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SosoMap implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

}
