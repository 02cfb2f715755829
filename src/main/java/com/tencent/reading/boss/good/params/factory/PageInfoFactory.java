package com.tencent.reading.boss.good.params.factory;

import com.tencent.reading.boss.PageTracker;

/**
 * The page a boss event happens on, as its page name.
 */
public class PageInfoFactory {

    // The page shown now.
    public static String createDefault() {
        return PageTracker.getCurrentPage();
    }
}
