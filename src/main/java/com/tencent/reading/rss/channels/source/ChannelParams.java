/*
 * Mutable holder whose setters return this, so parameters can be built in one chained expression.
 */
package com.tencent.reading.rss.channels.source;

/**
 * Channel拉取api的额外参数体<br/>
 */
public class ChannelParams {

    /**
     * Each field starts as null and changes only through its setter; getters return whatever was
     * last set.
     */
    private String mediaId;
    private String name;
    private String type;
    private String openid; // type=1时使用
    private String subType;

    public ChannelParams setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public ChannelParams setName(String name) {
        this.name = name;
        return this;
    }

    public ChannelParams setType(String type) {
        this.type = type;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public ChannelParams setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getSubType() {
        return subType;
    }

    public ChannelParams setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    public String getType() {
        return type;
    }
}
