package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class FictionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imgSrc;
    public String imgUrl;
    public String openUrl;
    public String url;

    public String getImgUrl() {
        return StringUtils.nullToEmpty(this.imgUrl);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

}
