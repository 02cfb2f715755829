/*
 * Finishes a scheme-launched web request: it copies the values that WebRouterBase parsed back into
 * the request extras and then dispatches the request.
 */
package com.tencent.thinker.bizmodule.news.web;

import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class SchemeWebRouter extends WebRouterBase {

    @Override
    public void parse(RouterRequest request) {
        super.parse(request);
        // A url extra that is already present wins. The parsed url is copied in, and the visit is
        // reported, only when the extras have no url of their own.
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(request.getExtras().getString("com.tencent.reading.url"))) {
            request.putString("com.tencent.reading.url", url);

            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("url", url);
            BossReporter.trackEventWithProps(request.getContext(), "boss_scheme_activity_url", properties);
        }
        // An explicit is_hide_title_bar extra overrides the hide_title query flag, and the final
        // value is written back below.
        if (request.getExtras().containsKey("is_hide_title_bar")) {
            hideTitleBar = request.getExtras().getBoolean("is_hide_title_bar");
        }
        // back_to_main is true exactly when return_tab was present and non-empty in the URI.
        request.putString("return_url", returnUrl2)
                .putString("return_chlid", returnChannel)
                .putBoolean("com.tencent.reading.webbrowser.back_to_main", !TextUtils.isEmpty(returnTab))
                .putBoolean("is_hide_title_bar", hideTitleBar);
        dispatched();
    }
}
