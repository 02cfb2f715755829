package com.tencent.reading.push.common;

import java.io.Serializable;

/**
 * One push message: the article it points to, the text and pictures of its notification, the
 * link it opens. cp is the custom notification picture, bp the big one, at the article type.
 */
public class Msg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String chlid;
    private String msg;
    private String newsId;
    private String title;
    private String leftPicUrl;
    private String bigPicUrl;
    private String pushType;
    private String scheme;
    private String nid;

    public String cp;
    public String bp;
    public int at;

    public String getChlid() {
        return chlid;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeftPicUrl() {
        return leftPicUrl;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.leftPicUrl = leftPicUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getPushType() {
        return pushType == null ? "" : pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
