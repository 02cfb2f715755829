package com.tencent.thinker.framework.base.account;

/**
 * Fixed values of the account cookies.
 */
public class AccountConstants {

    /**
     * The WeChat app id sent with the WeChat cookies.
     */
    public static final String appId = "YOUR_WX_APP_ID";
}
