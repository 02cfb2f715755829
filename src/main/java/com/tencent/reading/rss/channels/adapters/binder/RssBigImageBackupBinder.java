/*
 * Big-image video row variant that keeps RssBigImageVideoBinder's binding and play behaviour and
 * changes only the section index, to 93, and the layout, to the backup one.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssBigImageBackupBinder extends RssBigImageVideoBinder {
    public RssBigImageBackupBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 93;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_big_image_backup;
    }
}
