/*
 * Keeps process-wide static page and channel names, and remembers the page that was current before
 * the latest change.
 */
package com.tencent.reading.boss;

import android.text.TextUtils;

public class PageTracker {

    public static String previousPage = "";
    public static int sourceType = -1;
    public static String sourceId;
    public static String sourceName;
    public static String sourceExtra;
    private static String currentPage = "";
    private static String currentChannel = "";

    /**
     * previousPage moves forward only from a non-empty current page: after "a", then "", then "c",
     * previousPage stays "a".
     */
    public static void setCurrentPage(String pageName) {
        if (!TextUtils.isEmpty(currentPage)) {
            previousPage = currentPage;
        }
        PageTracker.currentPage = pageName;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentChannel(String channel) {
        PageTracker.currentChannel = channel;
    }

    public static String getCurrentChannel() {
        return currentChannel;
    }
}
