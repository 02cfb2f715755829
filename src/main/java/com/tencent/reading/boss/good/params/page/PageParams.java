package com.tencent.reading.boss.good.params.page;

import com.tencent.reading.boss.PageTracker;

/**
 * The page a boss event happens on, as its page name.
 */
public class PageParams {
    public static final String LIST_PAGE = "list";

    public static String getCurrentPage() {
        return PageTracker.getCurrentPage();
    }

    public static String getListPage() {
        return LIST_PAGE;
    }
}
