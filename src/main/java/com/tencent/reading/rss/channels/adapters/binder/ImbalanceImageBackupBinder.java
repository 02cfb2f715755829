/*
 * Same binding as ImbalanceImageBinder, with its own section index and layout. That layout needs a
 * view with id imbalance, which initThreeImages looks up.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class ImbalanceImageBackupBinder extends ImbalanceImageBinder {
    public ImbalanceImageBackupBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 94;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_imbalance_image_backup;
    }
}
