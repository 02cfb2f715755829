package com.tencent.reading.wxapi.manager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.reading.system.Application;
import com.tencent.thinker.framework.base.account.AccountConstants;

/** The app's one handle to WeChat, registered with the app's WeChat id. */
public class WxApiManager {

    private static final WxApiManager INSTANCE = new WxApiManager();

    private IWXAPI api;

    private WxApiManager() {
    }

    public static WxApiManager getInstance() {
        return INSTANCE;
    }

    public synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(Application.getInstance(), AccountConstants.appId);
            api.registerApp(AccountConstants.appId);
        }
        return api;
    }

    public boolean isWxAppInstalled() {
        return getApi().isWXAppInstalled();
    }

    public boolean isWxInstalled() {
        return isWxAppInstalled();
    }
}
