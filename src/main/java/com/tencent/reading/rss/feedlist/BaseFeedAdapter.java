/*
 * Base Android list adapter that keeps feed entries in one lazily created ArrayList and leaves
 * view creation to subclasses. The mutators create the list on first use, so callers need not set
 * it up first. Read methods such as getCount and getItem treat a missing list as empty and an
 * out-of-range position as null. Every position reports defaultViewType out of a fixed count of
 * two view types. The trailing empty callbacks are hooks that subclasses override as needed.
 */
package com.tencent.reading.rss.feedlist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedAdapter<V extends ViewGroup, Bean> extends BaseAdapter implements PullRefreshListView.ItemVisibleListener {

    /**
     * getItemViewType returns this for every position, so it must stay within the range allowed by
     * getViewTypeCount: 0 or 1.
     */
    public int defaultViewType = 1;
    protected List<Bean> items;
    protected Context context;
    protected V listView;
    protected ThemeManager imageLoader = null;

    public BaseFeedAdapter() {
        resetViewType();
        imageLoader = ThemeManager.getInstance();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void resetViewType() {
        defaultViewType = 1;
    }

    /**
     * Clears and refills the existing list object instead of replacing it, so a list obtained
     * earlier from getItems sees the new contents; null input leaves the list empty.
     */
    public void setItems(List<? extends Bean> lItems) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<Bean>();
        }
        if (lItems != null) {
            items.addAll(lItems);
        }
    }

    /**
     * Null elements are dropped, so replaceItems(a, null, b) leaves [a, b]; a null or empty array
     * just clears the list.
     */
    public void replaceItems(Bean... lItems) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<Bean>();
        }
        if (lItems != null && lItems.length > 0) {
            for (Bean item : lItems) {
                if (item != null) {
                    items.add(item);
                }

            }
        }
    }

    public void appendItem(Bean item) {
        if (item != null) {
            if (items == null) {
                items = new ArrayList<Bean>();
            }
            items.add(item);
        }
    }

    /**
     * Unlike insertItem, the index is not range-checked, so an index below 0 or above size makes
     * ArrayList throw IndexOutOfBoundsException; a null item is ignored.
     */
    public void insertNonNullItem(Bean item, int index) {
        if (items == null) {
            items = new ArrayList<Bean>();
        }
        if (item != null) {
            items.add(index, item);
        }
    }

    /**
     * An out-of-range index is ignored silently, but a null item is inserted; with 3 items, index
     * 3 appends and index 4 does nothing.
     */
    public void insertItem(Bean item, int index) {
        if (items == null) {
            items = new ArrayList<Bean>();
        }
        if (index >= 0 && index <= items.size()) {
            items.add(index, item);
        }
    }

    /**
     * 替换指定位置的元素
     * @param item Bean
     * @param index int
     */
    public void replaceItemAt(Bean item, int index) {
        if (items == null) {
            items = new ArrayList<Bean>();
        }
        // Only an existing position is replaced, so the list length never changes here.
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            items.add(index, item);
        }
    }

    /**
     * A negative start is clamped to 0 and a start past the end appends, so with 2 items a
     * startIndex of 5 adds at the end; loadItems must be non-null, because addAll(null) throws
     * NullPointerException.
     */
    public void insertItems(List<? extends Bean> loadItems, int startIndex) {
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (items != null) {
            if (items.size() >= startIndex) {
                items.addAll(startIndex, loadItems);
            } else {
                items.addAll(loadItems);
            }
        } else {
            items = new ArrayList<Bean>();
            items.addAll(loadItems);
        }
    }


    public void appendItems(List<? extends Bean> lItems) {
        if (items == null) {
            items = new ArrayList<Bean>();
        }
        if (lItems != null) {
            items.addAll(lItems);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made by the caller alter what the
     * adapter shows.
     */
    public List<Bean> getItems() {
        if (items == null) {
            items = new ArrayList<Bean>();

        }

        return items;
    }

    public Bean getItemAt(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Always a fresh list: later changes to the adapter don't reach it, though the elements
     * themselves are shared.
     */
    public final List<Bean> copyItems() {
        List<Bean> copyItems = new ArrayList<Bean>();
        if (items != null) {
            copyItems.addAll(items);
        }
        return copyItems;
    }

    public void removeItemAt(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    /**
     * Removes only the first element equal to item by equals, and does nothing if there is none.
     */
    public void removeItem(Bean item) {
        if (items != null) {
            items.remove(item);
        }
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Bean getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * The id is the position itself, so ids shift whenever items are inserted or removed before
     * that position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return defaultViewType;
    }

    /**
     * This and the hooks below are empty by default; subclasses override only the ones they
     * handle.
     */
    public void onDuration(String tag, long time) {}

    public void onCount(String tag, long value) {}

    public void onItemRangeChanged(int positionStart, int itemCount) {}

    public void onItemUpdated(Item item){

    }

    /**
     * The default returns null, not the item passed in.
     */
    public Item transformItem(Item item) {
        return null;
    }

    public void onPageEvent(String refreashPageTag){};

    public void onStatEvent(String type, long pageId){};

    public void onItemEvent(String type, Item item) {};

    public void onItemsEvent(ArrayList<Item> items, int alreadSize, String sType){};

}
