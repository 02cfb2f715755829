/*
 * Serializable settings for detail-page ads. enableAd counts as on only when it equals 1, and
 * canShowJs also needs a non-empty jsUrl.
 */
package com.tencent.reading.module.rad.AdConfig;

import android.text.TextUtils;

import java.io.Serializable;

public class AdDetailSetting implements Serializable {
    private static final long serialVersionUID = -209213210226215077L;
    public int enableAd = 0;//是否在浏览器中显示详情页广告, 1 enable, 0 不可以

    public String jsUrl = "";//网页中插入广告的js地址

    public boolean isEnableAd() {
        return enableAd == 1;
    }

    public boolean canShowJs() {
        return isEnableAd() && !TextUtils.isEmpty(jsUrl);
    }
}
