/*
 * Reuses the three-image ad binding unchanged but with its own layout and section index 90.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class ThreeImageAdBackupBinder extends ThreeImageAdBinder {

    public ThreeImageAdBackupBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 90;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_bottom_three_image_ad_backup;
    }
}
