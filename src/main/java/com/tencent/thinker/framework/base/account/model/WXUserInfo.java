package com.tencent.thinker.framework.base.account.model;

/**
 * Account backed by a WeChat login (loginType 3): openid, access and refresh token, union id.
 */
public class WXUserInfo extends UserInfo {

    private static final long serialVersionUID = 1L;

    public WXUserInfo() {
        this.loginType = 3;
    }

    @Override
    protected String createCookieStrInner() {
        return "openid=" + getUin() + "; access_token=" + getAccessToken() + "; refresh_token=" + getRefreshToken()
                + "; unionid=" + getUnionid() + "; ";
    }

    @Override
    protected String createUrlCookieStrInner() {
        return "&openid=" + getUin() + "&access_token=" + getAccessToken() + "&refresh_token=" + getRefreshToken()
                + "&unionid=" + getUnionid();
    }
}
