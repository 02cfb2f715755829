/*
 * Dynamic-card binder for cell rows that leaves the work to DynamicCardBinder and its RecycleBin,
 * fixing only section index 87 and the cell_dynamic_ui layout.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.rapidview.container.RecycleBin;
import com.tencent.readingplus.R;

public class RssCellDynamicUiBinder extends DynamicCardBinder {
    public RssCellDynamicUiBinder(Context context, RecycleBin recycle) {
        super(context, recycle);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 87;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_cell_dynamic_ui;
    }
}
