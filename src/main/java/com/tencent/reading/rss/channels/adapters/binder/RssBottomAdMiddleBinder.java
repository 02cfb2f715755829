/*
 * Bottom-ad row that uses RssBottomAdBinder's views and binding unchanged, with section index 57
 * and the bottom_ad_middle layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssBottomAdMiddleBinder extends RssBottomAdBinder {
    public RssBottomAdMiddleBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 57;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_bottom_ad_middle;
    }
}
