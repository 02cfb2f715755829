/*
 * Ad row binder that adds nothing to AdItemBinder's binding beyond setting section index 66 in
 * onPrepareBind and supplying the news_list_item_ad_b_1 layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssAdB1Binder extends AdItemBinder {
    public RssAdB1Binder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 66;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_ad_b_1;
    }

}
