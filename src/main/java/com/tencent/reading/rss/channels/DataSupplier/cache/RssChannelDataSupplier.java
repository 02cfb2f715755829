/*
 * Keeps a channel's feed list in memory and in the local cache. Pages from the server, from a
 * refresh or a load-more, are merged into an id store (ChannelIdStore), an item cache and a
 * per-tag window of rows, and stored pages are read back out. Both update paths hold the object's
 * lock and run ids and items through the same chain: expand wrapped items, build ids, filter
 * duplicates, realign items to ids, process, drop the ids of removed items, place fixed-position
 * items, then fill tags, images and sub-channels. channelIdMap, idStore, idCache and positionMap
 * are state that nearly every method reads or changes. A ChannelPosition's top and bottom bound
 * the store rows already handed to the list for a tag.
 */
package com.tencent.reading.rss.channels.DataSupplier.cache;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.cache.ChannelDataCache;
import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.cache.ChannelIdCache;
import com.tencent.reading.cache.ChannelIdStore;
import com.tencent.reading.cleanup.CleanUtil;
import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.FixedPosItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.model.pojo.Publisher;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.plugin.verticlal.VerticalChannelHelper;
import com.tencent.reading.rapidview.feed.RapidItemBinder;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.ChannelUpdater;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelDebugRecorder;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.event.NamedCountEvent;
import com.tencent.reading.rss.util.DislikeManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Concrete channel supplier built on BaseChannelDataSupplier. It supplies the cache-parcel,
 * cache-read, refresh and load-more handling and the divider and fixed-position logic these need.
 */
public class RssChannelDataSupplier extends BaseChannelDataSupplier {
    /**
     * Single divider row, article type "19" with id "divider_id". It is created on first use in
     * addDividerItem and reused after that. addDividerId reads its id, so it must run after
     * addDividerItem. Otherwise the put fails inside its try, and the original ids come back
     * unchanged.
     */
    private Item dividerItem;

    public RssChannelDataSupplier(String key, Channel channel, String name) {
        super(key, channel, name);
    }

    @Override
    protected void handleCacheParcel(ChannelIdCache.CacheParcel cacheParcel, String tag) {
        if (this.idStore == null) {
            this.idStore = new ChannelIdStore();
        } else {
            resetCache(cacheParcel);
        }
        this.idStore.loadParcel(cacheParcel);
        ChannelDataCache.getInstance().invalidate(this.channelId);
        ChannelDataCache.getInstance().markChannel(this.channelId, true);
        CleanUtil.clearPreloadDownloads();
        // Only a parcel of type 2 announces the count. The count is taken after loading, so it
        // reflects the parcel's ids.
        if (cacheParcel.getType() == 2) {
            EventBus.getInstance().post(new NamedCountEvent(getChannelTag(this.channel), this.idStore.size()));
        }
    }

    /**
     * Returns a copy one slot longer with the divider as its last element. For example, 3 items
     * become 4 with the divider at index 3. Any exception, such as a null array, returns the input
     * as it was.
     */
    protected Item[] addDividerItem(Item[] items, ChannelId[] channelIds, String tag) {
        if (this.dividerItem == null) {
            this.dividerItem = new Item();
            this.dividerItem.setArticletype("19");
            this.dividerItem.setId("divider_id");
        }
        try {
            // The divider id is recorded under the tag before the array is built, so the record
            // exists even if the copy fails.
            recordItem(this.dividerItem.getId(), tag, false);
            Item[] result = new Item[items.length + 1];
            System.arraycopy(items, 0, result, 0, items.length);
            result[result.length - 1] = this.dividerItem;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return items;
        }
    }

    /**
     * Appends a matching "divider_id" ChannelId so that ids and items stay aligned index by index.
     * The id is also registered in channelIdMap under the divider's id. On failure the ids are
     * returned unchanged.
     */
    protected ChannelId[] addDividerId(ChannelId[] channelIds) {
        try {
            ChannelId channelId = new ChannelId();
            channelId.setId("divider_id");
            ChannelId[] result = new ChannelId[channelIds.length + 1];
            System.arraycopy(channelIds, 0, result, 0, channelIds.length);
            result[result.length - 1] = channelId;
            this.channelIdMap.put(this.dividerItem.getId(), channelId);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return channelIds;
        }
    }

