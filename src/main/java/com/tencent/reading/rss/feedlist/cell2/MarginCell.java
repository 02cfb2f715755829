/*
 * Holds top, bottom, left and right spacing values and a flagged switch for a cell drawn by
 * BottomDividerViewStubBinder. These are plain fields that callers set; none is read from the
 * item.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.binder.BottomDividerViewStubBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.readingplus.R;

public class MarginCell extends BaseCell implements StyledCell<Item> {
    /**
     * All four insets stay 0 until their setter is called.
     */
    private int top;
    private int bottom;
    private boolean flagged;
    private int left;
    private int right;

    public MarginCell(Item data) {
        super(data);
    }

    @Override
    public int getTop() {
        return top;
    }

    @Override
    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public int getBottom() {
        return bottom;
    }

    @Override
    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    @Override
    public void setLeft(int left) {
        this.left = left;
    }

    @Override
    public int getLeft() {
        return left;
    }

    @Override
    public int getRight() {
        return right;
    }

    @Override
    public void setRight(int right) {
        this.right = right;
    }

    @Override
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public ItemBinder<? extends StyledCell<Item>> createFactory(Context context) {
        // The top margin is the skin's list-cell bottom margin rounded, and the bottom margin is
        // 0. The mode is -1 rather than the MODE_BOTTOM the other cells here use.
        return new BottomDividerViewStubBinder<StyledCell<Item>>(context)
                .setTopMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_bottom_margin)))
                .setBottomMargin(0).setMode(-1);
    }
}
