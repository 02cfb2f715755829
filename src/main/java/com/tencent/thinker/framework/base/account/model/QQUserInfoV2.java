package com.tencent.thinker.framework.base.account.model;

/**
 * QQ account from the open SDK login: an openid with its access token, the pay token and the pf
 * values the SDK returns with them.
 */
public class QQUserInfoV2 extends QQUserInfo {

    private static final long serialVersionUID = 1L;

    private String payToken;
    private String pf;
    private String pfkey;
    private String msg;

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && (expiresTime <= 0 || System.currentTimeMillis() / 1000L < expiresTime);
    }

    @Override
    protected String createCookieStrInner() {
        return "openid=" + getUin() + "; access_token=" + getAccessToken() + "; pf=" + pf + "; pfkey=" + pfkey + "; ";
    }

    @Override
    protected String createUrlCookieStrInner() {
        return "&openid=" + getUin() + "&access_token=" + getAccessToken() + "&pf=" + pf + "&pfkey=" + pfkey;
    }
}
