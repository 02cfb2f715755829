/*
 * Serializable holder for six string settings that ObsoleteAdConfigHolder fills by migration or
 * parsing. Each defaults to the empty string, so getters return null only after a setter stored
 * null.
 */
package com.tencent.reading.config2.advert;

import com.tencent.reading.config2.Config;

import java.io.Serializable;

/**
 * 已过期的广告配置
 */
public class ObsoleteAdRemoteConfig implements Config, Serializable {
    /**
     * Fixed serial version keeps earlier serialized instances readable. It must stay equal to the
     * literal returned by getSerialVersionUID.
     */
    private static final long serialVersionUID = -4059237228015719909L;
    // 分享专用配置
    private String picShowNum = "";
    /**
     * These are stored as text, not ints, for example the JSON number 3 arrives as "3" from
     * ObsoleteAdConfigHolder.parseConfig.
     */
    private String textShowNum = ""; // 纯文字
    private String commentShowNum = ""; // 精彩评论
    private String photoShowNum = ""; // 图组文章
    private String pointShowNum = ""; // 观察点
    private String gdtTextShowNum = ""; // 广点通大图广告

    public String getPicShowNum() {
        return picShowNum;
    }

    public void setPicShowNum(String picShowNum) {
        this.picShowNum = picShowNum;
    }

    public String getTextShowNum() {
        return textShowNum;
    }

    public void setTextShowNum(String textShowNum) {
        this.textShowNum = textShowNum;
    }

    /**
     * @return 精彩评论
     */
    public String getCommentShowNum() {
        return commentShowNum;
    }

    /**
     * @param commentShowNum 精彩评论
     */
    public void setCommentShowNum(String commentShowNum) {
        this.commentShowNum = commentShowNum;
    }

    /**
     * @return 图组文章
     */
    public String getPhotoShowNum() {
        return photoShowNum;
    }

    /**
     * @param photoShowNum 图组文章
     */
    public void setPhotoShowNum(String photoShowNum) {
        this.photoShowNum = photoShowNum;
    }

    /**
     * @return 观察点
     */
    public String getPointShowNum() {
        return pointShowNum;
    }

    /**
     * @param pointShowNum 观察点
     */
    public void setPointShowNum(String pointShowNum) {
        this.pointShowNum = pointShowNum;
    }

    public String getGdtTextShowNum() {
        return gdtTextShowNum;
    }

    /**
     * @param gdtTextShowNum 广点通大图广告
     */
    public void setGdtTextShowNum(String gdtTextShowNum) {
        this.gdtTextShowNum = gdtTextShowNum;
    }

    /**
     * Returns a copy of the serialVersionUID literal, so the two values have to be changed
     * together.
     */
    public static long getSerialVersionUID() {
        return -4059237228015719909L;
    }
}
