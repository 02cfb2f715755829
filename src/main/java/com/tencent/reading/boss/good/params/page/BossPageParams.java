package com.tencent.reading.boss.good.params.page;

/**
 * Page state shared by the boss reports: the current page, tab and channel.
 */
public class BossPageParams {
    public static final String DETAIL_PAGE = "detail";

    public static String pageId = "";
    public static String PAGE_ID = "";
    public static String PAGE_NAME = "";
    public static String tab = "";
    public static String TAB = "";
    public static String CHANNEL = "";
    public static String currentChannelId = "";
    public static String sourceTag = "";
}
