package com.tencent.thinker.framework.base.account.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A logged-in account (or the empty one when nobody is logged in): the platform's uin and tokens,
 * the profile the server returned, and the cookies built from them. The login type tells the
 * platform; subclasses build the platform's cookies.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int loginType;
    protected String uin;
    public String accessToken;
    protected String refreshToken;
    protected long expiresTime;
    protected String luin;
    protected String lskey;
    protected String skey;
    protected String unionid;
    protected String name;
    protected String headurl;
    protected String sex;
    protected String starSign;
    protected String city;
    protected String province;
    protected boolean openMBlog;
    protected boolean openQZone;
    protected boolean openWeiXin;
    protected GuestInfo guestInfo;
    protected transient Object mHuaWei;

    public String mediaId;
    public String encodeduin;

    public int getLoginType() {
        return loginType;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(uin) && !TextUtils.isEmpty(accessToken);
    }

    public boolean isAvailable(int currentLoginType) {
        return loginType == currentLoginType && isAvailable();
    }

    public boolean isCanPay(boolean b) {
        return isAvailable();
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /**
     * The uin without the "o" prefix and the leading zeros that QQ pads it with.
     */
    public String getFormatUin() {
        String value = getUin();
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int i = 0;
        if (value.charAt(0) == 'o' || value.charAt(0) == 'O') {
            i = 1;
        }
        while (i < value.length() - 1 && value.charAt(i) == '0') {
            i++;
        }
        return value.substring(i);
    }

    public String getEncodeUinOrOpenid() {
        return getUin();
    }

    /**
     * The key under which per-account data is stored; empty when the account is not available.
     */
    public String getUserCacheKey() {
        return isAvailable() ? getEncodeUinOrOpenid() : "";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getLuin() {
        return luin;
    }

    public String getLskey() {
        return lskey;
    }

    public String getSkey() {
        return skey;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getEnUin() {
        return encodeduin;
    }

    public void setEnUin(String enUin) {
        this.encodeduin = enUin;
    }

    /** The account's media id; "" for a user who has none, as its readers compare and measure it. */
    public String getMediaID() {
        return mediaId == null ? "" : mediaId;
    }

    public void setMediaID(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    /**
     * The head picture the server keeps for the account, else the platform's one.
     */
    public String getHeadUrlOpt() {
        if (guestInfo != null && !TextUtils.isEmpty(guestInfo.getHead_url())) {
            return guestInfo.getHead_url();
        }
        return getHeadurl();
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
    }

    public boolean isOpenMBlog() {
        return openMBlog;
    }

    public void setOpenMBlog(boolean openMBlog) {
        this.openMBlog = openMBlog;
    }

    public void setOpenQZone(boolean openQZone) {
        this.openQZone = openQZone;
    }

    public void setOpenWeiXin(boolean openWeiXin) {
        this.openWeiXin = openWeiXin;
    }

    public GuestInfo getGuestInfo() {
        return guestInfo;
    }

    public void setGuestInfo(GuestInfo guestInfo) {
        this.guestInfo = guestInfo;
    }

    public boolean isVip() {
        return guestInfo != null && guestInfo.getVipType() > 0;
    }

    /**
     * The account itself, for callers that reach it through the current account.
     */
    public UserInfo getUserInfo() {
        return this;
    }

    /**
     * The account builds its own cookies.
     */
    public UserInfo getCookieHelper() {
        return this;
    }

    public String createCookieStr() {
        return createCookieStrInner() + String.format("logintype=%d;", loginType);
    }

    public String createUrlCookieStr() {
        return createUrlCookieStrInner() + "&logintype=" + loginType;
    }

    public void createCookieStrForWebView() {
    }

    protected String createFakeCookieStr() {
        return "";
    }

    protected void createFakeCookieStrForWebView() {
    }

    protected String createCookieStrInner() {
        return "";
    }

    protected String createCookieStrInnerNoLoginType() {
        return createCookieStrInner();
    }

    protected String createUrlCookieStrInner() {
        return "";
    }

    protected String createUrlCookieStrInnerNoLoginType() {
        return createUrlCookieStrInner();
    }

    @Override
    public String toString() {
        return "UserInfo{loginType=" + loginType + ", uin=" + uin + ", name=" + name + ", headurl=" + headurl + "}";
    }
}
