package com.tencent.renews.network.utils;

/**
 * Text helpers for reports.
 */
public class StringUtil {
    /**
     * Null becomes "", and line breaks become spaces so a value stays on one report line.
     */
    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }
}
