// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the logged-in user the player asks for paid videos.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {

    public enum LOGINTYPE {
        LOGIN_QQ,
        LOGIN_WX,
        OTHERS
    }

    private String uin;
    private String wxOpenId;
    private String loginCookie;
    private LOGINTYPE loginType = LOGINTYPE.OTHERS;

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getUin() {
        return uin;
    }

    public void setWx_openID(String openId) {
        this.wxOpenId = openId;
    }

    public void setLoginCookie(String cookie) {
        this.loginCookie = cookie;
    }

    public void setLogintype(LOGINTYPE type) {
        this.loginType = type;
    }
}
