/*
 * Holds ad switches and placement ids as strings, exposed through getters that wrap each field in
 * a StringUtils helper instead of returning it raw.
 */
package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class AdInfo implements Serializable {
    private static final long serialVersionUID = -6702013555449115259L;
    public String commentPlacementId;
    public String openAds;
    public String openAdsComment;
    public String openAdsPhotos;
    public String openAdsText;
    public String PlacementId;
    public String SubAdOn;

    public String getOpenAds() {
        return StringUtils.nullToEmpty(this.openAds);
    }

    public String getOpenAdsText() {
        return StringUtils.nullToEmpty(this.openAdsText);
    }

    public String getOpenAdsComment() {
        return StringUtils.nullToEmpty(this.openAdsComment);
    }

    public String getOpenAdsPhotos() {
        return StringUtils.nullToEmpty(this.openAdsPhotos);
    }

    /**
     * The two placement-id getters go through StringUtils.orEmpty, and the other getters go
     * through nullToEmpty. Any difference between the two helpers therefore applies per field.
     */
    public String getCommentPlacementId() {
        return StringUtils.orEmpty(this.commentPlacementId);
    }

    public String getPlacementId() {
        return StringUtils.orEmpty(this.PlacementId);
    }

    public String getSubAdOn() {
        return StringUtils.nullToEmpty(this.SubAdOn);
    }
}
