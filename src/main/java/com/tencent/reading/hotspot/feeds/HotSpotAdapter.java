package com.tencent.reading.hotspot.feeds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.hotspot.view.SingleImageItemViewWithTag;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.utils.SafeClickListener;

/**
 * The rows of a hot spot card under its top image: an image, the title and the hot tag of each
 * related item.
 */
public class HotSpotAdapter extends RecyclerView.Adapter<HotSpotAdapter.ItemHolder> {

    private final Context context;
    private Item[] items = new Item[0];
    private HotItemListener itemListener;

    public HotSpotAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(HotItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setItems(Item[] items) {
        this.items = items == null ? new Item[0] : items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SingleImageItemViewWithTag view = new SingleImageItemViewWithTag(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    /**
     * Rows come after the top image, so a row's item position is its index plus one.
     */
    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final Item item = items[position];
        SingleImageItemViewWithTag view = holder.view;
        view.setImageUrl(ChannelItemUtils.getCoverImageUrl(item));
        view.setTitle(ItemTextHelper.getSubTitleOrTitle(item));
        view.setTagIcon(ItemTextHelper.getHotTagIcon(item));
        final String cellId = FeedsUtils.getItemTag(item);
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemActionWithFlag(v, item, position + 1, position, cellId, "0", true);
                }
            }
        });
        if (itemListener != null) {
            itemListener.onReport(view, item, position + 1, position, cellId);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final SingleImageItemViewWithTag view;

        ItemHolder(SingleImageItemViewWithTag view) {
            super(view);
            this.view = view;
        }
    }
}
