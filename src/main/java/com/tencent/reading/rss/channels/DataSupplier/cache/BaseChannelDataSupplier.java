package com.tencent.reading.rss.channels.DataSupplier.cache;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.cache.ChannelIdCache;
import com.tencent.reading.cache.ChannelIdStore;
import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.FixedPosItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.model.pojo.Publisher;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.LiveTopTag;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * One channel's list cache: the ordered ids (idStore), the items on disk (idCache), and for each
 * list showing the channel (by tag) the window of ids it has shown. Subclasses merge server pages
 * into it with updateByRefresh and updateByLoadMore.
 */
public abstract class BaseChannelDataSupplier {
    /** A list needs more items than this before it counts as longer than one screen. */
    public static final int minVisibleCount = 6;
    /** Items read from the cache per page. */
    protected static final int PAGE_SIZE = 20;

    /** The part of the id store a list has shown: ids top (inclusive) to bottom (exclusive). */
    public static class ChannelPosition {
        public int top;
        public int bottom;
    }

    /** How a list follows the store: mode 1 tracks its window in positionMap. */
    public static class ChannelState {
        public int mode = 1;
        public long touchTime;
    }

    protected final String channelId;
    protected final Channel channel;
    protected final String name;
    protected String channelKey;
    protected ChannelIdStore idStore;
    protected final ChannelIdCache idCache = ChannelIdCache.getInstance();
    protected final Map<String, ChannelId> channelIdMap = new HashMap<String, ChannelId>();
    protected final Map<String, ChannelPosition> positionMap = new HashMap<String, ChannelPosition>();
    protected final Map<String, ChannelState> stateMap = new HashMap<String, ChannelState>();
    /** Ids that are filtered out of new pages (deleted or disliked in this channel). */
    protected Set<String> cachedIds = new HashSet<String>();
    /** Ids each list (by tag) has shown. */
    protected final Map<String, Set<String>> shownIds = new HashMap<String, Set<String>>();
    /** Items in memory by id. */
    protected final Map<String, Item> itemMap = new HashMap<String, Item>();
    protected boolean cacheAvailable;

    public BaseChannelDataSupplier(String channelId, Channel channel, String name) {
        this.channelId = channelId;
        this.channel = channel;
        this.name = name;
    }

    public void setChannelKey(String key) {
        this.channelKey = key;
    }

    protected abstract void handleCacheParcel(ChannelIdCache.CacheParcel cacheParcel, String tag);

    protected abstract ChannelListResultWrapper readFromCache(int startIndex, boolean isForward, int count, ArrayList<String> idsToRemove, ChannelFetchType fetchType, boolean needUpdateIndex, String tag);

    public abstract ChannelListResultWrapper updateByLoadMore(int startIndex, int count, RssItemsByLoadMore loadMore, int direction, List<String> idsToRemove, String tag, boolean updatePosition);

    public abstract ChannelListResultWrapper updateByRefresh(ChannelId[] channelIds, Item[] items, RssChangeInfo changeInfo, String tag, ListItemData data, boolean updatePosition);

    /** Drops the store's ids and this object's records of them before a new parcel is loaded. */
    protected void resetCache(ChannelIdCache.CacheParcel cacheParcel) {
        synchronized (this.channelIdMap) {
            this.channelIdMap.clear();
        }
        this.positionMap.clear();
        this.shownIds.clear();
        this.itemMap.clear();
    }

    protected String getChannelTag(Channel channel) {
        return channel == null ? this.channelId : channel.getServerId();
    }

