/*
 * Builds the click handlers for the privacy-policy and user-license links, plus a helper for the
 * app's display name. Each handler first sends a click report tagged with the area "popup_privacy"
 * and the link type "h5_link". It then routes to the custom web detail page with a URL, a title
 * from string resources, sharing turned off and the gesture flag set, and attaches the caller's
 * bundle. The two handlers differ only in how they pick the URL and the title.
 */
package com.tencent.reading.privacy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.ui.view.TextLinkSpan;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

public class PrivacyLinkHelper {
    /**
     * The listener captures the bundle and passes it on at every click, so the same extras reach
     * each page opened from it.
     */
    public static TextLinkSpan.LinkClickListener createPrivacyLinkListener(final Bundle bundle) {
        return new TextLinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick(String s, View view) {
                ElementAreaReport.create().setElement(BossCommonParams.commonParams())
                        .setArea("popup_privacy")
                        .withParams(BossCommentParams.buildLinkParams("h5_link", ""))
                        .send();
                // The privacy URL comes from remote config when config is loaded and its secret
                // URL is non-empty. A null config or an empty URL falls back to the fixed address
                // below, so the page always gets a URL.
                RemoteConfigV2 config= RemoteConfigHelper.getInstance().getRemoteConfig();
                String url;
                if (config!=null&&!TextUtils.isEmpty(config.getSecretUrl())){
                    url=config.getSecretUrl();
                }else{
                    url="https://privacy.example/";
                }
                Router.buildRequestFromString(AppGlobals.getApplication(), "/detail/web/item/custom")
                        .withString("com.tencent.reading.url", url)
                        .withBoolean("is_share_support", false)
                        .withString("com.tencent.reading.newsdetail", AppGlobals.getApplication().getResources().getString(R.string.privacy_agreement_title))
                        .withBoolean("com.tencent.reading.disable_guesture", true)
                        .withBundle(bundle)
                        .navigate();
            }
        };
    }

    public static TextLinkSpan.LinkClickListener createLicenseLinkListener(final Bundle bundle) {
        return new TextLinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick(String s, View view) {
                ElementAreaReport.create().setElement(BossCommonParams.commonParams())
                        .setArea("popup_privacy")
                        .withParams(BossCommentParams.buildLinkParams("h5_link", ""))
                        .send();
                // Unlike the privacy link, the license URL is not configurable. It is the API base
                // URL with a fixed page path appended.
                Router.buildRequestFromString(AppGlobals.getApplication(), "/detail/web/item/custom")
                        .withString("com.tencent.reading.url", NewsApiRequests.API_BASE_URL + "treaty/androidCh.html")
                        .withBoolean("is_share_support", false)
                        .withString("com.tencent.reading.newsdetail", AppGlobals.getApplication().getResources().getString(R.string.license_agreement_title))
                        .withBoolean("com.tencent.reading.disable_guesture", true)
                        .withBundle(bundle)
                        .navigate();
            }
        };
    }

    /**
     * Reads the app name from string resources through the global application, so it works without
     * a caller-supplied context.
     */
    public static String getAppName() {
        return AppGlobals.getApplication().getResources().getString(R.string.app_name);
    }
}
