package com.tencent.reading.model.pojo;

import android.text.Layout;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;
    public transient Layout addressTimeDistanceLayout;
    public String agreeCount;
    public String answerDetailCommentId;
    public String article_id;
    public String articleID;
    public String articleImgurl;
    public String articleIsVideo;
    public String articleTitle;
    public String articleType;
    public String articleVideoTime;
    public String baseReplyId;
    public String bet_result;
    public RssCatListItem card;
    public String cattr;
    public String char_name;
    public String checkstatus;
    public CharSequence commentContentShow;
    public String commentID;
    public String commentid;
    public boolean commentReplyed;
    public String commentShareEnable;
    public String commentShowLayout;
    public String commentTimeStr;
    public int commentType;
    public String commentUserType;
    public String coral_score;
    public String coral_uid;
    public int disable_reply;
    public String disableReport;
    public CommentExtInfo extInfo;
    public LocationItem firstLocationInfo;
    public RoseDataAttachmentImageInfo firstPicInfo;
    public String flex_icon;
    public String font_color;
    public int forbidEdit;
    public String godComment;
    public boolean hadUp;
    public String hasGodComment;
    public boolean hasPic;
    public boolean hasRadio;
    public String headUrl;
    public String isFreeLogin;
    public String isMine;
    public String isOpenMb;
    public String isReported;
    public String isSpreaded;
    public String isSupport;
    public String isSupportMsg;
    public String LAST_IN_BOTTOM;
    public String LAST_IN_SUBLIST;
    public transient Layout locationTextLayout;
    public String mb_head_url;
    public String mb_nick_name;
    public boolean media;
    public String mediaID;
    public String module_icon;
    public String msgType;
    public String ncheckstatus;
    public boolean needShowReplyNumBtn;
    public boolean needShowSeeMoreReply;
    public String news_listitem;
    public String nick;
    public String openid;
    public boolean openMb;
    public int opinion;
    public int origLineCount;
    public String outermostReplyId;
    public String outerReplyId;
    public List<RoseDataAttachmentImageInfo> pic;
    public transient Layout pkShowLayout;
    public String positionFlag;
    public String provinceCity;
    public String pubTime;
    public List<String> radio;
    public String recordItem;
    public String reply_content;
    public String reply_id;
    public String reply_num;
    public String replyContent;
    public String replyId;
    public String replyList;
    public String replyNumLayout;
    public int replyOrigLineCount;
    public String replySecondaryShowLayout;
    public String requestId;
    public String root_cattr;
    public String rootId;
    public String rootid;
    public String seeMoreReplyLayout;
    public String sex;
    public boolean showUpCountAndIcon;
    public boolean spreaded;
    public String status;
    public String sysInfo_content;
    public String sysInfo_headurl;
    public String sysInfo_nick;
    public int sysInfo_upnum;
    public List<GuestInfo> sysInfo_userlist;
    public String tipstime;
    public String title;
    public List<String> totalReplyList;
    public String uin;
    public String upNum;
    public String upNumLayout;
    public String url;
    public String userlist;
    public String userNameColor;
    public transient Layout userNameLayout;
    public String vip_desc;
    public int vip_type;
    public String virtualReplyList;
    public ArrayList<LocationItem> xy;

    public Layout getAddressTimeDistanceLayout() {
        return this.addressTimeDistanceLayout;
    }

    public String getAgreeCount() {
        return StringUtils.nullToEmpty(this.agreeCount);
    }

    public String getAnswerDetailCommentId() {
        return StringUtils.nullToEmpty(this.answerDetailCommentId);
    }

    public String getArticleID() {
        return StringUtils.nullToEmpty(this.articleID);
    }

    public String getArticleImgurl() {
        return StringUtils.nullToEmpty(this.articleImgurl);
    }

    public String getArticleIsVideo() {
        return StringUtils.nullToEmpty(this.articleIsVideo);
    }

    public String getArticleTitle() {
        return StringUtils.nullToEmpty(this.articleTitle);
    }

    public String getArticleType() {
        return StringUtils.nullToEmpty(this.articleType);
    }

    public String getArticleVideoTime() {
        return StringUtils.nullToEmpty(this.articleVideoTime);
    }

    public String getBaseReplyId() {
        return StringUtils.nullToEmpty(this.baseReplyId);
    }

    public RssCatListItem getCard() {
        return this.card;
    }

    public String getCattr() {
        return StringUtils.nullToEmpty(this.cattr);
    }

    public String getChar_name() {
        return StringUtils.nullToEmpty(this.char_name);
    }

    public String getCheckstatus() {
        return StringUtils.nullToEmpty(this.checkstatus);
    }

    public CharSequence getCommentContentShow() {
        return this.commentContentShow;
    }

    public String getCommentID() {
        return StringUtils.nullToEmpty(this.commentID);
    }

    public String getCommentShareEnable() {
        return StringUtils.nullToEmpty(this.commentShareEnable);
    }

    public String getCommentShowLayout() {
        return StringUtils.nullToEmpty(this.commentShowLayout);
    }

    public String getCommentTimeStr() {
        return StringUtils.nullToEmpty(this.commentTimeStr);
    }

    public int getCommentType() {
        return this.commentType;
    }

    public String getCommentUserType() {
        return StringUtils.nullToEmpty(this.commentUserType);
    }

    public String getCoral_score() {
        return StringUtils.nullToEmpty(this.coral_score);
    }

    public String getCoral_uid() {
        return StringUtils.nullToEmpty(this.coral_uid);
    }

    public CommentExtInfo getExtInfo() {
        return this.extInfo;
    }

    public LocationItem getFirstLocationInfo() {
        return this.firstLocationInfo;
    }

    public RoseDataAttachmentImageInfo getFirstPicInfo() {
        return this.firstPicInfo;
    }

    public String getFlex_icon() {
        return StringUtils.nullToEmpty(this.flex_icon);
    }

    public String getFont_color() {
        return StringUtils.nullToEmpty(this.font_color);
    }

    public String getHeadUrl() {
        return StringUtils.nullToEmpty(this.headUrl);
    }

    public String getIsFreeLogin() {
        return StringUtils.nullToEmpty(this.isFreeLogin);
    }

    public String getIsSupport() {
        return StringUtils.nullToEmpty(this.isSupport);
    }

    public String getIsSupportMsg() {
        return StringUtils.nullToEmpty(this.isSupportMsg);
    }

    public Layout getLocationTextLayout() {
        return this.locationTextLayout;
    }

    public String getMb_head_url() {
        return StringUtils.nullToEmpty(this.mb_head_url);
    }

    public String getMb_nick_name() {
        return StringUtils.nullToEmpty(this.mb_nick_name);
    }

    public String getMediaID() {
        return StringUtils.nullToEmpty(this.mediaID);
    }

    public String getModule_icon() {
        return StringUtils.nullToEmpty(this.module_icon);
    }

    public String getMsgType() {
        return StringUtils.nullToEmpty(this.msgType);
    }

    public String getNcheckstatus() {
        return StringUtils.nullToEmpty(this.ncheckstatus);
    }

    public String getNick() {
        return StringUtils.nullToEmpty(this.nick);
    }

    public String getOpenid() {
        return StringUtils.nullToEmpty(this.openid);
    }

    public String getOuterReplyId() {
        return StringUtils.nullToEmpty(this.outerReplyId);
    }

    public List<RoseDataAttachmentImageInfo> getPic() {
        return this.pic;
    }

    public Layout getPkShowLayout() {
        return this.pkShowLayout;
    }

    public String getPositionFlag() {
        return StringUtils.nullToEmpty(this.positionFlag);
    }

    public String getProvinceCity() {
        return StringUtils.nullToEmpty(this.provinceCity);
    }

    public String getPubTime() {
        return StringUtils.nullToEmpty(this.pubTime);
    }

    public List<String> getRadio() {
        return this.radio;
    }

    public String getReplyContent() {
        return StringUtils.nullToEmpty(this.replyContent);
    }

    public String getReplyId() {
        return StringUtils.nullToEmpty(this.replyId);
    }

    public String getReplyList() {
        return StringUtils.nullToEmpty(this.replyList);
    }

    public String getReplyNumLayout() {
        return StringUtils.nullToEmpty(this.replyNumLayout);
    }

    public int getReplyOrigLineCount() {
        return this.replyOrigLineCount;
    }

    public String getReplySecondaryShowLayout() {
        return StringUtils.nullToEmpty(this.replySecondaryShowLayout);
    }

    public String getReply_num() {
        return StringUtils.nullToEmpty(this.reply_num);
    }

    public String getRootId() {
        return StringUtils.nullToEmpty(this.rootId);
    }

    public String getSeeMoreReplyLayout() {
        return StringUtils.nullToEmpty(this.seeMoreReplyLayout);
    }

    public String getSex() {
        return StringUtils.nullToEmpty(this.sex);
    }

    public String getStatus() {
        return StringUtils.nullToEmpty(this.status);
    }

    public String getSysInfo_content() {
        return StringUtils.nullToEmpty(this.sysInfo_content);
    }

    public String getSysInfo_headurl() {
        return StringUtils.nullToEmpty(this.sysInfo_headurl);
    }

    public String getSysInfo_nick() {
        return StringUtils.nullToEmpty(this.sysInfo_nick);
    }

    public List<GuestInfo> getSysInfo_userlist() {
        return this.sysInfo_userlist;
    }

    public String getTipstime() {
        return StringUtils.nullToEmpty(this.tipstime);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public List<String> getTotalReplyList() {
        return this.totalReplyList;
    }

    public String getUin() {
        return StringUtils.nullToEmpty(this.uin);
    }

    public String getUpNum() {
        return StringUtils.nullToEmpty(this.upNum);
    }

    public String getUpNumLayout() {
        return StringUtils.nullToEmpty(this.upNumLayout);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String getUserNameColor() {
        return StringUtils.nullToEmpty(this.userNameColor);
    }

    public Layout getUserNameLayout() {
        return this.userNameLayout;
    }

    public String getVip_desc() {
        return StringUtils.nullToEmpty(this.vip_desc);
    }

    public int getVip_type() {
        return this.vip_type;
    }

    public String getVirtualReplyList() {
        return StringUtils.nullToEmpty(this.virtualReplyList);
    }

    public ArrayList<LocationItem> getXy() {
        return this.xy;
    }

    public boolean isCommentReplyed() {
        return this.commentReplyed;
    }

    public boolean isGodComment() {
        return "1".equals(this.godComment);
    }

    public boolean isHadUp() {
        return this.hadUp;
    }

    public boolean isHasPic() {
        return this.hasPic;
    }

    public boolean isHasRadio() {
        return this.hasRadio;
    }

    public boolean isMedia() {
        return this.media;
    }

    public boolean isNeedShowReplyNumBtn() {
        return this.needShowReplyNumBtn;
    }

    public boolean isNeedShowSeeMoreReply() {
        return this.needShowSeeMoreReply;
    }

    public boolean isOpenMb() {
        return this.openMb;
    }

    public boolean isShowUpCountAndIcon() {
        return this.showUpCountAndIcon;
    }

    public boolean isSpreaded() {
        return this.spreaded;
    }

    public void setAddressTimeDistanceLayout(Layout addressTimeDistanceLayout) {
        this.addressTimeDistanceLayout = addressTimeDistanceLayout;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public void setAnswerDetailCommentId(String answerDetailCommentId) {
        this.answerDetailCommentId = answerDetailCommentId;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setBaseReplyId(String baseReplyId) {
        this.baseReplyId = baseReplyId;
    }

    public void setBet_result(String bet_result) {
        this.bet_result = bet_result;
    }

    public void setChar_name(String char_name) {
        this.char_name = char_name;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentReplyed(boolean commentReplyed) {
        this.commentReplyed = commentReplyed;
    }

    public void setCommentTimeStr(String commentTimeStr) {
        this.commentTimeStr = commentTimeStr;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setCoral_uid(String coral_uid) {
        this.coral_uid = coral_uid;
    }

    public void setHadUp(boolean hadUp) {
        this.hadUp = hadUp;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIsOpenMb(String isOpenMb) {
        this.isOpenMb = isOpenMb;
    }

    public void setLocationTextLayout(Layout locationTextLayout) {
        this.locationTextLayout = locationTextLayout;
    }

    public void setMb_head_url(String mb_head_url) {
        this.mb_head_url = mb_head_url;
    }

    public void setMb_nick_name(String mb_nick_name) {
        this.mb_nick_name = mb_nick_name;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public void setNcheckstatus(String ncheckstatus) {
        this.ncheckstatus = ncheckstatus;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrigLineCount(int origLineCount) {
        this.origLineCount = origLineCount;
    }

    public void setOuterReplyId(String outerReplyId) {
        this.outerReplyId = outerReplyId;
    }

    public void setOutermostReplyId(String outermostReplyId) {
        this.outermostReplyId = outermostReplyId;
    }

    public void setPkShowLayout(Layout pkShowLayout) {
        this.pkShowLayout = pkShowLayout;
    }

    public void setPositionFlag(String positionFlag) {
        this.positionFlag = positionFlag;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowUpCountAndIcon(boolean showUpCountAndIcon) {
        this.showUpCountAndIcon = showUpCountAndIcon;
    }

    public void setSpreaded(boolean spreaded) {
        this.spreaded = spreaded;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }

    public void setUserNameLayout(Layout userNameLayout) {
        this.userNameLayout = userNameLayout;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public void setXy(ArrayList<LocationItem> xy) {
        this.xy = xy;
    }

}
