package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自己持有一组条目的频道列表 adapter（置顶区、专题列表等），另记着其中的置顶条目。
 */
public class ChannelAdapter extends BaseChannelAdapter {

    /** 算条目 view 类型时用的默认类型 */
    public int defaultViewType = 1;

    private final List<Item> stickItems = new ArrayList<Item>();
    private int itemPosition = -1;
    private View headerView;

    public ChannelAdapter(Context context) {
        super(context);
    }

    public void setItems(Item[] items) {
        setItems(items != null ? Arrays.asList(items) : new ArrayList<Item>());
    }

    public void setItemList(List<Item> items) {
        setItems(items);
    }

    public void addItem(Item item, int position) {
        insertItem(item, position);
    }

    /**
     * 去掉 position 处的条目（只为量尺寸临时放进来的条目用完即去掉）。
     */
    public void unbindItem(int position) {
        if (position >= 0 && position < getCount()) {
            removeItemAt(position);
        }
    }

    public List<Item> getStickItems() {
        return new ArrayList<Item>(stickItems);
    }

    public void setStickItems(List<Item> items) {
        stickItems.clear();
        if (items != null) {
            stickItems.addAll(items);
        }
    }

    public void clear() {
        clearItems();
        stickItems.clear();
    }

    /**
     * 画着这些条目的头部 View。
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * 条目在外层列表里的位置。
     */
    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    /**
     * 条目的类型序号，也用作标题行数和宽度表的 key。
     */
    public int getTitleLineCount(int defaultType, Item item) {
        return computeItemType(defaultType, item);
    }

    public int indexOfItem(int defaultType, Item item) {
        return computeItemType(defaultType, item);
    }
}
