package com.tencent.renews.network.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.renews.network.NetworkServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers that belong to one url: the login cookie goes only to the app's own hosts.
 */
public class UrlHeaderUtils {
    public static Map<String, String> getHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        if (NetworkServiceLocator.getSessionManager() == null || url == null) {
            return headers;
        }
        String cookie = NetworkServiceLocator.getSessionManager().getCookie();
        String host = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(cookie) && host != null && (host.equals("qq.com") || host.endsWith(".qq.com"))) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }
}
