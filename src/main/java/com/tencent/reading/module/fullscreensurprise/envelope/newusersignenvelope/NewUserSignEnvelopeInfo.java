package com.tencent.reading.module.fullscreensurprise.envelope.newusersignenvelope;

import java.io.Serializable;

/**
 * The red envelope given for a sign-in: the titles before and after it is opened, the money and
 * the news item it was given in.
 */
public class NewUserSignEnvelopeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String beforeOpenTitle;
    public String afterOpenTitle;
    public String afterOpenSubTitle;
    public String money;
    public String newsId;

    public NewUserSignEnvelopeInfo setBeforeOpenTitle(String beforeOpenTitle) {
        this.beforeOpenTitle = beforeOpenTitle;
        return this;
    }

    public NewUserSignEnvelopeInfo setAfterOpenTitle(String afterOpenTitle) {
        this.afterOpenTitle = afterOpenTitle;
        return this;
    }

    public NewUserSignEnvelopeInfo setAfterOpenSubTitle(String afterOpenSubTitle) {
        this.afterOpenSubTitle = afterOpenSubTitle;
        return this;
    }

    public NewUserSignEnvelopeInfo setMoney(String money) {
        this.money = money;
        return this;
    }

    public NewUserSignEnvelopeInfo setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }
}
