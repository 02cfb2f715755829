/*
 * Reuses the photo binding unchanged but with its own layout and section index 92.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class PhotosBackupBinder extends PhotosBinder {

    public PhotosBackupBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 92;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_photos_backup;
    }
}
