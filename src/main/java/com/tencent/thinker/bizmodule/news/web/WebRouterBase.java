/*
 * Base parser for web scheme requests. After the inherited parse, it reads the target url, the
 * return options and the title-bar flag into protected fields, which subclasses read and write
 * back into the request. The url prefers the inherited intent's value and falls back to the URI
 * query parameter. The other values come only from the URI.
 */
package com.tencent.thinker.bizmodule.news.web;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.utils.IntentUtil;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.scheme.NewsSchemeHandler;

public class WebRouterBase extends NewsSchemeHandler {

    protected String url;
    protected boolean hideTitleBar;
    protected String returnTab;
    protected String returnUrl2;
    protected String returnChannel;

    @Override
    public void parse(RouterRequest request) {
        super.parse(request);
        Uri uri = request.getUri();
        url = IntentUtil.getString(intent, "url");
        if (TextUtils.isEmpty(url)) {
            url = IntentUtil.getString(uri, "url");
        }
        returnTab = IntentUtil.getString(uri, "return_tab");
        returnUrl2 = IntentUtil.getString(uri, "return_url");
        returnChannel = IntentUtil.getString(uri, "return_chlid");
        // Defaults to false when the parameter is absent. Subclasses may overwrite it later, as
        // SchemeWebRouter does with the is_hide_title_bar extra.
        hideTitleBar = IntentUtil.getBoolean(uri, "hide_title", false);
    }
}