    private Set<String> getShownIds(String tag) {
        Set<String> ids = this.shownIds.get(tag);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            this.shownIds.put(tag, ids);
        }
        return ids;
    }

    /** Marks an id as shown in the list of tag; a true fresh also lifts it from the filtered ids. */
    protected void recordItem(String id, String tag, boolean fresh) {
        if (id == null) {
            return;
        }
        getShownIds(tag).add(id);
        if (fresh) {
            this.cachedIds.remove(id);
        }
    }

    /** Takes an id out of the list of tag; a true fresh also lifts it from the filtered ids. */
    protected void evictItem(String id, String tag, boolean fresh) {
        if (id == null) {
            return;
        }
        getShownIds(tag).remove(id);
        if (fresh) {
            this.cachedIds.remove(id);
        }
    }

    protected void resetChannel(String tag) {
        getShownIds(tag).clear();
        ChannelPosition position = this.positionMap.get(tag);
        if (position != null) {
            position.top = 0;
            position.bottom = 0;
        }
    }

    protected void persistItems(String tag, Item[] items) {
        if (items == null) {
            return;
        }
        for (Item item : items) {
            if (item != null) {
                recordItem(item.getId(), tag, false);
            }
        }
    }

    protected void storeItems(Item[] items) {
        if (items == null) {
            return;
        }
        synchronized (this.itemMap) {
            for (Item item : items) {
                if (item != null && item.getId() != null) {
                    this.itemMap.put(item.getId(), item);
                }
            }
        }
    }

    /** The new server copies replace the ids built from the old ones. */
    protected void resetItems(Item[] items) {
        if (items == null) {
            return;
        }
        synchronized (this.channelIdMap) {
            for (Item item : items) {
                if (item != null) {
                    this.channelIdMap.remove(item.getId());
                }
            }
        }
    }

    protected ChannelState getChannelState(String tag) {
        ChannelState state = this.stateMap.get(tag);
        if (state == null) {
            state = new ChannelState();
            this.stateMap.put(tag, state);
        }
        return state;
    }

    protected void touchChannel(String tag) {
        getChannelState(tag).touchTime = System.currentTimeMillis();
    }

    /** 1 when reading on at the end of the list, 0 when reading up from the top. */
    protected int getLoadFlag(boolean isForward) {
        return isForward ? 1 : 0;
    }

    /** One id per item, with its tag and whether the server fixed its position. */
    protected ChannelId[] buildChannelIds(Item[] items, RssChangeInfo changeInfo, FixedPosItem[] fixedPosItems) {
        if (items == null) {
            return new ChannelId[0];
        }
        Set<String> fixedIds = new HashSet<String>();
        if (fixedPosItems != null) {
            for (FixedPosItem fixedPosItem : fixedPosItems) {
                if (fixedPosItem != null) {
                    fixedIds.add(fixedPosItem.id);
                }
            }
        }
        ChannelId[] result = new ChannelId[items.length];
        synchronized (this.channelIdMap) {
            for (int i = 0; i < items.length; i++) {
                Item item = items[i];
                if (item == null) {
                    continue;
                }
                ChannelId channelId = new ChannelId(item.getId());
                channelId.articleType = item.getArticletype();
                channelId.chlid = this.channelId;
                channelId.title = item.getTitle();
                channelId.timestamp = StringUtils.parseLong(item.getTimestamp(), 0L);
                channelId.tag_color = item.getTag_title_color();
                channelId.tag_content = item.getTag_title_content();
                channelId.isFixPosition = fixedIds.contains(item.getId());
                this.channelIdMap.put(item.getId(), channelId);
                result[i] = channelId;
            }
        }
        return result;
    }

    /**
     * The ids above refreshFrom in the store, which a top load replaces. Example: store A, B, C
     * and refreshFrom C gives A, B. An empty or unknown refreshFrom gives none.
     */
    protected List<String> getRefreshedIds(String tag, String refreshFrom) {
        List<String> ids = new ArrayList<String>();
        if (StringUtils.isEmpty(refreshFrom) || this.idStore == null) {
            return ids;
        }
        for (ChannelId channelId : this.idStore.getRange(0, this.idStore.size(), true)) {
            if (channelId == null) {
                continue;
            }
            if (refreshFrom.equals(channelId.getId())) {
                return ids;
            }
            ids.add(channelId.getId());
        }
        return new ArrayList<String>();
    }

    /**
     * Drops null ids, repeats within the page and ids the store already holds, unless they are
     * about to be removed.
     */
    protected ChannelId[] filterDuplicates(ChannelId[] channelIds, List<String> idsToRemove, ListItemData data, Item[] items) {
        if (channelIds == null) {
            return new ChannelId[0];
        }
        Set<String> known = new HashSet<String>();
        if (this.idStore != null) {
            for (ChannelId channelId : this.idStore.getRange(0, this.idStore.size(), true)) {
                if (channelId != null) {
                    known.add(channelId.getId());
                }
            }
        }
        if (idsToRemove != null) {
            known.removeAll(idsToRemove);
        }
        List<ChannelId> result = new ArrayList<ChannelId>();
        for (ChannelId channelId : channelIds) {
            if (channelId != null && channelId.getId() != null && known.add(channelId.getId())) {
                result.add(channelId);
            }
        }
        return result.toArray(new ChannelId[result.size()]);
    }

    protected boolean isItemCached(Item item) {
        return item != null && this.cachedIds.contains(item.getId());
    }

    /** Drops null and filtered items; removedPositions gets their indexes in ascending order. */
    protected Item[] processItems(Item[] items, ArrayList<Integer> removedPositions) {
        if (items == null) {
            return new Item[0];
        }
        List<Item> kept = new ArrayList<Item>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null || isItemCached(items[i])) {
                removedPositions.add(i);
            } else {
                kept.add(items[i]);
            }
        }
        return kept.toArray(new Item[kept.size()]);
    }

    /** The divider marks old content; items already shown in some list are not counted as new. */
    protected boolean isExcludedFromDivider(Item item) {
        for (Set<String> ids : this.shownIds.values()) {
            if (ids.contains(item.getId())) {
                return true;
            }
        }
        return false;
    }

    protected void fillImages(Item[] items) {
        if (items == null) {
            return;
        }
        for (Item item : items) {
            if (item != null && (item.getThumbnails_qqnews() == null || item.getThumbnails_qqnews().length == 0)) {
                item.thumbnails_qqnews = item.getThumbnails();
            }
        }
    }

    protected void fillSubChannels(Item[] items) {
        if (items == null) {
            return;
        }
        for (Item item : items) {
            if (item != null && StringUtils.isEmpty(item.getChlid())) {
                item.setChlid(this.channelId);
            }
        }
    }

    protected void fillFlags(Item[] items) {
        if (items == null) {
            return;
        }
        for (Item item : items) {
            if (item != null && item.getFlagType() == null) {
                item.setFlagType("");
            }
        }
    }

    protected List<Item> fillTagsAndCollect(Item[] items) {
        List<Item> list = new ArrayList<Item>();
        if (items != null) {
            for (Item item : items) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    protected ChannelListResultWrapper buildChannelResult(String tag, Item[] items, List<String> idsToRemove, int direction, ChannelFetchType fetchType, int isOver, int topUnreadNum, Publisher publisher, List<Item> resultList, LiveTopTag[] liveTopTags, CyItemsByRefresh.ForecastInfo forecasts, RssItemsData.StorySubChannel[] storySubChannels, int newlyAddedCount, int jumpTo) {
        ChannelPosition position = this.positionMap.get(tag);
        if (fetchType == ChannelFetchType.FETCH_ALL && position != null && items != null && items.length > 0) {
            // The list shows these items alone: the store's first ones.
            position.top = 0;
            position.bottom = Math.min(this.idStore.size(), items.length);
        }
        ChannelListResultWrapper wrapper = ChannelListResultWrapper.getInstance(ChannelListResultWrapper.DataFrom.FROM_NET, fetchType, direction);
        wrapper.addIdsToRemove(idsToRemove);
        wrapper.addResultList(resultList);
        wrapper.setIsOver(isOver);
        wrapper.setTopUnreadNum(topUnreadNum);
        wrapper.setPublisher(publisher);
        wrapper.setLiveTopTags(liveTopTags);
        wrapper.setForecasts(forecasts);
        wrapper.setStorySubChannels(storySubChannels);
        wrapper.setNewlyAddedNewsIdsSize(newlyAddedCount);
        wrapper.setJumpToPosition(jumpTo);
        return wrapper;
    }

    /** Writes the store's ids and the given items; a top write puts them before the old ones. */
    protected void writeCache(boolean async, Item[] items, boolean atTop, int cacheVersion) {
        if (this.idStore != null) {
            this.idCache.write(this.channelId, this.idStore, items, atTop, cacheVersion);
        }
    }

    protected void writeAllToCache(boolean async, Item[] items, boolean atTop) {
        if (this.idStore != null) {
            writeCache(async, items, atTop, this.idStore.getCacheVersion());
        }
    }

    protected void setCacheAvailable(boolean available) {
        this.cacheAvailable = available;
    }

    public boolean hasCache(int type) {
        return this.cacheAvailable && this.idStore != null && this.idStore.size() > 0;
    }

    protected boolean isBothTrue(boolean first, boolean second) {
        return first && second;
    }

    protected boolean isReadable(int index) {
        return this.idStore != null && index >= 0 && index < this.idStore.size();
    }

    /** Loads the store from disk once, then reads the first page for the list of tag. */
    public Observable<ChannelListResultWrapper> loadCachedData(final String tag) {
        return Observable.fromCallable(new Callable<ChannelListResultWrapper>() {
            @Override
            public ChannelListResultWrapper call() {
                synchronized (BaseChannelDataSupplier.this) {
                    if (idStore == null) {
                        ChannelIdCache.CacheParcel parcel = idCache.readParcel(channelId);
                        if (parcel == null) {
                            return null;
                        }
                        handleCacheParcel(parcel, tag);
                    }
                    resetChannel(tag);
                    return readFromCache(0, true, PAGE_SIZE, new ArrayList<String>(), ChannelFetchType.FETCH_ALL, true, tag);
                }
            }
        }).filter(new Func1<ChannelListResultWrapper, Boolean>() {
            @Override
            public Boolean call(ChannelListResultWrapper wrapper) {
                return wrapper != null;
            }
        });
    }

    /** The page after the first screen, read from the store for the list of tag. */
    public Observable<ChannelListResultWrapper> loadSecondScreenData(String tag) {
        return fetch(PAGE_SIZE, true, ChannelFetchType.FETCH_MORE, new ArrayList<String>(), tag);
    }

    /**
     * Reads count items next to the list's window: after its bottom when isForward, else above its
     * top. Gives an empty local result when the store has nothing there.
     */
    public Observable<ChannelListResultWrapper> fetch(final int count, final boolean isForward, final ChannelFetchType fetchType, final ArrayList<String> idsToRemove, final String tag) {
        return Observable.fromCallable(new Callable<ChannelListResultWrapper>() {
            @Override
            public ChannelListResultWrapper call() {
                synchronized (BaseChannelDataSupplier.this) {
                    ChannelPosition position = positionMap.get(tag);
                    int start = position == null ? 0 : (isForward ? position.bottom : position.top);
                    if (isBothTrue(cacheAvailable, isReadable(isForward ? start : start - 1))) {
                        return readFromCache(start, isForward, count, idsToRemove, fetchType, true, tag);
                    }
                    return ChannelListResultWrapper.getInstance(ChannelListResultWrapper.DataFrom.FROM_LOCAL, fetchType, getLoadFlag(isForward));
                }
            }
        });
    }

    /** Reads count items next to the list's window, as fetch does. */
    public Observable<ChannelListResultWrapper> fetchChannelObservable(int count, boolean isForward, ChannelFetchType fetchType, ArrayList<String> idsToRemove, String tag) {
        return fetch(count, isForward, fetchType, idsToRemove, tag);
    }

    public boolean hasMore(String tag) {
        if (this.idStore == null) {
            return false;
        }
        ChannelPosition position = this.positionMap.get(tag);
        return this.idStore.getIsOver() == 0 || (position != null && position.bottom < this.idStore.size());
    }

    public boolean hasChannel(String tag) {
        return this.positionMap.containsKey(tag) || this.shownIds.containsKey(tag);
    }

    public int getCursorValue(int cursor) {
        ChannelPosition position = this.positionMap.get(this.name);
        if (position == null) {
            return 0;
        }
        return cursor == 0 ? position.top : position.bottom;
    }

    public void updateItem(Item item) {
        if (item == null || item.getId() == null) {
            return;
        }
        synchronized (this.itemMap) {
            if (this.itemMap.containsKey(item.getId())) {
                this.itemMap.put(item.getId(), item);
            }
        }
    }

    /** Whether the list of tag has shown the item. */
    public boolean isItemRead(Item item, int type, String tag) {
        Set<String> ids = this.shownIds.get(tag);
        return item != null && ids != null && ids.contains(item.getId());
    }

    /** Saves the list's shown ids to disk under key; only the memory copy when isMemoryCache. */
    public void saveCache(String key, String tag, boolean isMemoryCache) {
        setChannelKey(key);
        if (!isMemoryCache) {
            writeAllToCache(true, null, false);
        }
    }

    public void setChannelData(String key, String tag, boolean allCached2Cache) {
        saveCache(key, tag, !allCached2Cache);
    }

    /** Forgets the list of tag; the store stays for other lists. */
    public synchronized void clearChannel(String tag) {
        this.positionMap.remove(tag);
        this.stateMap.remove(tag);
        this.shownIds.remove(tag);
    }

    /** Forgets every list and the store in memory. */
    public synchronized void clear() {
        this.positionMap.clear();
        this.stateMap.clear();
        this.shownIds.clear();
        synchronized (this.channelIdMap) {
            this.channelIdMap.clear();
        }
        synchronized (this.itemMap) {
            this.itemMap.clear();
        }
        this.idStore = null;
        setCacheAvailable(false);
    }

    /** clear, and the channel's cache on disk as well. */
    public synchronized void clearAllCache() {
        clear();
        this.idCache.clear(this.channelId);
    }
}
