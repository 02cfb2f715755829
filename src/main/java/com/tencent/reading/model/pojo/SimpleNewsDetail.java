package com.tencent.reading.model.pojo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.rad.AdConfig.AdDetailConfig;
import com.tencent.reading.module.webdetails.preload.CacheManager;
import com.tencent.reading.push.feedback.PushFeedbackConfig;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SimpleNewsDetail implements Serializable, CacheManager.CacheEntry {
    private static final long serialVersionUID = 1L;
    public AdDetailConfig adConfig;
    public AdInfo adInfo;
    public int answerShareForbidden;
    public String answerStatus;
    public HashMap<String, Object> attr;
    public String bPreload;
    public String cache_seconds;
    public String cacheKey;
    public RssCatListItem card;
    public List<RssCatListItem> cardList;
    public String color;
    public Map<String, String> colors;
    public String commentShareTitle;
    public SimpleNewsDetailContent content;
    public String id;
    public boolean ignoreReport;
    public Map<String, Image> imageAttributes;
    public int isDeleted;
    public long mExpiredAt;
    public String newsFriendInfo;
    public TreeMap<String, Object> orderAttr;
    public RssCatListItem origMediaCard;
    public PullConfig pullConfig;
    public List<PushFeedbackConfig> pushFeedback;
    public String relateDebugInfo;
    public String remarks;
    public String remarks_name;
    public String ret;
    public RumorInfo rumorInfo;
    public String text;
    public String weiboShareCircleTitle;
    public String weiboShareTitle;

    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    public HashMap<String, Object> getAttr() {
        if (this.attr == null) {
            this.attr = new HashMap<>();
        }
        return this.attr;
    }

    public RssCatListItem getCard() {
        return this.card;
    }

    public List<RssCatListItem> getCardList() {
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

    public RssCatListItem getOrigMediaCard() {
        return this.origMediaCard;
    }

    public PullConfig getPullConfig() {
        if (this.pullConfig == null) {
            this.pullConfig = new PullConfig();
        }
        return this.pullConfig;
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

    /**
     * The "attribute" object of the detail JSON: the article's images by their placeholder key,
     * in the order the text names them. attr gets every entry by its key, a "VIDEO_" one as the
     * video.
     */
    public void parseAttribute(JSONObject attribute) {
        this.imageAttributes = new LinkedHashMap<>();
        getAttr();
        for (String key : attribute.keySet()) {
            Object value = attribute.get(key);
            if (value instanceof JSONObject && key.startsWith("VIDEO_")) {
                this.attr.put(key, JSON.toJavaObject((JSONObject) value, VideoInfo.class));
            } else if (value instanceof JSONObject) {
                Image image = JSON.toJavaObject((JSONObject) value, Image.class);
                this.imageAttributes.put(key, image);
                this.attr.put(key, image);
            }
        }
    }

    // The "color" object of the detail JSON: colour values by name.
    public void parseColor(JSONObject color) {
        this.colors = new LinkedHashMap<>();
        for (String key : color.keySet()) {
            this.colors.put(key, color.getString(key));
        }
    }

    public boolean shouldAnswerShareForbidden() {
        return this.answerShareForbidden == 1;
    }

    /**
     * Fills the lists with each image's description, view, compressed, original and GIF url, in
     * image order; a missing value is "".
     */
    public void generateImagesUrl(Item item, ArrayList<String> descs, ArrayList<String> views, ArrayList<String> compressed,
            ArrayList<String> origs, ArrayList<String> gifs) {
        if (this.imageAttributes == null) {
            return;
        }
        for (Image image : this.imageAttributes.values()) {
            if (image == null) {
                continue;
            }
            descs.add(StringUtils.nullToEmpty(image.desc));
            views.add(StringUtils.nullToEmpty(image.url));
            compressed.add(StringUtils.nullToEmpty(image.compressUrl));
            origs.add(StringUtils.nullToEmpty(image.origUrl));
            gifs.add(StringUtils.nullToEmpty(image.gifUrl));
        }
    }

    // The key set for the cache, or the article id.
    @Override
    public String getCacheKey() {
        return this.cacheKey != null && this.cacheKey.length() > 0 ? this.cacheKey : StringUtils.nullToEmpty(this.id);
    }

    // A detail is worth caching with an id and a body.
    @Override
    public boolean valid() {
        return this.id != null && this.id.length() > 0
                && ((this.content != null && this.content.text != null && this.content.text.length() > 0) || (this.text != null && this.text.length() > 0));
    }

    @Override
    public void markPreloaded(boolean preloaded) {
        this.bPreload = preloaded ? "1" : "0";
    }

    // The stored expiry in epoch milliseconds; 0 until one is assigned.
    @Override
    public long expiredAt(long fetchTime) {
        return CacheManager.CacheEntry.ExpiryCalculator.computeExpiredAt(fetchTime, this.mExpiredAt, this.cache_seconds, this);
    }

    @Override
    public void setExpiredAt(long expiredAt) {
        this.mExpiredAt = expiredAt;
    }

    @Override
    public void setExpiredAt() {
        setExpiredAt(CacheManager.CacheEntry.ExpiryCalculator.computeExpiredAtNow(this.cache_seconds, this));
    }
}
