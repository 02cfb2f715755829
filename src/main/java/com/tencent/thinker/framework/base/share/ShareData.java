/*
 * A Serializable bundle of share parameters, holding routing strings, image URL arrays, text, ids
 * and several payload objects typed as Serializable. The payloads are read back through generic
 * getters that cast to whatever type the caller assigns them to.
 */
package com.tencent.thinker.framework.base.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareData implements Serializable {
    /**
     * Fixed so that serialized instances stay readable across compatible changes to the fields.
     */
    private static final long serialVersionUID = -5347954947277449958L;
    public String algo;
    public String channelId;
    public String mCallerVia;//分享资讯的调起源
    public String mSchemaFrom;//分享资讯的schema来源
    public String mShareClickFrom;//分享入口点击的页面
    public boolean isShareText2Wx = false;//分享文字到朋友圈

    //评论分享实体
    public Serializable comment;
    public String hongbaoCallback;
    public String imageUrl;
    public String[] imageWeiBoQZoneUrls;
    public String[] imageWeiXinQQUrls;
    public String musicUrl;
    public Serializable newsItem;
    public Bitmap roseListCellBitmap;//红包分享前截屏

    public Serializable mRadioCommentSharing;
    public Serializable mRoseData;
    public Serializable mQAShareData;
    public Serializable specialReport;
    public Serializable videosEntity;
    public String specialReportIntro;
    public String specialReportTitle;

    public String mSinaShareShortUrl;
    public String mShareArea;
    public int shareType = 0;
    public String text;
    public String vid;
    public int commentStatus = -1;// 先评论再分享，评论的状态，成功or失败
    public int doWhat;

    /**
     * Marked transient, so it is null after deserialization and must be set again by whoever needs
     * it.
     */
    public transient Bitmap mScreenshotBitmap;
    public String mShareImgPath;
    public String mSharePath;

    public ShareData() {
        // Only algo is preset, so it starts as an empty string while the other strings start as
        // null.
        algo = "";
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException only where the caller uses
     * the result, and a null field returns null. The getters below follow the same rule.
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getItem() {
        return (T) newsItem;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getRoseData() {
        return (T) mRoseData;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getComment() {
        return (T) comment;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getRadioCommentSharing() {
        return (T) mRadioCommentSharing;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getVideosEntity() {
        return (T) videosEntity;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getQAShareData() {
        return (T) mQAShareData;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getSpecialReport() {
        return (T) specialReport;
    }

}
