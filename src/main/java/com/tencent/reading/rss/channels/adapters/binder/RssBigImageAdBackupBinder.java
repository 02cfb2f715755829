/*
 * Variant of the big-image ad binder that keeps all of its ad, exposure and function-bar behaviour
 * but sets section index 91 and supplies the big_image_ad_backup layout instead.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.readingplus.R;

public class RssBigImageAdBackupBinder extends RssBigImageAdBinder {
    public RssBigImageAdBackupBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 91;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_big_image_ad_backup;
    }
}
