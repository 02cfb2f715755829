/*
 * Adapts a list of Cell<Item> wrappers for an Android ListView. It stores each listener, formatter
 * and flag locally and copies it onto the binder at the same time, so both always refer to the
 * same object. Item lookups go through an optional FeedItemProvider first and fall back to the
 * base adapter's list. Callbacks for events on single items, pages and durations are either
 * forwarded to the feed event listener or wrapped as FeedEvents and sent to the binders of the
 * rows on screen. transformItem copies live fields from a freshly loaded item onto the matching
 * item already in the list, keeping that object in place.
 */
package com.tencent.reading.rss.feedlist;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.rapidview.container.RecycleBin;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.MediaHeaderBinder;
import com.tencent.reading.rss.channels.adapters.binder.welfare.WelfareSignInBinder;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.formatter.ChannelFormatter;
import com.tencent.reading.rss.channels.formatter.ItemFormatter;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.event.FeedBarEvent;
import com.tencent.reading.rss.feedlist.event.FeedEvent;
import com.tencent.reading.rss.feedlist.event.PageEvent;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedListAdapter extends BaseFeedListAdapter {

    protected ChannelListAdapter.ItemPositionListener itemActionListener;

    protected ChannelListAdapter.ItemEventListener feedEventListener;

    protected ChannelListAdapter.ItemActionListener itemListener;

    protected ChannelListAdapter.ScrollListener viewListener;

    public ChannelEventListener channelController;

    public ChannelFormatter formatter;

    protected SearchKeywordHighlighter searchHelper;

    private MixedFeedListAdapter.FeedItemProvider itemProvider;

    private AdExposureReporter adReportListener;

    protected boolean enabled = true;

    protected boolean loading = false;

    protected boolean pendingRefresh = false;

    protected ListVideoHolderView.VideoHolderViewListener videoListener = null;

    protected RecycleBin containerHolder = new RecycleBin();

    /**
     * Returns the Cell wrapper rather than its Item, through the same provider-or-base route as
     * getItemHolder, so code holding this as a plain adapter receives cells.
     */
    @Override
    public Object getItem(int position) {
        return getItemHolder(position);
    }

    public FeedListAdapter(Context context, FeedSectionMapper mapper) {
        super(context, mapper);
    }

    public FeedListAdapter setFeedItemProvider(MixedFeedListAdapter.FeedItemProvider itemProvider) {
        this.itemProvider = itemProvider;
        return this;
    }

    /**
     * Stores the listener here and hands it to the binder. Set it only through this method,
     * because assigning just the field would leave the binder holding the old listener.
     */
    public void setItemActionListener(ChannelListAdapter.ItemActionListener listener) {
        this.itemListener = listener;
        binder.setAdapterListener(listener);
    }

    /**
     * The itemActionListener field holds the position listener. onBindItemView reads it and
     * reports each bound position.
     */
    public void setItemPositionListener(ChannelListAdapter.ItemPositionListener ItemPositionListener) {
        this.itemActionListener = ItemPositionListener;
        binder.itemActionListener = ItemPositionListener;
    }

    /**
     * After the base class binds the list, this keeps the list view and scroll listener and then
     * copies the current formatter onto the binder. A formatter set before binding therefore
     * reaches the binder here, and one set afterwards reaches it through setFormatter.
     */
    public void bindListView(ListView listView, ChannelListAdapter.ScrollListener listener, Handler handler, ChannelConfig channel) {
        super.bindListView(listView, handler, channel);
        this.listView=listView;
        this.viewListener = listener;
        binder.setViewListener(listener);

        // For adapters use channel formatter
        binder.formatter = formatter;
    }

    /**
     * An ItemFormatter is stored in a ChannelFormatter field, so it must be a ChannelFormatter
     * subtype. The binder gets the same instance.
     */
    public void setFormatter(ItemFormatter formatter) {
        this.formatter = formatter;
        binder.formatter = formatter;
    }

    public void setChannelController(ChannelEventListener channelController) {
        this.channelController = channelController;
        binder.channelController = channelController;
    }

    public void setItemEventListener(ChannelListAdapter.ItemEventListener listener) {
        this.feedEventListener = listener;
        binder.setFeedEventListener(listener);
    }

    /**
     * Mirrors the flag onto the binder so the adapter and the binder never disagree on it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        binder.enabled = enabled;
    }

    @Override
    protected void onBindItemView(Cell item, View convertView, int position) {
        // The base binding runs first, then the content description is applied. The position
        // listener is told about the cell only when the cell carries data, so a cell with null
        // data never reaches the listener.
        super.onBindItemView(item, convertView, position);
        applyContentDescription(position, convertView);
        if (itemActionListener != null && item.getData() != null) {
            itemActionListener.onItemPositionChanged((Item) item.getData(), position);
        }
    }

    /**
     * When a provider is set it fully replaces the base list for position lookups. The base list
     * is used only when no provider is set.
     */
    public Cell<Item> getItemHolder(int position) {
        if(itemProvider!=null){
            return itemProvider.getFeedItemAt(position);
        }else{
            return ((Cell)super.getItem(position));
        }
    }

    /**
     * Uses the same provider-first rule as getItemHolder, applied to a position range.
     */
    @Override
    public Cell<Item> getItem(DataAdapter.PositionRange range) {
        if (itemProvider != null) {
            return itemProvider.getFeedItemFor(range);
        } else {
            return super.getItem(range);
        }
    }

    /**
     * Unwraps the cell, returning null when no cell exists at the position.
     */
    public Item getItemAt(int position) {
        Cell<Item> holder = getItemHolder(position);
        return (holder == null) ? null : holder.getData();
    }

    public Item getItemOf(DataAdapter.PositionRange range) {
        Cell<Item> holder = getItem(range);
        return (holder == null) ? null : holder.getData();
    }

    /**
     * Compares the item's id with each cell's tag and removes every matching cell, not just the
     * first one. It returns quietly for a null item or a null list.
     */
    public void removeItem(Item item) {
        if(item == null) {
            return;
        }
        if (getItems() == null) {
            return;
        }
        for (Iterator<Cell<Item>> it = getItems().iterator();it.hasNext();){
            Cell<Item> holder = it.next();
            if (item.getId().equals(holder.getTag())) {
                it.remove();
            }
        }
    }

    /**
     * 仅仅用来进行数据包装, 不直接对 items 进行包装.
     * */
    @SuppressWarnings("unchecked")
    public List<? extends Cell<Item>> wrapItems(List<Item> items) {
        // Builds cells through the item factory for the current channel and returns them. The
        // adapter's own list is left unchanged.
        return this.itemFactory.createSections(items, channel);
    }

    /**
     * 仅仅用来进行数据包装, 不直接对 item 进行包装
     * */
    @SuppressWarnings("unchecked")
    public int getPosition(int index, Item item) {
        // Builds a temporary cell only so that computeItemType can be applied to it with the given
        // index. The value that method yields is returned, and the cell is then discarded.
        Cell<Item> holder = (Cell<Item>) this.itemFactory.createSection(item, channel);
        return computeItemType(index, holder);
    }

    public SearchKeywordHighlighter getSearchHelper() {
        return searchHelper;
    }

    public void setAdReportListener(AdExposureReporter listener) {
        this.adReportListener = listener;
        binder.setAdReporter(adReportListener);
    }

    /**
     * Calls onRecycle on each ItemBinder tag among the ListView's current children, so only rows
     * that are on screen are reached.
     */
    public void refreshVisibleHolders() {
        if (listView != null) {
            for (int i = 0; i < ((ListView)listView).getChildCount(); i ++) {
                if (((ListView)listView).getChildAt(i).getTag() instanceof ItemBinder) {
                    ((ItemBinder) ((ListView)listView).getChildAt(i).getTag()).onRecycle(listView);
                }
            }
        }
    }

    /**
     * 辅助控件的 ContentDescription
     * */
    protected void applyContentDescription(int position, View convertView) {
        // Reads the adapter's own items list directly, not getItemHolder. It returns early for a
        // null view, a negative position or a position past the end of the list, and it sets a
        // description only when the item's description is non-empty.
        if (convertView == null || position < 0) {
            return;
        }

        if (items == null || position >= items.size()) {
            return;
        }

        Cell<Item> item = (Cell<Item>) items.get(position);
        if (item.getData() != null && !StringUtils.isEmpty(item.getData().getContentDescription())) {
            setDescription(convertView, item.getData().getContentDescription());
        }
    }

    /**
     * Compares the key that ItemTypes builds from each item and the channel id with the given
     * string. The first cell with data whose key is non-empty and equal is returned, or null if
     * none matches.
     */
    protected Item findItemByTitle(String title) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Cell<Item> holder = (Cell<Item>) items.get(i);
                String itemKey = ItemTypes.getItemKey(holder.getData(), channelId);
                if (holder.getData() != null && !TextUtils.isEmpty(itemKey) && itemKey.equals(title)) {
                    return holder.getData();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first item whose non-null id equals itemId. Cells that are null, have no data or
     * have a null id are skipped.
     */
    protected Item findItemById(String itemId) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Cell<Item> holder = (Cell<Item>) items.get(i);
                if (holder != null && holder.getData() != null && holder.getData().getId() != null && holder.getData().getId().equals(itemId)) {
                    return holder.getData();
                }
            }
        }
        return null;
    }

    // Searches only the currently visible rows
    protected BinderContract findViewHolderById(String itemId) {
        if (listView != null) {
            for (int i = 0; i < ((ListView)listView).getChildCount(); i ++) {
                View child = ((ListView)listView).getChildAt(i);
                if (child == null) {
                    continue;
                }
                Object tag = child.getTag();
                // Only tags that implement BinderContract and report a non-null item id equal to
                // itemId match. Children that are null or carry other tags are passed over.
                if (tag instanceof BinderContract) {
                    BinderContract holder = (BinderContract) tag;
                    if (holder.getItemId() != null && holder.getItemId().equals(itemId)) {
                        return holder;
                    }
                }
            }
        }
        return null;
    }

    public void setVideoHolderViewListener(ListVideoHolderView.VideoHolderViewListener listener) {
        this.videoListener = listener;
        binder.setVideoListener(videoListener);
    }

    public void onCommentAgreeEvent(CommentAgreeEvent event) {
        // Every cell whose reply_id equals the event's replyId gets the new like count, and
        // notifyDataSetChanged runs once per match. An empty replyId or an empty list does
        // nothing.
        if (event != null && !StringUtils.isEmpty(event.replyId) && !CollectionUtils.isEmpty(items)) {
            for (Cell<Item> cell : (List<Cell<Item>>) items) {
                if (cell != null && event.replyId.equals(cell.getData().reply_id)) {
                    cell.getData().setLikeCount(event.likeCount);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemsEvent(ArrayList items, int type, String key) {
        // Passes the event to the feed event listener and drops it when no listener is set.
        if(feedEventListener != null){
            feedEventListener.onListEvent(items, type, key);
        }
    }

    @Override
    public void onItemEvent(String itemId, Item item) {
        if(feedEventListener != null){
            feedEventListener.onItemKeyEvent(itemId, item);
        }
    }

    @Override
    public void onPageEvent(String replyId) {
        // Finds the item by its key rather than by id, then sends a PageEvent carrying that item's
        // id, not the string passed in, to the visible binders.
        Item item = findItemByTitle(replyId);
        if (item == null) {
            return;
        }
        dispatchEvent(new PageEvent(item.getId()));
    }

    @Override
    public void onDuration(String replyId, long duration) {
        // The lookup tries the item id first and the reply id second. The duration is stored as
        // text, so 1500 becomes "1500" in notecount, before the event is sent. If neither lookup
        // finds an item, nothing is stored or sent.
        Item item = findItemById(replyId);
        if (item == null) {
            item = findItemByReplyId(replyId);
        }

        if (item != null) {
            item.setNotecount(String.valueOf(duration));
        }

        if (item == null) {
            return;
        }
        dispatchEvent(new FeedBarEvent(replyId, item));
    }

    /**
     * Only ItemBinder tags on the rows now on screen receive the event. Rows bound later learn of
     * it only through data that the caller changed before dispatching.
     */
    private void dispatchEvent(FeedEvent event) {
        if (listView != null) {
            for (int i = 0; i < ((ListView)listView).getChildCount(); i ++) {
                if (((ListView)listView).getChildAt(i).getTag() instanceof ItemBinder) {
                    ((ItemBinder) ((ListView)listView).getChildAt(i).getTag()).onNotifyBinder(event);
                }
            }
        }
    }

    @Deprecated
    public void setItemSelected(String replyId, boolean isSelected) {
        // The item is found by id and its binder among the visible rows. onSignInSuccess is called
        // when that binder is a WelfareSignInBinder itself or is the delegate of a
        // MediaHeaderBinder; in any other case nothing happens.
        Item item = findItemById(replyId);
        if (item == null) {
            return;
        }
        BinderContract holder = findViewHolderById(item.getId());
        if (holder instanceof WelfareSignInBinder) {
            WelfareSignInBinder binder = (WelfareSignInBinder) holder;
            binder.onSignInSuccess(isSelected);
        } else if (holder instanceof MediaHeaderBinder) {
            MediaHeaderBinder headerHolder = (MediaHeaderBinder) holder;
            if (headerHolder.getDelegate() instanceof WelfareSignInBinder) {
                WelfareSignInBinder binder = (WelfareSignInBinder) headerHolder.getDelegate();
                binder.onSignInSuccess(isSelected);
            }
        }
    }

    /**
     * Returns the first cell's item whose non-null reply_id equals the given value, or null when
     * none matches.
     */
    private Item findItemByReplyId(String replyId) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Cell<Item> holder = (Cell<Item>) items.get(i);
                if (holder != null && holder.getData().reply_id != null && holder.getData().reply_id.equals(replyId)) {
                    return holder.getData();
                }
            }
        }
        return null;
    }

    @Override
    public Item transformItem(Item newItem) {
        // A null input returns null without searching and without notifying the list.
        if (newItem == null) {
            return null;
        }
        Item oldItem = null;
        String newItemId = newItem.getId();
        if (items != null){
            int size = this.items.size();
            // The oldItem == null test is what ends the outer loop after a sub-item match, because
            // the inner break only leaves the sub-item loop.
            for (int i = 0; i < size && oldItem == null; i++) {
                Cell<Item> cell = (Cell<Item>) this.items.get(i);

                Item item = cell.getData();
                if (item == null) {
                    continue;
                }

                if (item.getId() != null) {
                    if (item.getId().equals(newItemId)) {
                        oldItem = item;
                        break;
                    }
                } else {
                    // Items without an id may hold a list of sub-items
                    int type = computeItemType(defaultViewType, cell);
                    if (type == 12 || type == 16) {
                        Item[] subItems = item.getSpecialListItems();
                        for (Item subItem : subItems){
                            if (subItem.getId().equals(newItemId)) {
                                oldItem = item;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The fields are copied onto the existing object, so cells and binders that still
        // reference it see the new values without being rebuilt.
        if(oldItem != null){ // 仅仅改变属性. 对象不变
            // 贴上 Live 消息
            oldItem.setLive_info(newItem.getLive_info());

            oldItem.setVideo_channel(newItem.getVideo_channel());

            //电视直播状态
            if(oldItem.getRoseLiveStatus() != null && !oldItem.getRoseLiveStatus().equals(newItem.getRoseLiveStatus())){
                updateLiveStatus(oldItem, newItem);
            }
            oldItem.setRoseLiveStatus(newItem.getRoseLiveStatus());
        }

        // The list is refreshed even when no existing item matched. The caller receives the
        // updated old object, or null when no match was found.
        notifyDataSetChanged();

        return oldItem;
    }

}
