package com.tencent.reading.wxapi.api;

import com.tencent.reading.wxapi.manager.WxApiManager;

/** What the login page asks of WeChat. */
public class WechatApi {

    private static final WechatApi INSTANCE = new WechatApi();

    private WechatApi() {
    }

    public static WechatApi getInstance() {
        return INSTANCE;
    }

    public boolean isInstalled() {
        return WxApiManager.getInstance().isWxAppInstalled();
    }
}
