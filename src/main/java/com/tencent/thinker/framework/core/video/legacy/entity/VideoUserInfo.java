package com.tencent.thinker.framework.core.video.legacy.entity;

/**
 * The viewer as the video service needs them: QQ uin or WeChat open id, login cookie and how they
 * are logged in.
 */
public class VideoUserInfo {

    public enum LOGINTYPE {
        LOGIN_QQ,
        LOGIN_WX,
        OTHERS
    }

    private String uin = "";

    private String wxOpenId = "";

    private String loginCookie = "";

    private String accessToken = "";

    private String openKey = "";

    private String appId = "";

    private LOGINTYPE logintype = LOGINTYPE.OTHERS;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getWx_openID() {
        return wxOpenId;
    }

    public void setWx_openID(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    /**
     * The open platform login: open id, access token, open key and app id.
     */
    public void setOpenApi(String openId, String accessToken, String openKey, String appId) {
        this.wxOpenId = openId;
        this.accessToken = accessToken;
        this.openKey = openKey;
        this.appId = appId;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public LOGINTYPE getLogintype() {
        return logintype;
    }

    public void setLogintype(LOGINTYPE logintype) {
        this.logintype = logintype;
    }
}
