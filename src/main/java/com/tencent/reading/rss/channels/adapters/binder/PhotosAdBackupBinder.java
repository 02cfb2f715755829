/*
 * Reuses the photo ad binding unchanged but with its own layout and section index 89.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class PhotosAdBackupBinder extends PhotosAdBinder {

    public PhotosAdBackupBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 89;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_photos_ad_backup;
    }
}
