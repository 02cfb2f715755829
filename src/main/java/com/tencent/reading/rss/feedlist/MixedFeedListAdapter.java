/*
 * Combines two adapters over one list of cells: cells that are ItemSection instances are drawn by
 * a ChannelListAdapter, and all others by an inner FeedListAdapter built from the same section
 * mapper. The constructor points both children back at this adapter for their items. A shared
 * DataChangeListener makes a change reported by either child rerun this adapter's
 * notifyDataSetChanged, which refills both children from this adapter's cells before notifying the
 * list. View types are split so the channel adapter's types come first and the item adapter's are
 * shifted past them. Most setters and events are forwarded to one or both children.
 */
package com.tencent.reading.rss.feedlist;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.rss.channels.adapters.BaseChannelAdapter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BaseSpecialListBinder;
import com.tencent.reading.rss.channels.adapters.binder.MediaHeaderBinder;
import com.tencent.reading.rss.channels.adapters.binder.SpecialBigImageBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.controller.LoadController;
import com.tencent.reading.rss.channels.formatter.ItemFormatter;
import com.tencent.reading.rss.channels.formatter.VideoAutoPlayController;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell.item.ItemSection;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MixedFeedListAdapter<Adapter extends ChannelListAdapter> extends FeedListAdapter {

    /**
     * Adapter is the concrete channel adapter type, handed back unchanged by getChannelAdapter.
     */
    private Adapter channelAdapter;
    /**
     * Draws the rows that are not ItemSection; it is created in the constructor and given this
     * adapter's cell list on every notify.
     */
    protected FeedListAdapter itemAdapter;
    private BaseChannelAdapter.ItemExposureListener itemExposureListener;
    /**
     * Gates onItemVisible only; reporting stays on until setExposureReportEnabled turns it off.
     */
    private boolean exposureReportEnabled = true;
    private LoadController loadController;
    private VideoAutoPlayController videoAutoPlayController;

    public Adapter getChannelAdapter() {
        return channelAdapter;
    }

    public MixedFeedListAdapter(Context context, FeedSectionMapper<Cell<Item>, Item> sections, Adapter adapter) {
        super(context, sections);
        this.context = context;
        // Positions asked of the item adapter are answered from this adapter through the provider
        // below.
        itemAdapter = new FeedListAdapter(context, sections);
        itemAdapter.setFeedItemProvider(new FeedItemProvider() {
            @Override
            public Cell<Item> getFeedItemAt(int position) {
                return getItemHolder(position);
            }

            @Override
            public Cell<Item> getFeedItemFor(PositionRange range) {
                return MixedFeedListAdapter.this.getItem(range);
            }
        });

        this.channelAdapter = adapter;
        // The channel adapter likewise reads items through ItemAdapterHost. Items it changes or
        // inserts are wrapped into cells by the section mapper for this adapter's channel and
        // placed in this adapter's list at the given position.
        this.channelAdapter.setFeedList(this);
        channelAdapter.setItemHost(new ItemAdapterHost() {
            @Override
            public Item getItemAt(int position) {
                return MixedFeedListAdapter.this.getItemAt(position);
            }

            @Override
            public Item getItemFor(PositionRange range) {
                return MixedFeedListAdapter.this.getItemOf(range);
            }

            @Override
            public void onItemChanged(Item item, int position) {
                insertItem(sections.createSection(item, channel), position);
            }

            @Override
            public void onItemsInserted(List<? extends Item> items, int position) {
                insertItems(sections.createSections(items, channel), position);
            }
        });

        // One listener serves both children, so a change reported by either goes through this
        // adapter's notifyDataSetChanged and refills both.
        DataChangeListener dataChangeListener = new DataChangeListener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }
        };

        itemAdapter.setChangeListener(dataChangeListener);
        adapter.setDataChangeListener(dataChangeListener);
    }

    @Override
    public void setItemPositionListener(ChannelListAdapter.ItemPositionListener positionListener) {
        // The same listener is used by the item adapter for positions and by the channel adapter
        // for pages.
        itemAdapter.setItemPositionListener(positionListener);
        channelAdapter.setPageListener(positionListener);
    }

    /**
     * Each row the list view reports as visible counts as one exposure of its item, while
     * exposure reporting is on.
     */
    @Override
    public void onItemVisible(int startIndex, int length) {
        // Needs both the enabled flag and a listener; a null item at startIndex is skipped.
        if (exposureReportEnabled && itemExposureListener != null) {
            Item item = getItemAt(startIndex);
            if (item != null) {
                itemExposureListener.onItemExposed(item, startIndex);
            }
        }
    }

    public void setItemExposureListener(BaseChannelAdapter.ItemExposureListener listener) {
        this.itemExposureListener = listener;
    }

    public void setExposureReportEnabled(boolean enabled) {
        this.exposureReportEnabled = enabled;
    }

    /**
     * Takes an android.widget.ListView because setTagsEnabled casts listView to that class. The
     * item adapter is bound before the channel adapter is attached.
     */
    public void attach(android.widget.ListView listView,
                       ChannelListAdapter.ScrollListener scrollListener,
                       Handler handler,
                       Channel channel,
                       String channelId,
                       ChannelConfig channelConfig) {
        this.listView = listView;
        itemAdapter.bindListView(listView, scrollListener, handler, channelConfig);
        channelAdapter.attach(listView, scrollListener, handler, channel, channelId, channelConfig);
    }

    @Override
    public void setFormatter(ItemFormatter formatter) {
        itemAdapter.setFormatter(formatter);
        channelAdapter.setFormatter(formatter);
    }

    @Override
    public void setChannelController(ChannelEventListener controller) {
        itemAdapter.setChannelController(controller);
        channelAdapter.setController(controller);
    }

    @Override
    public void setItemActionListener(ChannelListAdapter.ItemActionListener itemActionListener) {
        itemAdapter.setItemActionListener(itemActionListener);
        channelAdapter.setDismissListener(itemActionListener);
    }

    @Override
    public void setItemEventListener(ChannelListAdapter.ItemEventListener itemEventListener) {
        itemAdapter.setItemEventListener(itemEventListener);
        channelAdapter.setEventListener(itemEventListener);
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        channelAdapter.setLastRequestTime(lastRefreshTime);
    }

    @Override
    public void setEnabled(boolean enable) {
        itemAdapter.setEnabled(enable);
        channelAdapter.setImageLoadEnabled(enable);
    }

    public List<Item> getItems2() {
        return channelAdapter.getItems();
    }

    @Override
    public SearchKeywordHighlighter getSearchHelper() {
        return itemAdapter.getSearchHelper();
    }

    public void setAutoRefresh(boolean isAutoRefresh) {
        channelAdapter.setFlagVisible(isAutoRefresh);
    }

    @Override
    public void setAdReportListener(AdExposureReporter adReportListener) {
        itemAdapter.setAdReportListener(adReportListener);
        channelAdapter.setAdReportListener(adReportListener);
    }

    @Override
    public void setViewRecycler(ViewRecycler recycler) {
        channelAdapter.setViewRecycler(recycler);
        itemAdapter.setViewRecycler(recycler);
    }

    @Override
    public int getItemViewType(int position) {
        // item adapter types are numbered after the channel adapter's types
        int type = itemAdapter.getItemViewType(position);
        // A negative type means the item adapter has no section for the cell, so the channel
        // adapter's own type is used. With 5 channel types, item type 2 becomes 7, so the two
        // ranges never overlap.
        if (type < 0) {
            return channelAdapter.getItemViewType(position);
        } else {
            return type + channelAdapter.getViewTypeCount();
        }
    }

    @Override
    public int getPosition(int position, Item item) {
        // Maps the result the same way as getItemViewType: with 5 channel types, an item result of
        // 0 becomes 5, and a negative result falls back to the channel adapter's computeItemType.
        int type = itemAdapter.getPosition(position, item);
        if (type < 0) {
            return channelAdapter.computeItemType(position, item);
        } else {
            return type + channelAdapter.getViewTypeCount();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Sum of both ranges: 5 channel types plus 3 item types give 8, covering the values 0 to 7
        // that getItemViewType returns.
        return itemAdapter.getViewTypeCount() + channelAdapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 判断当前cell是群内容还是item内容，从而决定适配顺序
        // ItemSection为群内容
        Cell<Item> baseItemHolder = itemAdapter.getFeedItem(position);
        // convertView is passed through unchanged to whichever child draws the row.
        if (baseItemHolder instanceof ItemSection) {
            return channelAdapter.getView(position, convertView, parent);
        } else {
            return itemAdapter.getView(position, convertView, parent);
        }
    }

    @Override
    protected void applyContentDescription(int position, View view) {
        itemAdapter.applyContentDescription(position, view);
    }

    @Override
    public void release() {
        // The channel adapter is released first, then the item adapter.
        channelAdapter.release();
        itemAdapter.release();
    }

    @Override
    public void setVideoHolderViewListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
        itemAdapter.setVideoHolderViewListener(videoHolderViewListener);
        channelAdapter.setVideoListener(videoHolderViewListener);
    }

    public void registerSkinListener() {
        // Reaches only the channel adapter's skin callback.
        channelAdapter.registerSkinListener();
    }

    public void clearAll() {
        // Resets the channel adapter's state and, like pause, refreshes the item adapter's visible
        // holders.
        channelAdapter.clearState();
        itemAdapter.refreshVisibleHolders();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds both children from this adapter's cells. The channel adapter receives each
        // cell's Item in list order, and the item adapter receives the cell list itself; both are
        // emptied first so nothing from the previous round remains.
        channelAdapter.clearItems();
        if (getItems() != null && getItems().size() > 0) {
            for (Cell<Item> item : (List<Cell<Item>>) getItems()) {
                channelAdapter.appendItem(item.getData());
            }
        }
        itemAdapter.clearItems();
        itemAdapter.setItems(getItems());

        // With 10 cells, both children should hold 10 entries; a debug build throws if the counts
        // differ.
        if (DisplayUtils.isDebug() && itemAdapter.getItems().size() != channelAdapter.getItems().size()) {
            throw new RuntimeException("fatal, listAdapter and oldAdapter is different in data count");
        }
        // Runs only after both children are refilled, so the list sees current data from both when
        // it asks for rows again.
        super.notifyDataSetChanged();
    }

    @Override
    public void onCommentAgreeEvent(CommentAgreeEvent event) {
        itemAdapter.onCommentAgreeEvent(event);
    }

    @Override
    public void onItemsEvent(ArrayList arrayList, int type, String page) {
        itemAdapter.onItemsEvent(arrayList, type, page);
    }

    @Override
    public void onItemEvent(String itemId, Item item) {
        // A null item is dropped; otherwise the event goes to whichever child isChannelItem picks
        // for the item.
        if (null == item) {
            return;
        }
        if (isChannelItem(item)) {
            channelAdapter.onItemEvent(itemId, item);
        } else {
            itemAdapter.onItemEvent(itemId, item);
        }
    }

    /**
     * Finds the first cell whose tag equals the item's id and reports whether that cell is an
     * ItemSection. For cells tagged a (an ItemSection) and b (a plain cell), id a gives true and
     * id b gives false. An id with no cell gives false, sending it to the item adapter, while a
     * null or empty list gives true, sending it to the channel adapter.
     */
    private boolean isChannelItem(Item item) {
        List<Cell<Item>> items = getItems();
        if (getItems() == null || getItems().size() == 0) {
            return true;
        }
        for (Cell<Item> cell : items) {
            if (item.getId().equals(cell.getTag())) {
                return cell instanceof ItemSection;
            }
        }
        return false;
    }

    @Override
    public void onPageEvent(String page) {
        // The item is found by page title here but by id in onDuration; a page with no matching
        // item is ignored.
        Item item = findItemByTitle(page);
        if (null == item) {
            return;
        }
        if (isChannelItem(item)) {
            channelAdapter.onPageEvent(page);
        } else {
            itemAdapter.onPageEvent(page);
        }
    }

    @Override
    public void onDuration(String page, long duration) {
        Item item = findItemById(page);
        if (null == item) {
            return;
        }
        if (isChannelItem(item)) {
            channelAdapter.onDuration(page, duration);
        } else {
            itemAdapter.onDuration(page, duration);
        }
    }

    @Override
    public Item transformItem(Item item) {
        return itemAdapter.transformItem(item);
    }

    public MixedFeedListAdapter setLiveStatusListener(ChannelListAdapter.LiveStatusListener liveStatusListener) {
        channelAdapter.setLiveStatusListener(liveStatusListener);
        return this;
    }

    public void setTagsEnabled(boolean enabled) {
        // Walks only the list's attached child views, so rows off screen are left alone. A row's
        // playing state is set when its tag is a special-list or big-image binder, or a
        // MediaHeaderBinder holding one as its clipboard stub; other tags are skipped.
        if (listView != null) {
            View child;
            int childCount = ((android.widget.ListView) listView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                child = ((android.widget.ListView) listView).getChildAt(i);
                if (child != null) {
                    Object tag = child.getTag();
                    if (tag instanceof BaseSpecialListBinder) {
                        ((BaseSpecialListBinder) tag).setPlaying(enabled);
                    } else if (tag instanceof MediaHeaderBinder
                            && ((MediaHeaderBinder) tag).getClipboardStub() instanceof BaseSpecialListBinder) {
                        ((BaseSpecialListBinder) ((MediaHeaderBinder) tag).getClipboardStub()).setPlaying(enabled);
                    } else if (tag instanceof SpecialBigImageBinder) {
                        ((SpecialBigImageBinder) tag).setPlaying(enabled);
                    } else if (tag instanceof MediaHeaderBinder
                            && ((MediaHeaderBinder) tag).getClipboardStub() instanceof SpecialBigImageBinder) {
                        ((SpecialBigImageBinder) ((MediaHeaderBinder) tag).getClipboardStub()).setPlaying(enabled);
                    }
                }
            }
        }
    }

    public void setLoadController(LoadController loadController) {
        this.loadController = loadController;
    }

    public void setVideoAutoPlayController(VideoAutoPlayController controller) {
        this.videoAutoPlayController = controller;
    }

    /**
     * The like count comes with the broadcast; the row of the item is rebound to show it.
     */
    public void updateLikeCount(String itemId, long likeCount) {
        // An id not in the list is ignored. The count is stored as a string, and the full notify
        // refills both children before the row is drawn again.
        Item item = findItemById(itemId);
        if (item == null) {
            return;
        }
        item.setLikeCount(String.valueOf(likeCount));
        notifyDataSetChanged();
    }

    /**
     * Rows read the up (like) count and state again when bound, so only a list that holds the item
     * is rebound.
     */
    public void updateUpCount(Item item) {
        // Only the id is looked up here; unlike updateLikeCount, nothing is written to the item.
        if (item != null && findItemById(item.getId()) != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * While the list scrolls, the channel rows (GIFs) check again whether they are in view.
     */
    public void onScrollChanged() {
        // When the channel adapter has no inner adapter, nothing is rechecked.
        if (channelAdapter.innerAdapter != null) {
            channelAdapter.innerAdapter.onViewsReady();
        }
    }

    /**
     * The page is stopped: the visible feed rows let go of what they play.
     */
    public void pause() {
        itemAdapter.refreshVisibleHolders();
    }

    /**
     * The adapter asks for no pages itself: the list's load-more footer loads them, with paging
     * off too (已订阅 pages like any channel).
     */
    public void setPagingEnabled(boolean enabled) {
    }

    /**
     * Implemented in the constructor to rerun notifyDataSetChanged; both children hold that same
     * instance.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Lets the channel adapter read and change this adapter's items without holding the cell list;
     * changes arrive as Items and are turned into cells by the constructor's implementation.
     */
    public interface ItemAdapterHost {

        Item getItemAt(int pos);

        Item getItemFor(PositionRange range);

        void onItemChanged(Item item, int position);

        void onItemsInserted(List<? extends Item> items, int position);


    }


    /**
     * Lets the item adapter read cells from this adapter, either by position or by range.
     */
    public interface FeedItemProvider {
        Cell<Item> getFeedItemAt(int position);

        Cell<Item> getFeedItemFor(DataAdapter.PositionRange range);
    }
}
