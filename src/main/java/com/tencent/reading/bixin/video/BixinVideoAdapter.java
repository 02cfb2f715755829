package com.tencent.reading.bixin.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.reading.bixin.utils.BixinItemUtils;
import com.tencent.reading.bixin.video.common.VideoContainerProvider;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the vertical video pages. Each page is a BixinVideoItemView whose view id is its
 * position, so the fragment and destroyItem can find it with findViewById(position). View type 1 is
 * an ad page.
 */
public class BixinVideoAdapter extends PagerAdapter {

    protected Context context;
    protected String channelId;
    protected String schemeFrom;
    protected VideoContainerProvider fragment;
    protected List<Item> items = new ArrayList<>();
    protected int currentPosition;

    public BixinVideoAdapter(Context context, String channelId, String schemeFrom) {
        this.context = context;
        this.channelId = channelId;
        this.schemeFrom = schemeFrom;
    }

    public void setFragment(VideoContainerProvider fragment) {
        this.fragment = fragment;
    }

    public void setData(List<Item> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSingleItem(Item item) {
        items.clear();
        if (item != null) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public List<Item> getData() {
        return items;
    }

    public Item getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public int getDataCount() {
        return items.size();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    protected int getItemViewType(int position) {
        return BixinItemUtils.isAd(getItem(position)) ? 1 : 0;
    }

    protected BixinVideoItemView createItemView(int viewType) {
        return new BixinVideoItemView(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BixinVideoItemView itemView = createItemView(getItemViewType(position));
        itemView.setId(position);
        itemView.setActionListener(fragment);
        itemView.setData(getItem(position), channelId);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on notifyDataSetChanged, since their data may have moved.
        return POSITION_NONE;
    }
}
