package com.tencent.reading.rss.feedlist.cell.item;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.cell2.Cell;

/**
 * 没有专门样式的普通条目。它不走 binder，由频道列表 adapter 按条目类型直接画出来。
 */
public class ItemSection implements Cell<Item> {

    private final Item data;

    public ItemSection(Item data) {
        this.data = data;
    }

    /**
     * 普通条目没有 binder，返回 null。
     */
    @Override
    public ItemBinder<? extends Cell> createFactory(Context context) {
        return null;
    }

    @Override
    public Item getData() {
        return data;
    }

    @Override
    public String getTag() {
        return data != null ? data.getId() : null;
    }

    @Override
    public String getKey() {
        return data != null ? data.getArticletype() : null;
    }
}
