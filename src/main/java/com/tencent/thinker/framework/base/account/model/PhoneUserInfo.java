package com.tencent.thinker.framework.base.account.model;

/**
 * Account backed by a phone number login (loginType 6): the server's uin and its token.
 */
public class PhoneUserInfo extends UserInfo {

    private static final long serialVersionUID = 1L;

    public PhoneUserInfo() {
        this.loginType = 6;
    }

    @Override
    protected String createCookieStrInner() {
        return "phone_uin=" + getUin() + "; phone_token=" + getAccessToken() + "; ";
    }

    @Override
    protected String createUrlCookieStrInner() {
        return "&phone_uin=" + getUin() + "&phone_token=" + getAccessToken();
    }
}
