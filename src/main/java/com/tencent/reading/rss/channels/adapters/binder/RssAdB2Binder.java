/*
 * Ad row binder that keeps AdItemBinder's binding as is and only sets section index 67 before
 * binding and the news_list_item_ad_b_2 layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssAdB2Binder extends AdItemBinder {
    public RssAdB2Binder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 67;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_ad_b_2;
    }

}
