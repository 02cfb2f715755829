package com.tencent.reading.ui;

/**
 * Base of the activities a user navigates through from a news item.
 */
public abstract class NavActivity extends BaseActivity {
    /** True while the page shown was opened from a related-news entry of another page. */
    public static boolean isRelateNews;
}
