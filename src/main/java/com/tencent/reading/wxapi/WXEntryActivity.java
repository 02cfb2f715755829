package com.tencent.reading.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.reading.login.sso.WeixinLogin;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.wxapi.manager.WxApiManager;
import com.tencent.thinker.framework.base.share.ShareData;

import java.io.Serializable;

/**
 * WeChat's page in the app. Started by the share sheet ("tencent_news_do_something_with_weixin",
 * "share_data") it sends the shared article, or the shared picture, to a WeChat chat or, for 8
 * and 1024, to the moments; a share WeChat does not take shows the share error. Called back by
 * WeChat, it hands login answers to the WeChat login. The page closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static boolean isWXAppInstalled() {
        return WxApiManager.getInstance().isWxAppInstalled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int what = getIntent().getIntExtra("tencent_news_do_something_with_weixin", 0);
        Serializable data = getIntent().getSerializableExtra("share_data");
        if (what != 0 && data instanceof ShareData) {
            share(what, (ShareData) data);
        } else {
            WxApiManager.getInstance().getApi().handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxApiManager.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    private void share(int what, ShareData shareData) {
        Item item = shareData.newsItem instanceof Item ? (Item) shareData.newsItem : null;
        WXMediaMessage.IMediaObject media;
        if (!TextUtils.isEmpty(shareData.mShareImgPath)) {
            WXImageObject image = new WXImageObject();
            image.imagePath = shareData.mShareImgPath;
            media = image;
        } else if (item != null) {
            media = new WXWebpageObject(ShareHelper.getShareUrl(item));
        } else {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(media);
        message.title = ShareHelper.getShareTitle(item, shareData);
        message.description = ShareHelper.getShareContent(item, shareData);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = what == 8 || what == 1024 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!WxApiManager.getInstance().getApi().sendReq(req)) {
            ShareHelper.showShareErrorToast();
            ShareHelper.postShareResult(item, 0, 2, shareData.mShareArea);
        }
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
