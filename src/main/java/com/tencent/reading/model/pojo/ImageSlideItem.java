package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ImageSlideItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String height;
    public String origUrl;
    public String width;

    public String getHeight() {
        return StringUtils.nullToEmpty(this.height);
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(this.origUrl);
    }

    public String getWidth() {
        return StringUtils.nullToEmpty(this.width);
    }

}