    /**
     * Builds the wrapper the list consumes. Story sub-channels come from the store, not from the
     * arguments, so idStore must be non-null here.
     */
    protected ChannelListResultWrapper buildResultWrapper(ChannelListResultWrapper.DataFrom dataFrom, List<String> idsToRemove, List<Item> resultList, ChannelFetchType fetchType, int loadFlag, int isOver, int topUnreadNum, Publisher publisher) {
        ChannelListResultWrapper wrapper = ChannelListResultWrapper.getInstance(dataFrom, fetchType, loadFlag);
        wrapper.addIdsToRemove(idsToRemove);
        wrapper.addResultList(resultList);
        wrapper.setIsOver(isOver);
        wrapper.setTopUnreadNum(topUnreadNum);
        wrapper.setPublisher(publisher);
        wrapper.setStorySubChannels(this.idStore.getStorySubChannels());
        return wrapper;
    }

    @Override
    protected ChannelListResultWrapper readFromCache(int startIndex, boolean isForward, int count, ArrayList<String> idsToRemove, ChannelFetchType fetchType, boolean needUpdateIndex, String tag) {
        Item item;
        List<String> missingIds = new ArrayList<>();
        List<ChannelId> range = this.idStore.getRange(startIndex, count, isForward);
        List<Item> readItems = this.idCache.readItems(range, this.channelId, missingIds, isForward ? startIndex : Integer.MAX_VALUE);
        LogUploader.info("channel_list", "cacheManger " + getChannelTag(this.channel) + "  do read cache startIndex " + startIndex + " count " + count + " needUpdateIndex " + needUpdateIndex + " tag " + tag + " channelFetchType " + (fetchType == null ? " null " : fetchType.name()) + " isForward " + isForward + " idList length " + range.size() + " resultList size " + readItems.size());
        // An id with no cached item is removed from the store, the id map and the item cache, so
        // later reads do not find it again.
        if (missingIds.size() > 0) {
            for (String missingId : missingIds) {
                if (missingId != null) {
                    this.idStore.removeId(missingId);
                    this.channelIdMap.remove(missingId);
                    this.idCache.removeItem(missingId, this.channelId);
                }
            }
        }
        // a divider left alone is of no use
        if (readItems.size() == 1 && (item = readItems.get(0)) != null && "19".equals(item.getArticletype())) {
            // The divider is also purged from the store and both caches, so the same read does not
            // return it next time. With the list cleared, the empty wrapper below is returned.
            this.idStore.removeId(item.getId());
            this.channelIdMap.remove(item.getId());
            this.idCache.removeItem(item.getId(), this.channelId);
            readItems.clear();
        }
        if (readItems.size() > 0) {
            storeItems(readItems.toArray(new Item[0]));
            if (needUpdateIndex && getChannelState(tag).mode == 1) {
                ChannelPosition channelPosition = this.positionMap.get(tag);
                if (channelPosition == null) {
                    channelPosition = new ChannelPosition();
                    this.positionMap.put(tag, channelPosition);
                }
                // Worked example: a forward read from 20 that returns 10 items, with a store of
                // 25, sets bottom = min(25, 30) = 25. A backward read from 20 that returns 10 sets
                // top = max(0, 10) = 10.
                if (isForward) {
                    channelPosition.bottom = Math.min(this.idStore.size(), startIndex + readItems.size());
                } else {
                    channelPosition.top = Math.max(0, startIndex - readItems.size());
                }
                LogUploader.debug("channel_list", "cacheManger hit " + tag + " after read channel= " + this.channelId + "  top= " + channelPosition.top + "  bottom= " + channelPosition.bottom + "  direction= " + (isForward ? " UP_PULL " : "DOWN_PULL"));
            }
            return buildResultWrapper(ChannelListResultWrapper.DataFrom.FROM_LOCAL, idsToRemove, readItems, fetchType, getLoadFlag(isForward), this.idStore.getIsOver(), this.idStore.getTopUnreadNum(), this.idStore.getPublisher());
        }
        // With nothing read, the wrapper carries no removals and no items, only the loading flags
        // and the store's isOver, unread count and publisher.
        return buildResultWrapper(ChannelListResultWrapper.DataFrom.FROM_LOCAL, null, null, fetchType, getLoadFlag(isForward), this.idStore.getIsOver(), this.idStore.getTopUnreadNum(), this.idStore.getPublisher());
    }

    /**
     * Plugin items are the ones VerticalChannelHelper.checkItem accepts; isItemCached treats them
     * differently.
     */
    protected boolean isPluginItem(Item item) {
        return VerticalChannelHelper.checkItem(item);
    }

    /**
     * Only when the counts differ are items rebuilt in the order of channelIds. Ids without an
     * item and items without an id are dropped, and for duplicate item ids the last one wins. For
     * example, ids [a,c] with items [a,b,c] give [a,c]. Equal counts, or a null array, return
     * items untouched.
     */
    protected Item[] filterItemsByIds(ChannelId[] channelIds, Item[] items) {
        if (channelIds != null && items != null && channelIds.length != items.length) {
            HashMap itemMap = new HashMap();
            for (Item item : items) {
                if (item != null) {
                    itemMap.put(item.getId(), item);
                }
            }
            ArrayList filtered = new ArrayList();
            for (ChannelId channelId : channelIds) {
                if (channelId != null && itemMap.containsKey(channelId.getId())) {
                    filtered.add(itemMap.get(channelId.getId()));
                }
            }
            Item[] result = new Item[filtered.size()];
            filtered.toArray(result);
            return result;
        }
        return items;
    }

