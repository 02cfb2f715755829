package com.tencent.reading.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.reading.login.sso.WeixinLogin;
import com.tencent.reading.wxapi.manager.WxApiManager;

/**
 * WeChat calls back into the app here: login answers go to the WeChat login, the page closes at
 * once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static boolean isWXAppInstalled() {
        return WxApiManager.getInstance().isWxAppInstalled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiManager.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxApiManager.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeixinLogin.onAuthResp((SendAuth.Resp) resp);
        }
    }
}
