package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ImageSlideItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int height;
    public String origUrl;
    public int width;

    public int getHeight() {
        return this.height;
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(this.origUrl);
    }

    public int getWidth() {
        return this.width;
    }

}
