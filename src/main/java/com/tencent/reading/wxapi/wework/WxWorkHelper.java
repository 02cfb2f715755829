package com.tencent.reading.wxapi.wework;

import android.content.pm.PackageManager;

import com.tencent.reading.system.Application;

/** WeCom (WeChat Work): whether sharing to it can be offered. */
public class WxWorkHelper {

    private static final String WEWORK_PACKAGE = "com.tencent.wework";
    private static final WxWorkHelper INSTANCE = new WxWorkHelper();

    private WxWorkHelper() {
    }

    public static WxWorkHelper getInstance() {
        return INSTANCE;
    }

    public boolean isWeWorkAvailable() {
        try {
            Application.getInstance().getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
