/*
 * Classifies request URLs by plain substring matching: one check reports whether any entry of the
 * known list appears anywhere in the URL, the other looks for a single fixed marker.
 */
package com.tencent.reading.http;

/**
 * 检测一个URL是否属于指定的接口
 */
public class ApiUrlFilter {
    /** Host of the search api. */
    public static final String SEARCH_HOST = "search.example";

    /**
     * Entries are matched as substrings, not exact paths, so order does not matter; for example a
     * URL containing "pl_getSubNewsContent" also matches "getSubNewsContent" here.
     */
    private static final String[] KNOWN_NEWS_APIS = {
            "getQQNewsIndexAndItems",
            "getSubNewsInterest",
            "getSubNewsChlidInterest",
            "getSpecialListItems",
            "getFullNews",
            "getSubNewsContent",
            "getSubNewsContent",
            "getShortUrl",
            "getCommentUserInfo",
            SEARCH_HOST,
            "getDiscoveryNews"
    };

    /**
     * 检测是否是新闻类API
     *
     * @param url 网络请求的url
     * @return 是, 不是
     */
    public static boolean matchesNewsApi(String url) {
        for (int i = 0; i < KNOWN_NEWS_APIS.length; i++) {
            // A null url fails every iteration, so the method falls through and returns false.
            if (url != null && url.contains(KNOWN_NEWS_APIS[i])) {
                return true;
            }
        }

        return false;
    }

    public static boolean isPlSubNewsContentUrl(String url) {
        return url != null && url.contains("pl_getSubNewsContent");
    }
}
