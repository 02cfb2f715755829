/*
 * Cell that holds a mutable style for a TopDividerViewBinder to read through CounterCell: color,
 * height, x and y offset, and visibility. All five values start at zero or false until a caller
 * sets them.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.binder.TopDividerViewBinder;
import com.tencent.readingplus.R;

public class ListCell extends BaseCell
        implements CounterCell<Item> {

    public ListCell(Item item) {
        super(item);
    }

    /**
     * Plain storage with no checks: the setters accept any int, including negatives and zero.
     */
    private int color;
    private int height;
    private int offsetX;
    private int offsetY;

    private boolean visible;


    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int value) {
        this.color = value;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int value) {
        this.height = value;
    }

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    @Override
    public void setOffsetX(int value) {
        this.offsetX = value;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public void setOffsetY(int value) {
        this.offsetY = value;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public ItemBinder<? extends CounterCell<Item>> createFactory(Context context) {
        // The bottom margin reuses the skin's list top-margin dimension rounded to whole pixels,
        // and the top margin is zero.
        return new TopDividerViewBinder<CounterCell<Item>>(context)
                .setBottomMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_top_margin)))
                .setTopMargin(0)
                .setMode(BaseViewBinder.MODE_BOTTOM);
    }
}
