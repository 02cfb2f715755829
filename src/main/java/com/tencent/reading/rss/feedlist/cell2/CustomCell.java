/*
 * Cell for a feed item drawn by an AmuseViewBinder, exposing itself to that binder as
 * AmuseCellData.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.binder.AmuseViewBinder;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class CustomCell extends BaseCell
        implements AmuseCellData<Item> {

    public CustomCell(Item item) {
        super(item);
    }

    @Override
    public ItemBinder<AmuseCellData<Item>> createFactory(Context context) {
        // Builds a new binder on every call. The top margin is the dp7 resource in whole pixels.
        // The bottom margin is the skin's float dimension rounded to the nearest pixel, so 10.5
        // becomes 11.
        return new AmuseViewBinder<AmuseCellData<Item>>(context)
                .setTopMargin(
                        Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7)
                )
                .setBottomMargin(Math.round(
                        (SkinManager.getInstance().getDimension(R.dimen.list_cell_bottom_margin))
                ))
                .setMode(BaseViewBinder.MODE_BOTTOM);
    }
}
