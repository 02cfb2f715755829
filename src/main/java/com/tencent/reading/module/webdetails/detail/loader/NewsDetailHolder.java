/*
 * Stores the Item for NewsDetailData implementations and leaves getDetail to subclasses such as
 * SimpleNewsDetailHolder, which adds the detail field.
 */
package com.tencent.reading.module.webdetails.detail.loader;

import com.tencent.reading.model.pojo.Item;

public abstract class NewsDetailHolder implements NewsDetailData {
    private Item item;
    private boolean overSuperStick;

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public boolean isOverSuperStick() {
        return overSuperStick;
    }
}
