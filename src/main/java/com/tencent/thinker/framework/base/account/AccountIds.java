package com.tencent.thinker.framework.base.account;

/**
 * Account ids that plugins read: the WeChat account id and the sub account uin.
 */
public class AccountIds {

    public static String wxAccountId = "";

    public static String subUin = "";
}
