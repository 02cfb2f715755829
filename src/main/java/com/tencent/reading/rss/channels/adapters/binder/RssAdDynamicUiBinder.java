/*
 * Dynamic-card binder for ad rows: DynamicCardBinder does the binding with the given RecycleBin,
 * and this subclass only fixes section index 75 before each bind and supplies the
 * rss_ad_dynamic_ui layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.rapidview.container.RecycleBin;
import com.tencent.readingplus.R;

public class RssAdDynamicUiBinder extends DynamicCardBinder {
    public RssAdDynamicUiBinder(Context context, RecycleBin recycle) {
        super(context, recycle);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 75;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_ad_dynamic_ui;
    }
}