    /**
     * First-time setup: the store is built from this page, the history count is applied and the
     * tag's state is reset. The window's bottom is then set to the full store size, so every row
     * counts as already shown.
     */
    protected void initCache(ChannelId[] channelIds, Item[] items, String tag, ListItemData data) {
        this.idStore = new ChannelIdStore(channelIds, items);
        applyHistoryCount();
        resetChannel(tag);
        ChannelPosition channelPosition = this.positionMap.get(tag);
        if (channelPosition == null) {
            channelPosition = new ChannelPosition();
            this.positionMap.put(tag, channelPosition);
        }
        channelPosition.bottom = this.idStore.size();
    }

    protected void applyHistoryCount() {
        // Only top-level channels take the remote history count. A negative remote value leaves
        // the store's reserveHistoryCount as it was.
        if (ChannelUtils.isTopLevel(this.channel)) {
            int reserveTLHistoryCount = RemoteConfigManager.getInstance().getRemoteConfig().getReserveTLHistoryCount();
            if (reserveTLHistoryCount >= 0) {
                this.idStore.reserveHistoryCount = reserveTLHistoryCount;
            }
        }
    }

    @Override
    public ChannelListResultWrapper updateByLoadMore(int startIndex, int count, RssItemsByLoadMore loadMore, int direction, List<String> idsToRemove, String tag, boolean updatePosition) {
        ChannelListResultWrapper result;
        synchronized (this) {
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("testChannelload", "updateCacheByLoadMore url= " + this.channelId + " startLoadTime=" + System.currentTimeMillis());
            }
            touchChannel(tag);
            if (loadMore == null || loadMore.getNewslist() == null) {
                return null;
            }
            // A next page that comes while the list has yet to read rows the store holds (a first
            // page was shown meanwhile) goes on below them; the list gets them in order from there.
            ChannelPosition shownPosition = direction == 1 && this.idStore != null ? this.positionMap.get(tag) : null;
            // Example: a window with bottom 40 over a store of 60 rows gives readFrom = 40. The
            // wrapper returned at the end is then the next stored page from row 40, not the
            // incoming items.
            int readFrom = shownPosition != null && shownPosition.bottom < this.idStore.size() ? shownPosition.bottom : -1;
            if (SharedPrefsHelper.shouldIgnoreFixedPos()) {
                // The list is cleared before it is copied into fixed_pos_list below, so the local
                // copy is null too and no fixed placement happens.
                loadMore.setFixed_pos_list(null);
            }
            FixedPosItem[] fixed_pos_list = loadMore.getFixed_pos_list();
            // The raw newslist is stored before special items are unwrapped, and the debug dump
            // uses the same raw list.
            storeItems(loadMore.getNewslist());
            if (DisplayUtils.isDebug()) {
                ChannelDebugRecorder.getInstance().dumpItems(loadMore.getNewslist(), this.channel.getServerId());
            }
            Item[] newslist = loadMore.getNewslist();
            resetItems(newslist);
            ArrayList<Integer> removedPositions = new ArrayList<>();
            // Changes newslist in place, so every later step, including filterItemsByIds, sees the
            // unwrapped items.
            expandSpecialItems(newslist);
            ChannelId[] builtIds = buildChannelIds(newslist, loadMore.getChangeInfo(), fixed_pos_list);
            String[] delete_list = loadMore.getDelete_list();
            // Server deletions are queued only when the caller passed a list to collect them;
            // empty ids are skipped.
            if (idsToRemove != null && delete_list != null) {
                for (String deleteId : delete_list) {
                    if (!StringUtils.isEmpty((CharSequence) deleteId)) {
                        idsToRemove.add(deleteId);
                    }
                }
            }
            int refreshedCount;
            if (direction == 0) {
                List<String> refreshedIds = getRefreshedIds(tag, loadMore.getRefreshFrom());
                if (idsToRemove != null && refreshedIds.size() > 0) {
                    idsToRemove.addAll(refreshedIds);
                }
                // Refreshed ids are counted so that hasHistory below ignores ids about to be
                // replaced.
                refreshedCount = refreshedIds.size();
            } else {
                refreshedCount = 0;
            }
            // Example: with 12 mapped ids all refreshed, 12 - 12 = 0, so hasHistory is false. No
            // divider is added, and the items are saved rather than evicted.
            boolean hasHistory = this.channelIdMap.size() - refreshedCount > 0 && this.idStore != null && this.idStore.size() > 0;
            // Clearing history queues every known id for removal and forces hasHistory to false,
            // so neither a divider nor the evict branch follows. It needs direction 0 and a caller
            // list.
            if (loadMore.getClearChannelHistory() == 1 && direction == 0 && idsToRemove != null && this.channelIdMap != null) {
                Set<String> keySet = this.channelIdMap.keySet();
                if (keySet != null) {
                    idsToRemove.addAll(keySet);
                    hasHistory = false;
                }
            }
            // Duplicate filtering sees the removals queued so far. The items are then realigned to
            // the surviving ids so both arrays match in order.
            ChannelId[] filteredIds = filterDuplicates(builtIds, idsToRemove, loadMore, newslist);
            Item[] filteredItems = filterItemsByIds(filteredIds, newslist);
            LogUploader.info("updateCacheByLoadMore", new StringBuilder().append("filterDuplicateItem 处理后还剩 ").append(filteredItems != null ? filteredItems.length : 0).append(" 条 , chlid ").append(this.channelId).toString());
            Item[] processedItems = processItems(filteredItems, removedPositions);
            LogUploader.info("updateCacheByLoadMore", "processItems 处理后还剩 " + (processedItems != null ? processedItems.length : 0) + " 条 , chlid " + this.channelId);
            // The divider is appended after processItems, so processing never sees it. Being last,
            // it also leaves the indexes in removedPositions valid for the loop below.
            if (shouldAddDivider(direction, processedItems, tag, hasHistory)) {
                processedItems = addDividerItem(processedItems, filteredIds, tag);
                filteredIds = addDividerId(filteredIds);
                if (DisplayUtils.isDebug()) {
                    LogUploader.info("updateCacheByLoadMore", "addDivider , chlid " + this.channelId);
                }
            }
            // drop the ids at the positions whose items processItems removed
            ChannelId[] keptIds;
            // Example: filteredIds [a,b,c,d] with removedPositions [1,3] gives length 2. At index
            // 0, 0 ≠ 1 keeps a. At index 1, 1 == 1 skips. Then 1 + 1 = 2 ≠ 3 keeps c, giving
            // [a,c]. This needs ascending positions. When every id would go, filteredIds is kept
            // whole.
            if (removedPositions.size() > 0 && filteredIds.length - removedPositions.size() > 0) {
                keptIds = new ChannelId[filteredIds.length - removedPositions.size()];
                int index = 0;
                int skipped = 0;
                while (index < keptIds.length) {
                    if (skipped < removedPositions.size() && index + skipped == removedPositions.get(skipped).intValue()) {
                        skipped++;
                        continue;
                    }
                    keptIds[index] = filteredIds[index + skipped];
                    index++;
                }
            } else {
                keptIds = filteredIds;
            }
            ChannelUpdater.updateCache(new ArrayList<>(Arrays.asList(processedItems)));
            List<ChannelId> idList = new ArrayList<>(Arrays.asList(keptIds));
            // insertFixedPositions rewrites idList in place, so finalIds below follows the
            // reordered items, fixed rows included.
            Item[] finalItems = insertFixedPositions(idList, processedItems, tag, loadMore.getFixed_pos_list(), loadMore.getChangeInfo());
            // Each fixed item's id is queued once; the contains check keeps repeats out of
            // idsToRemove.
            if (loadMore.getFixed_pos_list() != null && idsToRemove != null) {
                for (FixedPosItem fixedPosItem : fixed_pos_list) {
                    if (fixedPosItem != null && !idsToRemove.contains(fixedPosItem.id)) {
                        idsToRemove.add(fixedPosItem.id);
                    }
                }
            }
            ChannelId[] finalIds = new ChannelId[idList.size()];
            idList.toArray(finalIds);
            fillTags(finalItems);
            fillImages(finalItems);
            fillSubChannels(finalItems);
            List<Item> fillTagsAndCollect = fillTagsAndCollect(finalItems);
            if (direction == 0) {
                VerticalChannelHelper.checkChannel(this.channel, fillTagsAndCollect);
            }
            // An existing store removes the queued ids first, then trims, then merges the page.
            // Without a store, the page becomes the whole store.
            if (this.idStore != null) {
                applyHistoryCount();
                removeListedChannels(tag, idsToRemove);
                ChannelPosition channelPosition = this.positionMap.get(tag);
                if (channelPosition == null) {
                    channelPosition = new ChannelPosition();
                    this.positionMap.put(tag, channelPosition);
                }
                List<ChannelId> droppedIds = new ArrayList<>();
                // Trimming uses the store size before update and the incoming count. overflow =
                // size + incoming - MAX_SIZE. Direction 0 evicts the last overflow entries of the
                // store; any other direction evicts the first overflow entries.
                trimCache(finalIds, direction, tag, false);
                // update fills droppedIds with the ids the store lets go. Those are removed from
                // channelIdMap and reported to the caller through idsToRemove.
                this.idStore.update(startIndex, finalItems, direction, finalItems.length, finalIds, droppedIds, channelPosition);
                onItemsUpdated(finalItems, loadMore);
                // With history present, every new id is evicted with flag true. Otherwise
                // saveItems resets the tag and persists the items.
                if (hasHistory) {
                    for (ChannelId channelId : finalIds) {
                        evictItem(channelId.getId(), tag, true);
                    }
                } else {
                    saveItems(tag, finalItems);
                }
                List<String> droppedIdStrings = new ArrayList<>();
                if (droppedIds.size() > 0) {
                    for (ChannelId droppedId : droppedIds) {
                        if (droppedId != null && droppedId.getId() != null) {
                            this.channelIdMap.remove(droppedId.getId());
                            droppedIdStrings.add(droppedId.getId());
                        }
                    }
                }
                if (idsToRemove != null) {
                    idsToRemove.addAll(droppedIdStrings);
                }
            } else {
                initCache(finalIds, finalItems, tag, loadMore);
            }
            RssItemsData.StorySubChannel[] storySubChannels = loadMore.getStorySubChannels();
            fillFlags(finalItems);
            ChannelFetchType fetchType = ChannelFetchType.FETCH_MORE;
            int isOver = loadMore.getIsOver();
            int topUnReadNum = loadMore.getTopUnReadNum();
            int jumpTo = loadMore.getJumpTo();
            result = buildChannelResult(tag, finalItems, idsToRemove, direction, fetchType, isOver, topUnReadNum, null, fillTagsAndCollect, null, null, storySubChannels, 0, jumpTo);
            // The result above was built from loadMore's own values; only afterwards are they
            // copied into the store.
            this.idStore.setIsOver(loadMore.getIsOver());
            this.idStore.setTopUnreadNum(loadMore.getTopUnReadNum());
            this.idStore.setStorySubChannels(storySubChannels);
            if (updatePosition && getChannelState(tag).mode == 1) {
                ChannelPosition channelPosition = this.positionMap.get(tag);
                if (channelPosition == null) {
                    channelPosition = new ChannelPosition();
                    this.positionMap.put(tag, channelPosition);
                }
                // Example: direction 1 with bottom 30, 10 items and a store of 35 gives bottom =
                // min(35, 40) = 35. Otherwise, top 5 minus 10 items clamps to 0.
                if (direction == 1) {
                    channelPosition.bottom = Math.min(this.idStore.size(), channelPosition.bottom + finalItems.length);
                } else {
                    channelPosition.top = Math.max(0, channelPosition.top - finalItems.length);
                }
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("ChannelIndex", tag + " after update More  channel= " + this.channelId + "  top= " + channelPosition.top + "  bottom= " + channelPosition.bottom + "  direction= " + direction);
                }
            }
            if (DisplayUtils.isDebug()) {
                LogUploader.info("updateCacheByLoadMore", new StringBuilder().append("will write ").append(finalItems != null ? finalItems.length : 0).append(" 条 , chlid ").append(this.channelId).toString());
            }
            // The second flag is true only for direction 0; the store's cache version goes along
            // with the items.
            writeCache(false, finalItems, direction == 0, this.idStore.getCacheVersion());
            setCacheAvailable(this.idStore.size() > 0);
            if (readFrom >= 0) {
                // A copy of idsToRemove is passed, so the wrapper from readFromCache does not
                // share the caller's list.
                result = readFromCache(readFrom, true, PAGE_SIZE, idsToRemove == null ? new ArrayList<String>() : new ArrayList<String>(idsToRemove), ChannelFetchType.FETCH_MORE, true, tag);
            }
        }
        return result;
    }

    /**
     * Evicts each listed id. Only when a store exists is the id also removed from the store and
     * the item cache. A null or empty list does nothing.
     */
    protected void removeListedChannels(String tag, List<String> ids) {
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                evictItem(id, tag, false);
                if (this.idStore != null) {
                    this.idStore.removeId(id);
                    this.idCache.removeItem(id, this.channelId);
                }
            }
        }
    }

    /**
     * True only for direction 0, a channel that allows dividers, existing history, and at least
     * one non-null item that isExcludedFromDivider rejects. If every item is excluded, no divider
     * is added.
     */
    protected boolean shouldAddDivider(int direction, Item[] items, String tag, boolean hasHistory) {
        if (direction == 0 && !ChannelUtils.isNoDivider(this.channel) && items != null && items.length > 0 && hasHistory) {
            for (Item item : items) {
                if (item != null && !isExcludedFromDivider(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ChannelListResultWrapper updateByRefresh(ChannelId[] channelIds, Item[] items, RssChangeInfo changeInfo, String tag, ListItemData data, boolean updatePosition) {
        synchronized (this) {
            RssItemsByRefresh refresh = (RssItemsByRefresh) data;
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("testChannelload", "updateCacheByRefresh url= " + this.channelId + " startLoadTime=" + System.currentTimeMillis());
            }
            touchChannel(tag);
            resetItems(items);
            if (items != null) {
                storeItems(items);
                if (DisplayUtils.isDebug()) {
                    ChannelDebugRecorder.getInstance().reset();
                    ChannelDebugRecorder.getInstance().dumpItems(items, this.channel.getServerId());
                }
                // A refresh discards every id-to-ChannelId entry from earlier pages before this
                // page's ids are built.
                this.channelIdMap.clear();
                if (SharedPrefsHelper.shouldIgnoreFixedPos()) {
                    refresh.setFixed_pos_list(null);
                }
                expandSpecialItems(items);
                ChannelId[] builtIds = buildChannelIds(items, changeInfo, refresh.getFixed_pos_list());
                ArrayList<Integer> removedPositions = new ArrayList<>();
                ChannelId[] filteredIds = filterDuplicates(builtIds, null, refresh, items);
                Item[] processedItems = processItems(filterItemsByIds(filteredIds, items), removedPositions);
                // drop the ids at the positions whose items processItems removed
                if (removedPositions.size() > 0 && filteredIds.length - removedPositions.size() > 0) {
                    ChannelId[] keptIds = new ChannelId[filteredIds.length - removedPositions.size()];
                    int index = 0;
                    int skipped = 0;
                    while (index < keptIds.length) {
                        if (skipped < removedPositions.size() && index + skipped == removedPositions.get(skipped).intValue()) {
                            skipped++;
                            continue;
                        }
                        keptIds[index] = filteredIds[index + skipped];
                        index++;
                    }
                    filteredIds = keptIds;
                }
                List<ChannelId> idList = new ArrayList<>(Arrays.asList(filteredIds));
                ChannelUpdater.updateCache(new ArrayList<>(Arrays.asList(processedItems)));
                Item[] finalItems = insertFixedPositions(idList, processedItems, tag, refresh.getFixed_pos_list(), refresh.getChangeInfo());
                ChannelId[] finalIds = new ChannelId[idList.size()];
                idList.toArray(finalIds);
                fillTags(finalItems);
                fillImages(finalItems);
                fillSubChannels(finalItems);
                List<Item> fillTagsAndCollect = fillTagsAndCollect(finalItems);
                VerticalChannelHelper.checkChannel(this.channel, fillTagsAndCollect);
                RssItemsData.StorySubChannel[] storySubChannels = refresh.getStorySubChannels();
                fillFlags(finalItems);
                // First load: the store is built from this page, its window covering it. The items
                // are persisted only when positions are tracked in mode 1; the cache is always
                // written.
                if (this.idStore == null) {
                    initCache(finalIds, finalItems, tag, data);
                    this.idStore.setIsOver(refresh.getIsOver());
                    this.idStore.setTopUnreadNum(refresh.getTopUnReadNum());
                    this.idStore.setStorySubChannels(storySubChannels);
                    if (updatePosition && getChannelState(tag).mode == 1) {
                        persistItems(tag, finalItems);
                    }
                    writeAllToCache(true, finalItems, true);
                    setCacheAvailable(this.idStore.size() > 0);
                    return buildChannelResult(tag, finalItems, new ArrayList(), 1, ChannelFetchType.FETCH_ALL, refresh.getIsOver(), refresh.getTopUnReadNum(), refresh.getPublisher(), fillTagsAndCollect, null, null, storySubChannels, 0, refresh.getJumpTo());
                }
                this.idStore.setIsOver(refresh.getIsOver());
                this.idStore.setTopUnreadNum(refresh.getTopUnReadNum());
                this.idStore.setStorySubChannels(storySubChannels);
                onItemsUpdated(finalItems, data);
                // The cache is rewritten and onDataLoaded runs only when replaceRange reports true
                // or the server asks to clear history. Otherwise the store's flags change but the
                // written cache stays as it was.
                if (this.idStore.replaceRange(0, null, finalIds.length, finalIds.length, finalIds) || data.getClearChannelHistory() == 1) {
                    onDataLoaded(finalItems, data);
                    if (updatePosition && getChannelState(tag).mode == 1) {
                        saveItems(tag, finalItems);
                    }
                    if (DisplayUtils.isDebug()) {
                        LogUploader.info("updateCacheByRefresh", "will write " + (finalItems != null ? finalItems.length : 0) + " 条 , chlid " + this.channelId);
                    }
                    writeAllToCache(true, finalItems, true);
                }
                setCacheAvailable(this.idStore.size() > 0);
                return buildChannelResult(tag, finalItems, new ArrayList(), 1, ChannelFetchType.FETCH_ALL, refresh.getIsOver(), refresh.getTopUnReadNum(), refresh.getPublisher(), fillTagsAndCollect, null, null, storySubChannels, 0, refresh.getJumpTo());
            }
        }
        return null;
    }

    /**
     * Resets the tag's channel state before persisting, so the persisted items start from a clean
     * state.
     */
    protected void saveItems(String tag, Item[] items) {
        resetChannel(tag);
        persistItems(tag, items);
    }

    @Override
    protected Item[] processItems(Item[] items, ArrayList<Integer> removedPositions) {
        Item[] processItems = super.processItems(items, removedPositions);
        RapidItemBinder.bindItems(processItems, this.channel.getServerId());
        return processItems;
    }

    /**
     * An item of type "200" or "201" with exactly one special item is replaced in place by that
     * inner item; larger groups are kept. Entries must be non-null, and such items must have a
     * non-null special list.
     */
    protected void expandSpecialItems(Item[] items) {
        if (items == null || items.length == 0) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            if (("200".equals(items[i].getArticletype()) || "201".equals(items[i].getArticletype())) && items[i].getSpecialListItems().length == 1) {
                items[i] = items[i].getSpecialListItems()[0];
            }
        }
    }

    @Override
    protected boolean isItemCached(Item item) {
        return (item == null || this.cachedIds == null || !(isPluginItem(item) ? DislikeManager.getInstance().isDisliked(item.getId()) : this.cachedIds.contains(item.getId()))) ? false : true;
    }

    /**
     * Keeps items whose id has a ChannelId, in the items' own order. filterItemsByIds instead
     * follows the ids' order.
     */
    private Item[] filterByChannelIds(List<ChannelId> channelIds, Item[] items) {
        ArrayList filtered = new ArrayList();
        HashMap idMap = new HashMap();
        for (ChannelId channelId : channelIds) {
            if (channelId != null) {
                idMap.put(channelId.getId(), channelId);
            }
        }
        for (Item item : items) {
            if (item != null && idMap.containsKey(item.getId())) {
                filtered.add(item);
            }
        }
        return (Item[]) filtered.toArray(new Item[filtered.size()]);
    }

    /**
     * Places server-fixed items at given indexes and rebuilds channelIds in the same order. With
     * no fixed items, items are returned as is. Example: page [a,b,c], b fixed at 0, and x fixed
     * at 2 but found only in idCache. b leaves the page order, x adds a slot, so total is 4.
     * Positions 0 to 3 become b, a, x, c. Each placed fixed id is also removed from the store.
     */
    protected Item[] insertFixedPositions(List<ChannelId> channelIds, Item[] items, String tag, FixedPosItem[] fixedPosItems, RssChangeInfo changeInfo) {
        List noDislikeList;
        Item[] sourceItems = items;
        if (fixedPosItems == null || fixedPosItems.length == 0) {
            return items;
        }
        if (DisplayUtils.isDebug()) {
            HashMap positionLog = new HashMap();
            int index = 0;
            for (FixedPosItem fixedPosItem : fixedPosItems) {
                if (fixedPosItem != null) {
                    positionLog.put(index + ": id is " + fixedPosItem.id, fixedPosItem.fixed_pos);
                    index++;
                }
            }
            LogUploader.info("频道请求记录", "FixPosition = " + JSON.toJSONString(positionLog) + " " + this.channelId);
        }
        if (channelIds.size() != sourceItems.length) {
            // Items are realigned to ids only when the counts differ, so itemMap and idMap below
            // describe the same rows.
            sourceItems = filterByChannelIds(channelIds, sourceItems);
        }
        if (changeInfo == null) {
            noDislikeList = new ArrayList();
        } else {
            noDislikeList = changeInfo.getNoDislikelist();
        }
        HashMap idMap = new HashMap();
        LinkedHashMap itemMap = new LinkedHashMap();
        HashMap fixedMap = new HashMap();
        for (ChannelId channelId : channelIds) {
            if (channelId != null) {
                idMap.put(channelId.getId(), channelId);
            }
        }
        int length = sourceItems.length;
        for (int i = 0; i < length; i++) {
            Item item = sourceItems[i];
            if (item != null) {
                itemMap.put(item.getId(), item);
            }
        }
        int total = sourceItems.length;
        for (FixedPosItem fixedPosItem : fixedPosItems) {
            // A fixed item found in the page keeps the old total, since its slot is already
            // counted. One found only in idCache adds a slot. One found in neither is skipped.
            Item fixedItem = itemMap.containsKey(fixedPosItem.id) ? (Item) itemMap.remove(fixedPosItem.id) : null;
            if (fixedItem == null) {
                // not in this page, try the cached item
                fixedItem = this.idCache.getItem(fixedPosItem.id, this.channelId);
                if (fixedItem != null) {
                    channelIds.remove(new ChannelId(fixedPosItem.id));
                    total++;
                }
            } else {
                channelIds.remove(new ChannelId(fixedPosItem.id));
            }
            if (fixedItem != null) {
                fixedPosItem.mItem = fixedItem;
                if (this.idStore != null) {
                    this.idStore.removeId(fixedPosItem.id);
                }
                // Keyed by target index, so a second fixed item with the same index replaces the
                // first.
                fixedMap.put(fixedPosItem.fixed_pos, fixedPosItem);
            }
        }
        Item[] result = new Item[total];
        ArrayList remainingIds = new ArrayList();
        remainingIds.addAll(channelIds);
        channelIds.clear();
        int next = 0;
        for (int position = 0; position < total; position++) {
            if (fixedMap.containsKey(Integer.valueOf(position))) {
                result[position] = ((FixedPosItem) fixedMap.remove(Integer.valueOf(position))).mItem;
                // The fixed item's id was taken out of channelIds and idMap may lack it, so a
                // fresh ChannelId is built for its slot.
                channelIds.add(buildChannelIds(new Item[]{result[position]}, changeInfo, fixedPosItems)[0]);
            } else if (next >= 0 && next < remainingIds.size()) {
                String id = ((ChannelId) remainingIds.get(next)).getId();
                result[position] = (Item) itemMap.get(id);
                channelIds.add((ChannelId) idMap.get(id));
                next++;
            }
            // Items listed in the change info's no-dislike list get their dislike trigger flag set
            // to "1".
            if (result[position] != null && noDislikeList.size() > 0 && noDislikeList.contains(result[position].getId())) {
                result[position].setIsShowDislikeTrigger("1");
            }
        }
        // Slots can stay empty, for example with page [a,b,c] and b fixed at 5. The ids become
        // [a,c] and total stays 3, so positions are a, c, null. Compacting gives [a,c], and b is
        // left out.
        if (Arrays.asList(result).contains(null)) {
            ArrayList placed = new ArrayList(Arrays.asList(result));
            placed.removeAll(Collections.singleton(null));
            result = (Item[]) placed.toArray(new Item[placed.size()]);
        }
        return result;
    }

    /**
     * Only calls evictItem on the ids in the overflow range; the store itself is not changed here.
     * For direction 0, a store of 10 with overflow 15 clamps the start to 0 and asks for 15 rows.
     */
    public void trimCache(ChannelId[] channelIds, int direction, String tag, boolean flag) {
        int overflow = (this.idStore.size() + channelIds.length) - ChannelIdCache.MAX_SIZE;
        if (overflow > 0) {
            ArrayList<ChannelId> evicted = new ArrayList<>();
            if (direction == 0) {
                evicted.addAll(this.idStore.getRange(Math.max(0, this.idStore.size() - overflow), overflow, true));
            } else {
                evicted.addAll(this.idStore.getRange(0, overflow, true));
            }
            for (ChannelId channelId : evicted) {
                if (channelId != null) {
                    evictItem(channelId.getId(), tag, flag);
                }
            }
        }
    }

    /**
     * Locks channelIdMap while copying each item's tag colour and text from its ChannelId. An item
     * with no entry gets empty strings, so it shows no tag.
     */
    protected void fillTags(Item[] items) {
        if (items == null) {
            return;
        }
        synchronized (this.channelIdMap) {
            for (Item item : items) {
                if (item != null) {
                    String id = item.getId();
                    ChannelId channelId = this.channelIdMap.get(id);
                    if (channelId != null) {
                        item.tag_title_color = channelId.tag_color;
                        item.tag_title_content = channelId.tag_content;
                    } else {
                        item.setTag_title_color("");
                        item.setTag_title_content("");
                    }
                }
            }
        }
    }

    /**
     * Empty here. Both update paths call it after the store's flags are set, with the final items
     * and the page.
     */
    protected void onItemsUpdated(Item[] items, ListItemData data) {
    }

    @Override
    protected boolean isBothTrue(boolean first, boolean second) {
        return first && second;
    }

    /**
     * Empty here. updateByRefresh calls it only when the stored range was replaced or history was
     * cleared.
     */
    protected void onDataLoaded(Item[] items, ListItemData data) {
    }

    @Override
    protected boolean isReadable(int index) {
        return true;
    }
}
