package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class PublishHelperObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public String answerDetailId;
    public String attachedLocalAudioPath;
    public String attachedLocalPhotoPath;
    public String attr;
    public String aType;
    public String channelId;
    public Comment comment;
    public String commentId;
    public String commentQQweiboStr;
    public String contentQqweibo;
    public boolean forbid;
    public String graphicLiveChlid;
    public String graphicLiveID;
    public boolean hadAttachedAudio;
    public boolean hadAttachedPhoto;
    public boolean if_share_to_tx_weibo;
    public String imgUrl;
    public boolean isRoseDetail;
    public boolean isSlideShow;
    public boolean isUpdate;
    public String itemIdForDraft;
    public String lastInput;
    public boolean mFromWeibo;
    public Item mItem;
    public LocationItem mLocationItem;
    public int mWeiboHiddenTextNum;
    public String opinion;
    public String reply_id;
    public String replyContent;
    public String replyIdForDraft;
    public String sendRequestID;
    public String shareType;
    public String specialID;
    public String tranQQweiboStr;
    public String upVid;
    public String vid;
    public int which;

    public String getAnswerDetailId() {
        return StringUtils.nullToEmpty(this.answerDetailId);
    }

    public String getAttachedLocalAudioPath() {
        return StringUtils.nullToEmpty(this.attachedLocalAudioPath);
    }

    public String getAttachedLocalPhotoPath() {
        return StringUtils.nullToEmpty(this.attachedLocalPhotoPath);
    }

    public String getAttr() {
        return StringUtils.nullToEmpty(this.attr);
    }

    public String getChannelId() {
        return StringUtils.nullToEmpty(this.channelId);
    }

    public Comment getComment() {
        return this.comment;
    }

    public String getCommentId() {
        return StringUtils.nullToEmpty(this.commentId);
    }

    public String getCommentQQweiboStr() {
        return StringUtils.nullToEmpty(this.commentQQweiboStr);
    }

    public String getContentQqweibo() {
        return StringUtils.nullToEmpty(this.contentQqweibo);
    }

    public String getGraphicLiveChlid() {
        return StringUtils.nullToEmpty(this.graphicLiveChlid);
    }

    public String getGraphicLiveID() {
        return StringUtils.nullToEmpty(this.graphicLiveID);
    }

    public String getImgUrl() {
        return StringUtils.nullToEmpty(this.imgUrl);
    }

    public boolean getIsRoseDetail() {
        return this.isRoseDetail;
    }

    public boolean getIsSlideShow() {
        return this.isSlideShow;
    }

    public String getItemIdForDraft() {
        return StringUtils.nullToEmpty(this.itemIdForDraft);
    }

    public String getLastInput() {
        return StringUtils.nullToEmpty(this.lastInput);
    }

    public String getReplyContent() {
        return StringUtils.nullToEmpty(this.replyContent);
    }

    public String getReplyIdForDraft() {
        return StringUtils.nullToEmpty(this.replyIdForDraft);
    }

    public String getSendRequestID() {
        return StringUtils.nullToEmpty(this.sendRequestID);
    }

    public String getShareType() {
        return StringUtils.nullToEmpty(this.shareType);
    }

    public String getSpecialID() {
        return StringUtils.nullToEmpty(this.specialID);
    }

    public String getTranQQweiboStr() {
        return StringUtils.nullToEmpty(this.tranQQweiboStr);
    }

    public String getUpVid() {
        return StringUtils.nullToEmpty(this.upVid);
    }

    public String getVid() {
        return StringUtils.nullToEmpty(this.vid);
    }

    public int getWhich() {
        return this.which;
    }

    public String getaType() {
        return StringUtils.nullToEmpty(this.aType);
    }

    public Item getmItem() {
        return this.mItem;
    }

    public LocationItem getmLocationItem() {
        return this.mLocationItem;
    }

    public int getmWeiboHiddenTextNum() {
        return this.mWeiboHiddenTextNum;
    }

    public boolean isForbid() {
        return this.forbid;
    }

    public boolean isHadAttachedAudio() {
        return this.hadAttachedAudio;
    }

    public boolean isHadAttachedPhoto() {
        return this.hadAttachedPhoto;
    }

    public boolean isIf_share_to_tx_weibo() {
        return this.if_share_to_tx_weibo;
    }

    public boolean ismFromWeibo() {
        return this.mFromWeibo;
    }

    public void setAnswerDetailId(String answerDetailId) {
        this.answerDetailId = answerDetailId;
    }

    public void setIsRoseDetail(boolean isRoseDetail) {
        this.isRoseDetail = isRoseDetail;
    }

    public void setIsSlideShow(boolean isSlideShow) {
        this.isSlideShow = isSlideShow;
    }


    public PublishHelperObject() {
    }

    /**
     * All values of one publish request, in the order the publish dialogs collect them. The two
     * values after upVid are not kept by this object.
     */
    public PublishHelperObject(String sendRequestID, int which, int mWeiboHiddenTextNum, boolean mFromWeibo,
            boolean forbid, boolean hadAttachedPhoto, boolean if_share_to_tx_weibo, boolean hadAttachedAudio,
            String aType, String channelId, String shareType, String lastInput, String commentQQweiboStr,
            String contentQqweibo, String commentId, String imgUrl, String vid, String graphicLiveID,
            String graphicLiveChlid, String specialID, String attr, String attachedLocalPhotoPath,
            String attachedLocalAudioPath, String replyContent, String tranQQweiboStr, String itemIdForDraft,
            String replyIdForDraft, String upVid, String unusedA, String unusedB, LocationItem mLocationItem,
            Comment comment, Item mItem, String reply_id) {
        this.sendRequestID = sendRequestID;
        this.which = which;
        this.mWeiboHiddenTextNum = mWeiboHiddenTextNum;
        this.mFromWeibo = mFromWeibo;
        this.forbid = forbid;
        this.hadAttachedPhoto = hadAttachedPhoto;
        this.if_share_to_tx_weibo = if_share_to_tx_weibo;
        this.hadAttachedAudio = hadAttachedAudio;
        this.aType = aType;
        this.channelId = channelId;
        this.shareType = shareType;
        this.lastInput = lastInput;
        this.commentQQweiboStr = commentQQweiboStr;
        this.contentQqweibo = contentQqweibo;
        this.commentId = commentId;
        this.imgUrl = imgUrl;
        this.vid = vid;
        this.graphicLiveID = graphicLiveID;
        this.graphicLiveChlid = graphicLiveChlid;
        this.specialID = specialID;
        this.attr = attr;
        this.attachedLocalPhotoPath = attachedLocalPhotoPath;
        this.attachedLocalAudioPath = attachedLocalAudioPath;
        this.replyContent = replyContent;
        this.tranQQweiboStr = tranQQweiboStr;
        this.itemIdForDraft = itemIdForDraft;
        this.replyIdForDraft = replyIdForDraft;
        this.upVid = upVid;
        this.mLocationItem = mLocationItem;
        this.comment = comment;
        this.mItem = mItem;
        this.reply_id = reply_id;
    }
}
