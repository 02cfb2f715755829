/*
 * Single-image row binder that swaps in only its own layout, news_list_item_rss_b_1, and section
 * index; all binding comes from BaseSingleImageBinder.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssItemBinder1 extends BaseSingleImageBinder {
    public RssItemBinder1(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 62;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_b_1;
    }
}
