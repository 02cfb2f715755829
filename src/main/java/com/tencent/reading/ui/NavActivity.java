package com.tencent.reading.ui;

import android.os.Bundle;

/**
 * Base of the activities a user navigates through from a news item.
 */
public abstract class NavActivity extends BaseActivity {
    /** True while the page shown was opened from a related-news entry of another page. */
    public static boolean isRelateNews;

    /** Where the page was opened from ("push", a scheme...), from the intent's "scheme_from". */
    protected String mSchemeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            mSchemeFrom = extras.getString("scheme_from");
        }
    }
}
