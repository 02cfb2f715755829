package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.HashMap;
import java.util.TreeMap;

public class SimpleNewsDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public String adConfig;
    public AdInfo adInfo;
    public String answerStatus;
    public HashMap<String, Object> attr;
    public String bPreload;
    public String cacheKey;
    public RssCatListItem card;
    public RssCatListItem[] cardList;
    public String color;
    public String commentShareTitle;
    public String content;
    public String id;
    public String ignoreReport;
    public int isDeleted;
    public String newsFriendInfo;
    public TreeMap<String, Object> orderAttr;
    public String origMediaCard;
    public String pullConfig;
    public String pushFeedback;
    public String relateDebugInfo;
    public String remarks;
    public String remarks_name;
    public String ret;
    public String rumorInfo;
    public String text;
    public String weiboShareCircleTitle;
    public String weiboShareTitle;

    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    public HashMap<String, Object> getAttr() {
        return this.attr;
    }

    public String getCacheKey() {
        return StringUtils.nullToEmpty(this.cacheKey);
    }

    public RssCatListItem getCard() {
        return this.card;
    }

    public RssCatListItem[] getCardList() {
        return this.cardList;
    }

    public String getColor() {
        return StringUtils.nullToEmpty(this.color);
    }

    public String getNewsFriendInfo() {
        return StringUtils.nullToEmpty(this.newsFriendInfo);
    }

    public TreeMap<String, Object> getOrderAttr() {
        return this.orderAttr;
    }

    public String getOrigMediaCard() {
        return StringUtils.nullToEmpty(this.origMediaCard);
    }

    public String getPullConfig() {
        return StringUtils.nullToEmpty(this.pullConfig);
    }

    public String getRelateDebugInfo() {
        return StringUtils.nullToEmpty(this.relateDebugInfo);
    }

    public String getRemarks() {
        return StringUtils.nullToEmpty(this.remarks);
    }

    public String getRemarks_name() {
        return StringUtils.nullToEmpty(this.remarks_name);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public String getText() {
        return StringUtils.nullToEmpty(this.text);
    }

    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setCard(RssCatListItem card) {
        this.card = card;
    }

}
