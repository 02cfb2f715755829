/*
 * Card for large-image items with bottom type "b3". It uses layout news_list_item_rss_b_3 and sets
 * sectionIndex 79, the value the type resolver returns.
 */
package com.tencent.reading.rss.channels.adapters.binder.picture;

import android.content.Context;

import com.tencent.readingplus.R;

public class ImageCardVariantB3 extends ImageCountBinder {
    public ImageCardVariantB3(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_b_3;
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 79;
    }
}
