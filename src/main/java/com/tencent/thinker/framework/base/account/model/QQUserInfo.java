package com.tencent.thinker.framework.base.account.model;

/**
 * Account backed by a QQ login (loginType 2): the uin with its skey/lskey, sent as uin cookies.
 */
public class QQUserInfo extends UserInfo {

    private static final long serialVersionUID = 1L;

    public QQUserInfo() {
        this.loginType = 2;
    }

    @Override
    protected String createCookieStrInner() {
        return "uin=" + getUin() + "; skey=" + getSkey() + "; luin=" + getLuin() + "; lskey=" + getLskey() + "; ";
    }

    @Override
    protected String createUrlCookieStrInner() {
        return "&uin=" + getUin() + "&skey=" + getSkey() + "&luin=" + getLuin() + "&lskey=" + getLskey();
    }
}
