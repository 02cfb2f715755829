/*
 * Backs a ViewPager with a list of Item values, reporting the page count from that list and
 * matching each page view to the key object returned for it by identity. The list is replaced as a
 * whole through setItems, which tells the pager to refresh; until the first call the adapter acts
 * as empty.
 */
package com.tencent.reading.kkvideo.detail.small;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.reading.model.pojo.Item;

import java.util.List;

public class ItemPagerAdapter extends PagerAdapter {
    protected String mChannelId;
    protected Context mContext;
    protected List<Item> mItems;

    /**
     * Only the context and channel id are kept; the list stays null until setItems is called.
     */
    public ItemPagerAdapter(Context context, String channelId, String preAttach) {
        this.mContext = context;
        this.mChannelId = channelId;
    }

    @Override
    public int getCount() {
        if (this.mItems == null) {
            return 0;
        }
        return this.mItems.size();
    }

    public void setItems(List<Item> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for a null or empty list or an index outside 0..size-1;
     * with three items, index 3 or -1 gives null.
     */
    public Item getItem(int curIndex) {
        if (this.mItems == null || this.mItems.size() <= 0 || curIndex >= this.mItems.size() || curIndex < 0) {
            return null;
        }
        return this.mItems.get(curIndex);
    }

    public boolean isEmpty() {
        if (this.mItems != null) {
            return this.mItems.isEmpty();
        }
        return true;
    }

    public int getItemCount() {
        if (this.mItems == null) {
            return 0;
        }
        return this.mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison means whatever creates a page must return the page view itself as
        // its key object.
        return view == object;
    }
}
