package com.tencent.reading.wxapi.helper;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.reading.wxapi.manager.WxApiManager;

/**
 * Opens WeChat mini programs that ads and links point at.
 */
public class WxAppHelper {

    private static final WxAppHelper INSTANCE = new WxAppHelper();

    private WxAppHelper() {
    }

    public static WxAppHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the mini program at the given page. jumpType picks the version: "1" the test build,
     * "2" the preview, anything else the release. False when WeChat is not installed, the id is
     * empty or WeChat refuses the request.
     */
    public boolean canJump(String appId, String path, String jumpType) {
        if (TextUtils.isEmpty(appId) || !WxApiManager.getInstance().isWxAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId;
        req.path = path;
        if ("1".equals(jumpType)) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else if ("2".equals(jumpType)) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
        return WxApiManager.getInstance().getApi().sendReq(req);
    }
}
