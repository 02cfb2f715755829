/*
 * Feeds the horizontal list inside a channel row. Each position's type comes from ChannelItemTypes
 * and selects a binder, which is created per view holder and stored as the item view's tag. The
 * binders work against itemProvider, a ListAdapterBase that is linked back to this adapter. When
 * headerCount is above zero, one extra slot follows the items; it gets type 19, a
 * SpecialEndBlockBinder, and its clicks go to the footer listener. Binding and clicks send
 * exposure and click reports through SpecialBlockReporter. The fluent setters let
 * ChannelItemAdapter repoint a reused adapter at a new item.
 */
package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.SpecialEndBlockBinder;
import com.tencent.reading.rss.channels.adapters.binder.SpecialHorizontalImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.SpecialHorizontalTextBinder;
import com.tencent.reading.rss.channels.adapters.binder.SpecialStyleBinder;
import com.tencent.reading.rss.channels.adapters.binder.VideoBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.support.SpecialBlockReporter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ChannelRecyclerAdapter extends RecyclerView.Adapter implements DataAdapter<Item> {
    /**
     * The outer row's item, passed along with every exposure and click report.
     */
    public Item currentItem;
    protected ChannelListAdapter.ItemPositionListener bindListener;
    protected Context context;
    private int headerCount;
    protected List<Item> items;
    /**
     * Handed to every binder. Its position field is kept equal to headerCount by the constructor
     * and by setHeaderCount.
     */
    protected ListAdapterBase itemProvider;
    protected ItemClickListener itemClickListener;
    private String channelId;
    private Handler handler;
    protected Channel channel;
    private View.OnClickListener footerClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int i);
    }

    @Override
    public int getItemViewType(int i) {
        // Position items.size() exists only when getItemCount adds the extra slot. For example, 5
        // items with headerCount 2 give 6 positions, and position 5 gets type 19.
        if (i == this.items.size()) {
            return 19;
        }
        return ChannelItemTypes.getItemType(0, this.items.get(i));
    }

    public ChannelRecyclerAdapter setFooterClickListener(View.OnClickListener onClickListener) {
        this.footerClickListener = onClickListener;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each new holder resets the provider's scrolling flag.
        this.itemProvider.isScrolling = false;
        BinderContract<Item> binder;
        // Type 0 and any type not listed fall back to the text binder. VideoBinder and
        // SpecialStyleBinder also receive the type itself.
        switch (i) {
            case 0:
                binder = new SpecialHorizontalTextBinder(this.context);
                break;
            case 1:
            case 4:
            case 7:
            case 13:
            case 14:
            case 17:
            case 21:
            case 22:
            case 23:
            case 24:
            case 41:
            case 43:
            case 47:
            case 62:
            case 63:
            case 64:
            case 65:
            case 107:
            case 109:
                binder = new SpecialHorizontalImageBinder(this.context);
                break;
            case 19:
                binder = new SpecialEndBlockBinder(this.context);
                break;
            case 37:
                binder = new VideoBinder(this.context);
                ((VideoBinder) binder).setViewType(i);
                break;
            case 38:
            case 39:
            case 40:
            case 44:
            case 45:
            case 48:
            case 61:
                binder = new SpecialStyleBinder(this.context);
                ((SpecialStyleBinder) binder).setViewType(i);
                break;
            default:
                binder = new SpecialHorizontalTextBinder(this.context);
                break;
        }
        // The binder inflates its view against itemProvider. The tag is what onBindViewHolder
        // later reads back.
        binder.bindView(null, this.itemProvider, viewGroup);
        View itemView = binder.getItemView();
        if (itemView != null) {
            itemView.setTag(binder);
        }
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Holders whose tag is not a BaseChannelListItemBinder are left unbound.
        if (viewHolder.itemView != null && (viewHolder.itemView.getTag() instanceof BaseChannelListItemBinder)) {
            final BaseChannelListItemBinder baseChannelListItemBinder = (BaseChannelListItemBinder) viewHolder.itemView.getTag();
            final Item item = this.itemProvider.getItem(new DataAdapter.PositionRange(i));
            // A null item is bound only by SpecialEndBlockBinder; any other binder skips the
            // position entirely, with no click listener, bind callback or report.
            if (item != null || (baseChannelListItemBinder instanceof SpecialEndBlockBinder)) {
                baseChannelListItemBinder.bindItem(item, i);
                View itemView = baseChannelListItemBinder.getItemView();
                if (itemView != null) {
                    // The listener is replaced on each bind and captures that bind's position and
                    // item. A position below items.size() is an item click, reported as a core
                    // item click; any other position is the trailing slot, reported as a "more"
                    // card click.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (i < ChannelRecyclerAdapter.this.items.size()) {
                                if (ChannelRecyclerAdapter.this.itemClickListener != null) {
                                    ChannelRecyclerAdapter.this.itemClickListener.onItemClick(view, i);
                                }
                                SpecialBlockReporter.reportCoreItemClick(ChannelRecyclerAdapter.this.context, item, ChannelRecyclerAdapter.this.currentItem, ChannelRecyclerAdapter.this.channel);
                                return;
                            }
                            if (ChannelRecyclerAdapter.this.footerClickListener != null) {
                                ChannelRecyclerAdapter.this.footerClickListener.onClick(view);
                            }
                            SpecialBlockReporter.reportMoreCardClick(ChannelRecyclerAdapter.this.context, ChannelRecyclerAdapter.this.currentItem, ChannelRecyclerAdapter.this.channel);
                        }
                    });
                }
                // For the trailing slot, the bind listener receives whatever item the provider
                // returned, which may be null.
                if (this.bindListener != null) {
                    this.bindListener.onItemPositionChanged(item, i);
                }
                if (baseChannelListItemBinder instanceof SpecialEndBlockBinder) {
                    SpecialBlockReporter.reportMoreCardExposure(this.context, this.currentItem, this.channel);
                } else {
                    SpecialBlockReporter.reportCoreItemExposure(this.context, item, this.currentItem, this.channel);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // headerCount acts only as a flag here: any positive value adds exactly one slot, so 3
        // items with headerCount 4 give 4 positions.
        if (this.headerCount > 0) {
            return this.items.size() + 1;
        }
        return this.items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public ChannelRecyclerAdapter setHeaderCount(int i) {
        this.headerCount = i;
        // Updating both fields together keeps the provider's position matching the adapter's
        // header count.
        this.itemProvider.position = i;
        return this;
    }

    public ChannelRecyclerAdapter(Context context2, List<Item> list, Handler handler2, Channel channel2, String str, ItemClickListener itemClickListener2, View.OnClickListener onClickListener, int i) {
        this.context = context2;
        this.items = list;
        this.handler = handler2;
        this.channel = channel2;
        this.channelId = str;
        this.itemClickListener = itemClickListener2;
        this.headerCount = i;
        this.footerClickListener = onClickListener;
        // initItemProvider reads the handler, channel, id and header count, so it must run after
        // they are assigned.
        initItemProvider();
    }

    private void initItemProvider() {
        this.itemProvider = new ListAdapterBase();
        ListAdapterBase provider = this.itemProvider;
        provider.title = this.channelId;
        provider.setHandler(this.handler);
        this.itemProvider.setAdapter(this);
        this.itemProvider.setChannel(this.channel);
        this.itemProvider.position = this.headerCount;
    }

    @Override
    public int getCount() {
        // The count includes the trailing slot when there is one.
        return getItemCount();
    }

    @Override
    public Item getItem(DataAdapter.PositionRange positionRange) {
        int i = positionRange.index;
        List<Item> list = this.items;
        // Out-of-range indexes and a null list yield null; for example, index 5 of a 5-item list
        // returns null.
        if (list != null && i >= 0 && i < list.size()) {
            return this.items.get(i);
        }
        return null;
    }

    public ChannelRecyclerAdapter setItems(List<Item> list) {
        // A null list is ignored and the old items remain. No change notification is sent, so the
        // caller has to refresh the adapter itself.
        if (list == null) {
            return this;
        }
        this.items = list;
        return this;
    }

    public ChannelRecyclerAdapter setBindListener(ChannelListAdapter.ItemPositionListener itemPositionListener) {
        this.bindListener = itemPositionListener;
        return this;
    }

    public ChannelRecyclerAdapter setCurrentItem(Item item) {
        this.currentItem = item;
        return this;
    }

    /**
     * Despite its name, this sets the provider's live status listener, and only when the provider
     * exists.
     */
    public ChannelRecyclerAdapter setScrollListener(ChannelListAdapter.LiveStatusListener liveStatusListener) {
        ListAdapterBase provider = this.itemProvider;
        if (provider != null) {
            provider.stateListener = liveStatusListener;
        }
        return this;
    }
}
