/*
 * Card for large-image items with bottom type "b1". It uses layout news_list_item_rss_b_1 and sets
 * sectionIndex 77, the value the type resolver returns.
 */
package com.tencent.reading.rss.channels.adapters.binder.picture;

import android.content.Context;

import com.tencent.readingplus.R;

public class ImageCardVariantB1 extends ImageCountBinder {
    public ImageCardVariantB1(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_b_1;
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 77;
    }
}
