package com.tencent.reading.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import com.tencent.reading.model.pojo.rose.RoseData;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.user.model.RecordItem;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public transient Layout addressTimeDistanceLayout;
    public String agreeCount;
    public String answerDetailCommentId;
    public String article_id;
    public String articleID;
    public String articleImgurl;
    public boolean articleIsVideo;
    public String articleTitle;
    public String articleType;
    public String articleVideoTime;
    public String baseReplyId;
    public String bet_result;
    public boolean canEdit;
    public RssCatListItem card;
    public String cattr;
    public String char_name;
    public String checkstatus;
    public CharSequence commentContentShow;
    public String commentID;
    public String commentid;
    public boolean commentReplyed;
    public String commentShareEnable;
    public transient Layout commentShowLayout;
    public String commentTimeStr;
    public int commentType;
    public String commentUserType;
    public String conmodifytime;
    public String coral_score;
    public String coral_uid;
    public String diggId;
    public int disable_reply;
    public String disableReport;
    public String displayDownCount;
    public String displayTime;
    public String displayUpCount;
    public CommentExtInfo extInfo;
    public LocationItem firstLocationInfo;
    public RoseDataAttachmentImageInfo firstPicInfo;
    public String flex_icon;
    public String font_color;
    public int forbidEdit;
    public boolean godComment;
    public boolean hadUp;
    public String hasGodComment;
    public boolean hasModify;
    public boolean hasPic;
    public boolean hasRadio;
    public String headUrl;
    public String isFreeLogin;
    public boolean isHadUp;
    public boolean isHasDown;
    public boolean isMine;
    public String isOpenMb;
    public boolean isReported;
    public String isSpreaded;
    public String isSupport;
    public String isSupportMsg;
    public transient Layout locationTextLayout;
    public String mb_head_url;
    public String mb_nick_name;
    public boolean media;
    public String mediaID;
    public String modifynum;
    public String module_icon;
    public String msgType;
    public String ncheckstatus;
    public boolean needShowReplyNumBtn;
    public boolean needShowSeeMoreReply;
    public Item news_listitem;
    public String nick;
    public String openid;
    public boolean openMb;
    public int opinion;
    public int origLineCount;
    public String outermostReplyId;
    public String outerReplyId;
    public ArrayList<RoseDataAttachmentImageInfo> pic;
    public transient Layout pkShowLayout;
    public String poke_count;
    public String positionFlag;
    public String provinceCity;
    public String pubTime;
    public ArrayList<Radio> radio;
    public RecordItem recordItem;
    public RoseData record_rose_data;
    public String reply_content;
    public String reply_id;
    public String reply_num;
    public String replyContent;
    public String replyId;
    public List<Comment[]> replyList;
    public transient Layout replyNumLayout;
    public int replyOrigLineCount;
    public transient Layout replySecondaryShowLayout;
    public String requestId;
    public String root_cattr;
    public String rootId;
    public String rootid;
    public transient Layout seeMoreReplyLayout;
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
    public List<Comment[]> totalReplyList;
    public String uin;
    public String upNum;
    public transient Layout upNumLayout;
    public String url;
    public String userlist;
    public String userNameColor;
    public transient Layout userNameLayout;
    public String videoUrl;
    public String vip_desc;
    public int vip_type;
    public List<Comment[]> virtualReplyList;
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

    public boolean getArticleIsVideo() {
        return this.articleIsVideo;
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

    public Layout getCommentShowLayout() {
        return this.commentShowLayout;
    }

    public void setCommentShowLayout(Layout commentShowLayout) {
        this.commentShowLayout = commentShowLayout;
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

    public String getConmodifytime() {
        return StringUtils.nullToEmpty(this.conmodifytime);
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

    /** The comment's first picture; an empty one (no url) when it has none. */
    public RoseDataAttachmentImageInfo getFirstPicInfo() {
        return this.firstPicInfo != null ? this.firstPicInfo : new RoseDataAttachmentImageInfo();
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

    public String getModifynum() {
        return StringUtils.nullToEmpty(this.modifynum);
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

    public ArrayList<RoseDataAttachmentImageInfo> getPic() {
        return this.pic;
    }

    public Layout getPkShowLayout() {
        return this.pkShowLayout;
    }

    public String getPoke_count() {
        return StringUtils.nullToEmpty(this.poke_count);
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

    public ArrayList<Radio> getRadio() {
        return this.radio;
    }

    public String getReplyContent() {
        return StringUtils.nullToEmpty(this.replyContent);
    }

    public String getReplyId() {
        return StringUtils.nullToEmpty(this.replyId);
    }

    public List<Comment[]> getReplyList() {
        return this.replyList != null ? this.replyList : new ArrayList<Comment[]>();
    }

    public Layout getReplyNumLayout() {
        return this.replyNumLayout;
    }

    public int getReplyOrigLineCount() {
        return this.replyOrigLineCount;
    }

    public Layout getReplySecondaryShowLayout() {
        return this.replySecondaryShowLayout;
    }

    public String getReply_num() {
        return StringUtils.nullToEmpty(this.reply_num);
    }

    public String getRootId() {
        return StringUtils.nullToEmpty(this.rootId);
    }

    public Layout getSeeMoreReplyLayout() {
        return this.seeMoreReplyLayout;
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

    public List<Comment[]> getTotalReplyList() {
        return this.totalReplyList;
    }

    public String getUin() {
        return StringUtils.nullToEmpty(this.uin);
    }

    public String getUpNum() {
        return StringUtils.nullToEmpty(this.upNum);
    }

    public Layout getUpNumLayout() {
        return this.upNumLayout;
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

    public List<Comment[]> getVirtualReplyList() {
        return this.virtualReplyList != null ? this.virtualReplyList : new ArrayList<Comment[]>();
    }

    public ArrayList<LocationItem> getXy() {
        if (this.xy == null) {
            this.xy = new ArrayList<>();
        }
        return this.xy;
    }

    public boolean isCommentReplyed() {
        return this.commentReplyed;
    }

    public boolean isGodComment() {
        return this.godComment;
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

    public void setPoke_count(String poke_count) {
        this.poke_count = poke_count;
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

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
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

    public static final String LAST_IN_BOTTOM = "last_in_bottom";
    public static final String LAST_IN_SUBLIST = "last_in_sublist";

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return (Comment) source.readSerializable();
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // The comment goes into the Parcel as one serialized object; the layouts are not carried.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    // A comment can be reported unless the server turned reporting off or it was reported already.
    public boolean canBeReported() {
        return !"1".equals(this.disableReport) && !this.isReported;
    }

    public boolean hasVideo() {
        return this.videoUrl != null && this.videoUrl.length() > 0;
    }

    /**
     * The picture at index, or null when the comment has fewer pictures.
     */
    public RoseDataAttachmentImageInfo getPicInfo(int index) {
        if (this.pic == null || index < 0 || index >= this.pic.size()) {
            return null;
        }
        return this.pic.get(index);
    }

    public void setRecord_rose_data(RoseData record_rose_data) {
        this.record_rose_data = record_rose_data;
    }

    /**
     * The picture becomes the only one of the comment. The flag tells whether it is shown in a
     * slide show, which a single picture never is, so it only decides hasPic.
     */
    public void setFirstPicInfo(RoseDataAttachmentImageInfo picInfo, boolean slideShow) {
        this.firstPicInfo = picInfo;
        this.pic = new ArrayList<>();
        if (picInfo != null) {
            this.pic.add(picInfo);
        }
        this.hasPic = picInfo != null;
    }

    public void setAllPicInfo(ArrayList<RoseDataAttachmentImageInfo> picInfos, boolean single) {
        this.pic = picInfos != null ? picInfos : new ArrayList<RoseDataAttachmentImageInfo>();
        if (single && this.pic.size() > 1) {
            this.pic = new ArrayList<>(this.pic.subList(0, 1));
        }
        this.firstPicInfo = this.pic.isEmpty() ? null : this.pic.get(0);
        this.hasPic = !this.pic.isEmpty();
    }

    public void setFirstRadioInfo(Radio radio, boolean replace) {
        if (this.radio == null || replace) {
            this.radio = new ArrayList<>();
        }
        if (radio != null) {
            this.radio.add(0, radio);
        }
        this.hasRadio = !this.radio.isEmpty();
    }

    /**
     * The name shown for the comment's author: the mobile nick name when there is one, then the
     * nick, then the character name.
     */
    public static String getUserNickName(Comment comment) {
        if (comment == null) {
            return "";
        }
        if (comment.mb_nick_name != null && comment.mb_nick_name.length() > 0) {
            return comment.mb_nick_name;
        }
        if (comment.nick != null && comment.nick.length() > 0) {
            return comment.nick;
        }
        return StringUtils.nullToEmpty(comment.char_name);
    }

    public void setCattr(String cattr) {
        this.cattr = cattr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRadio(ArrayList<Radio> radio) {
        this.radio = radio;
        this.hasRadio = radio != null && !radio.isEmpty();
    }

    public void setUpNumLayout(Layout upNumLayout) {
        this.upNumLayout = upNumLayout;
    }
}
