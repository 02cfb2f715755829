package com.tencent.reading.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.tencent.reading.miniapp.entity.WxPkgEntity;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class RssCatListItem extends Subscribable implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public int articleCount;
    public String autherSrc;
    public boolean bigV;
    public boolean canFollow;
    public int cardType;
    public String chlid;
    public String chlname;
    public String colCount;
    public String coral_uid;
    public String coral_uin;
    public String debug;
    public String desc;
    public int descMaxWidth;
    public int disableFollowButton;
    public int disableReport;
    public boolean empty;
    public int fans_num;
    public String flex_icon;
    public String flowid;
    public int followState;
    public String followType;
    public H5Applet h5Applet;
    public boolean hasSpecialState;
    public boolean hasVipDesc;
    public String headImgSrc;
    public long heart;
    public String heartNote;
    public String homepage_url;
    public String icon;
    public String intro;
    public int is_virtual;
    public boolean isChecking;
    public boolean isCommon;
    public boolean isDeleted;
    public boolean isDoubleFollowed;
    public boolean isFollowed;
    public boolean isMartix;
    public boolean isMine;
    public boolean isNotFollowed;
    public boolean isOriginal;
    public boolean isPersonal;
    public boolean isRefused;
    public boolean isVipType;
    public int level;
    public long likeCount;
    public String linkUrl;
    public ExtraInfo mLocalExtraInfo;
    public String msg;
    public int nameMaxWidth;
    public String notNullRecommendReason;
    public String om_chlid;
    public String openid;
    public int qaCount;
    public String rank;
    public int rankCount;
    public String readCount;
    public String realMediaId;
    public TextInfo recommendReason;
    public String shortDesc;
    public String show_media;
    public boolean showMediaAsHeader;
    public String showVipDesc;
    public boolean star;
    public int starCount;
    public String subCount;
    public boolean subscribed;
    public long subTime;
    public String topNote;
    public int trend;
    public String uin;
    public int videoCount;
    public int vip;
    public String vip_desc;
    public String vip_type;
    public int vipLevel;
    public int vipTypeInt;
    public String wechat;
    public int weiboCount;
    public WxPkgEntity wxpkg;

    public int getCardType() {
        return this.cardType;
    }

    public String getChlid() {
        return StringUtils.nullToEmpty(this.chlid);
    }

    public String getChlname() {
        return StringUtils.nullToEmpty(this.chlname);
    }

    public String getColCount() {
        return StringUtils.nullToEmpty(this.colCount);
    }

    public String getCoral_uid() {
        return StringUtils.nullToEmpty(this.coral_uid);
    }

    public String getCoral_uin() {
        return StringUtils.nullToEmpty(this.coral_uin);
    }

    public String getDesc() {
        return StringUtils.nullToEmpty(this.desc);
    }

    public int getDisableFollowButton() {
        return this.disableFollowButton;
    }

    public int getFans_num() {
        return this.fans_num;
    }

    public String getFlex_icon() {
        return StringUtils.nullToEmpty(this.flex_icon);
    }

    public int getFollowState() {
        return this.followState;
    }

    public long getHeart() {
        return this.heart;
    }

    public String getIcon() {
        return StringUtils.nullToEmpty(this.icon);
    }

    public String getIntro() {
        return StringUtils.nullToEmpty(this.intro);
    }

    public boolean getIsPersonal() {
        return this.isPersonal;
    }

    public long getLikeCount() {
        return this.likeCount;
    }

    public String getMsg() {
        return StringUtils.nullToEmpty(this.msg);
    }

    public String getNotNullRecommendReason() {
        return StringUtils.nullToEmpty(this.notNullRecommendReason);
    }

    public String getOm_chlid() {
        return StringUtils.nullToEmpty(this.om_chlid);
    }

    public String getOpenid() {
        return StringUtils.nullToEmpty(this.openid);
    }

    public String getReadCount() {
        return StringUtils.nullToEmpty(this.readCount);
    }

    public String getRealMediaId() {
        return StringUtils.nullToEmpty(this.realMediaId);
    }

    public String getSubCount() {
        return StringUtils.nullToEmpty(this.subCount);
    }

    public long getSubTime() {
        return this.subTime;
    }

    public String getUin() {
        return StringUtils.nullToEmpty(this.uin);
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public int getVipTypeInt() {
        return this.vipTypeInt;
    }

    public String getVip_desc() {
        return StringUtils.nullToEmpty(this.vip_desc);
    }

    public String getVip_type() {
        return StringUtils.nullToEmpty(this.vip_type);
    }

    public String getWechat() {
        return StringUtils.nullToEmpty(this.wechat);
    }

    public boolean isBigV() {
        return this.bigV;
    }

    public boolean isShowMediaAsHeader() {
        return this.showMediaAsHeader;
    }

    public boolean isStar() {
        return this.star;
    }

    public boolean isSubscribed() {
        return this.subscribed;
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public void setCoral_uid(String coral_uid) {
        this.coral_uid = coral_uid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setOm_chlid(String om_chlid) {
        this.om_chlid = om_chlid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public static final Parcelable.Creator<RssCatListItem> CREATOR = new Parcelable.Creator<RssCatListItem>() {
        @Override
        public RssCatListItem createFromParcel(Parcel source) {
            return (RssCatListItem) source.readSerializable();
        }

        @Override
        public RssCatListItem[] newArray(int size) {
            return new RssCatListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // The object goes into the Parcel as one serialized object.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    // Media the server marked as not followable, and virtual media, have no follow button.
    public boolean haveFollowAbility() {
        return this.disableFollowButton != 1 && this.is_virtual != 1;
    }

    public boolean iShowMediaAsBottomTag() {
        return !this.showMediaAsHeader;
    }

    @Override
    public String getShowName() {
        return getChlname();
    }

    @Override
    public int getSubscriptionType() {
        return TYPE_MEDIA;
    }
}
