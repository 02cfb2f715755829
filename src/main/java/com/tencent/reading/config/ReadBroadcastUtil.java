/*
 * Reads the read-broadcast id extra from an intent, returning null for a null intent, a missing or
 * empty value, or any exception while reading.
 */
package com.tencent.reading.config;

import android.content.Intent;

public class ReadBroadcastUtil {
    public static String getReadBroadcastId(Intent intent) {
        String ret = null;
        if (intent != null) {
            try {
                ret = intent.getStringExtra("com.tencent_news_list_item_read_broadcast");
            } catch (Exception e) {
                ret = null;
            }
            if (ret == null) {
                return ret;
            }
            // An empty string is turned into null, so callers only need a null check.
            if (ret.length() != 0) {
                return ret;
            }
        }
        return null;
    }
}
