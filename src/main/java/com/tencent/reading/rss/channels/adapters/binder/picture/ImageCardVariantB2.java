/*
 * Card for large-image items with bottom type "b2". It uses layout news_list_item_rss_b_2 and sets
 * sectionIndex 78, the value the type resolver returns.
 */
package com.tencent.reading.rss.channels.adapters.binder.picture;

import android.content.Context;

import com.tencent.readingplus.R;

public class ImageCardVariantB2 extends ImageCountBinder {
    public ImageCardVariantB2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_b_2;
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 78;
    }
}
