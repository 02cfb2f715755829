package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = 1L;
    public String compressUrl;
    public String desc;
    public boolean fix_center;
    public String gifUrl;
    public String height;
    public String imgid;
    public int imgIndex;
    public String imgSrc;
    public String isGif;
    public boolean isGifPic;
    public boolean isMediaImg;
    public boolean isShowWidthMargin;
    public boolean isSmallImg;
    public boolean isWifi;
    public boolean needLazyLoad;
    public String origUrl;
    public String picDesc;
    public int showHeight;
    public int showWidth;
    public String thumb;
    public String url;
    public String width;

    public String getCompressUrl() {
        return StringUtils.nullToEmpty(this.compressUrl);
    }

    public String getDesc() {
        return StringUtils.nullToEmpty(this.desc);
    }

    public String getGifUrl() {
        return StringUtils.nullToEmpty(this.gifUrl);
    }

    public String getHeight() {
        return StringUtils.nullToEmpty(this.height);
    }

    public String getIsGif() {
        return StringUtils.nullToEmpty(this.isGif);
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(this.origUrl);
    }

    public String getThumb() {
        return StringUtils.nullToEmpty(this.thumb);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String getWidth() {
        return StringUtils.nullToEmpty(this.width);
    }

}
