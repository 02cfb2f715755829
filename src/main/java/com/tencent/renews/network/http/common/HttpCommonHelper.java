package com.tencent.renews.network.http.common;

import com.tencent.renews.network.utils.UrlEncoder;

/**
 * Text helpers for request parameters.
 */
public class HttpCommonHelper {
    /**
     * UTF-8 url encoding; null gives "".
     */
    public static String encodeUrl(String value) {
        return UrlEncoder.encode(value);
    }
}
