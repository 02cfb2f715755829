package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class PhotoGalleryItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int height;
    public String origUrl;
    public long size;
    public String url;
    public int width;

    public int getHeight() {
        return this.height;
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(this.origUrl);
    }

    public long getSize() {
        return this.size;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public int getWidth() {
        return this.width;
    }

}
