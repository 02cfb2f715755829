package com.tencent.reading.webview.jsbridge;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The hosts whose pages may call the privacy JS APIs: the app's own domains and their subdomains.
 */
final class JsSecureDomain {

    private static final String[] DOMAINS = {
            "news.example",
            "news-portal.example",
            "portal.example",
            "app.example",
            "api.example",
            "video.example",
            "reader.example",
            "static.example",
            "share.example",
            "privacy.example",
    };

    private JsSecureDomain() {
    }

    /** True when host is one of the domains or a subdomain of one. */
    static boolean isVerified(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        for (String domain : DOMAINS) {
            if (h.equals(domain) || h.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
