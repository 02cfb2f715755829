package com.tencent.reading.config;

/**
 * Names shared by the config and the pages.
 */
public class ConfigConstants {
    /**
     * The page kind a share from an article detail names.
     */
    public static final String NEWS_DETAIL = "news_detail";
}
