/*
 * Ad row binder that inherits all binding from AdItemBinder and differs from its siblings only in
 * section index 69 and the news_list_item_ad_b_4 layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssAdB4Binder extends AdItemBinder {
    public RssAdB4Binder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 69;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_ad_b_4;
    }

}
