/*
 * Ad row binder that takes all its binding from AdItemBinder and changes only the section index,
 * to 68, and the layout, to news_list_item_ad_b_3.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssAdB3Binder extends AdItemBinder {
    public RssAdB3Binder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 68;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_ad_b_3;
    }

}
