/*
 * Bottom-ad row whose section index 56 and layout match RssBottomAdBinder's own values, so it
 * binds exactly like its parent.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssBottomAdSingleBinder extends RssBottomAdBinder {
    public RssBottomAdSingleBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 56;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_ad_bottom_single;
    }
}
