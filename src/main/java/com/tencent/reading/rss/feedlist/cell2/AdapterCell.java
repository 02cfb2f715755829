/*
 * Wraps a feed Item as a list cell. It gets its CellAdapter from CellAdapterFactory.getInstance(),
 * and a FocusMediaInfoBinder draws its view. The class declares no fields of its own.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.CellAdapter;
import com.tencent.reading.rss.channels.adapters.CellAdapterFactory;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.FocusMediaInfoBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class AdapterCell extends BaseCell implements AdapterProvider<Item> {

    public AdapterCell(Item data) {
        super(data);
    }


    @Override
    public CellAdapter getAdapter() {
        // Asks the factory on every call, passing the wrapped item; this cell keeps no adapter.
        return CellAdapterFactory.getInstance().getAdapter(getData());
    }

    @Override
    public ItemBinder<? extends AdapterProvider<Item>> createFactory(Context context) {
        // The top margin is the skin's list_cell_top_margin rounded to whole pixels, and the
        // bottom margin is dp7 as a pixel offset. MODE_BOTTOM is set last on the chained binder.
        return new FocusMediaInfoBinder<AdapterProvider<Item>>(context)
                .setTopMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_top_margin)))
                .setBottomMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7)).setMode(BaseViewBinder.MODE_BOTTOM);
    }
}
