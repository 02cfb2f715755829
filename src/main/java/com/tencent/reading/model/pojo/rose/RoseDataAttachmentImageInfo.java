package com.tencent.reading.model.pojo.rose;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RoseDataAttachmentImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean gif;
    public String gifStaticUrl;
    public String height;
    public String origHeight;
    public String origUrl;
    public String origWidth;
    public String url;
    public String width;

    public String getGifStaticUrl() {
        return StringUtils.nullToEmpty(this.gifStaticUrl);
    }

    public String getHeight() {
        return StringUtils.nullToEmpty(this.height);
    }

    public String getOrigHeight() {
        return StringUtils.nullToEmpty(this.origHeight);
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(this.origUrl);
    }

    public String getOrigWidth() {
        return StringUtils.nullToEmpty(this.origWidth);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String getWidth() {
        return StringUtils.nullToEmpty(this.width);
    }

    public boolean isGif() {
        return this.gif;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setOrigHeight(String origHeight) {
        this.origHeight = origHeight;
    }

    public void setOrigUrl(String origUrl) {
        this.origUrl = origUrl;
    }

    public void setOrigWidth(String origWidth) {
        this.origWidth = origWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
