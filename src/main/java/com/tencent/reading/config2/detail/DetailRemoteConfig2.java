package com.tencent.reading.config2.detail;

import com.tencent.reading.config2.Config;
import com.tencent.reading.model.pojo.JsDetail;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The "detail2" section: relate lists, reports, sofa tips and the web resources of the detail
 * pages, parsed by DetailConfigHolder.
 */
public class DetailRemoteConfig2 implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public int changeToSimpleRelate;
    public int disableArticleReport;
    public int disableCommentReport;
    public int openBuyGoods;
    public int openRelateRefresh;
    public int showRelateVideos;
    public String sofaTips;
    public String[] sofaNoneMediaTips;
    public String[] sofaMediaTips;
    public HashMap<String, JsDetail> webRes;
    public String weixinJsUrl;
    public String weixinJsMd5;
    public String weixinJsOtherUrl;
    public String weixinOtherJsMd5;
    public int commentPrefetchEnabled = 1;
    public int batchPreContentEnable = 1;
    public int batchPreContentNum = 6;
    public int enableSpecialListLocation = 1;
    public int enableSpecialListAutoPlayVideo = 1;
    public int enableZhuantTiAudio = 1;
    public int hideQiEIcon;

    public int getChangeToSimpleRelate() {
        return changeToSimpleRelate;
    }

    public void setChangeToSimpleRelate(int changeToSimpleRelate) {
        this.changeToSimpleRelate = changeToSimpleRelate;
    }

    public int getDisableArticleReport() {
        return disableArticleReport;
    }

    public void setDisableArticleReport(int disableArticleReport) {
        this.disableArticleReport = disableArticleReport;
    }

    public int getDisableCommentReport() {
        return disableCommentReport;
    }

    public void setDisableCommentReport(int disableCommentReport) {
        this.disableCommentReport = disableCommentReport;
    }

    public int getOpenBuyGoods() {
        return openBuyGoods;
    }

    public void setOpenBuyGoods(int openBuyGoods) {
        this.openBuyGoods = openBuyGoods;
    }

    public int getOpenRelateRefresh() {
        return openRelateRefresh;
    }

    public void setOpenRelateRefresh(int openRelateRefresh) {
        this.openRelateRefresh = openRelateRefresh;
    }

    public int getShowRelateVideos() {
        return showRelateVideos;
    }

    public void setShowRelateVideos(int showRelateVideos) {
        this.showRelateVideos = showRelateVideos;
    }

    public String getSofaTips() {
        return sofaTips;
    }

    public void setSofaTips(String sofaTips) {
        this.sofaTips = sofaTips;
    }

    public String[] getSofaNoneMediaTips() {
        return sofaNoneMediaTips;
    }

    public void setSofaNoneMediaTips(String[] sofaNoneMediaTips) {
        this.sofaNoneMediaTips = sofaNoneMediaTips;
    }

    public String[] getSofaMediaTips() {
        return sofaMediaTips;
    }

    public void setSofaMediaTips(String[] sofaMediaTips) {
        this.sofaMediaTips = sofaMediaTips;
    }

    public HashMap<String, JsDetail> getWebRes() {
        return webRes;
    }

    public void setWebRes(HashMap<String, JsDetail> webRes) {
        this.webRes = webRes;
    }

    public String getWeixinJsUrl() {
        return weixinJsUrl;
    }

    public void setWeixinJsUrl(String weixinJsUrl) {
        this.weixinJsUrl = weixinJsUrl;
    }

    public String getWeixinJsMd5() {
        return weixinJsMd5;
    }

    public void setWeixinJsMd5(String weixinJsMd5) {
        this.weixinJsMd5 = weixinJsMd5;
    }

    public String getWeixinJsOtherUrl() {
        return weixinJsOtherUrl;
    }

    public void setWeixinJsOtherUrl(String weixinJsOtherUrl) {
        this.weixinJsOtherUrl = weixinJsOtherUrl;
    }

    public String getWeixinOtherJsMd5() {
        return weixinOtherJsMd5;
    }

    public void setWeixinOtherJsMd5(String weixinOtherJsMd5) {
        this.weixinOtherJsMd5 = weixinOtherJsMd5;
    }

    /**
     * The QiE icon shows unless the config hides it with 1.
     */
    public boolean isShowQiEIcon() {
        return hideQiEIcon != 1;
    }

    public boolean isCommentPrefetchEnabled() {
        return commentPrefetchEnabled == 1;
    }

    public boolean isBatchPreContentEnabled() {
        return batchPreContentEnable == 1;
    }

    /** How many articles of a list are preloaded in one batch (default 6). */
    public int getBatchPreContentNum() {
        return batchPreContentNum;
    }

    public boolean isSpecialListLocationEnabled() {
        return enableSpecialListLocation == 1;
    }

    public boolean isSpecialListAutoPlayVideoEnabled() {
        return enableSpecialListAutoPlayVideo == 1;
    }

    /** Audio of special-topic (zhuanti) pages is on unless the config turns it off. */
    public boolean isZhuanTiAudioEnable() {
        return enableZhuantTiAudio == 1;
    }
}
