/*
 * Bottom-ad row that uses RssBottomAdBinder's views and binding unchanged, with section index 55
 * and the bottom_ad_normal layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssBottomAdNormalBinder extends RssBottomAdBinder {
    public RssBottomAdNormalBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 55;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_bottom_ad_normal;
    }
}
