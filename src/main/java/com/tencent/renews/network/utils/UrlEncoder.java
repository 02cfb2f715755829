package com.tencent.renews.network.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * UTF-8 url encoding of parameter values.
 */
public class UrlEncoder {
    private static final Pattern ENCODED = Pattern.compile("%[0-9a-fA-F]{2}");

    /**
     * A null value encodes to "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * True when the text holds a percent-encoded byte, such as "%2F".
     */
    public static boolean isEncoded(String value) {
        return value != null && ENCODED.matcher(value).find();
    }
}
