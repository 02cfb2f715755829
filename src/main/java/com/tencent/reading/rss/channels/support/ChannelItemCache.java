/*
 * Keeps per-channel lists of manually stuck items in memory, backed by a disk store
 * (StickyItemDao). A channel's list is loaded lazily from disk on its first access through
 * getItemsByChannel and then held in itemsByChannel; each mutator that changes a channel applies
 * the change to both the memory list and the disk store. The public mutators hold one shared lock
 * object, and getItemsByChannel takes that same lock again from inside them, which Java monitors
 * allow because they are re-entrant. The instance is a lazily created singleton whose constructor
 * opens the disk store.
 */
package com.tencent.reading.rss.channels.support;

import com.tencent.reading.cache.StickyItemDao;
import com.tencent.reading.cache.StickyItemEntry;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 频道列表缓存
 *
 */
public class ChannelItemCache {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ChannelItemCache instance;
    private StickyItemDao diskCache;
    /**
     * Single monitor guarding both itemsByChannel and diskCache, so an edit to memory and the
     * matching edit to disk happen as one step.
     */
    private Object lock = new Object();
    /**
     * Keyed by channel key; the presence of a key, even with an empty list, means that channel has
     * already been read from disk.
     */
    private ConcurrentHashMap<String, ArrayList<Item>> itemsByChannel = new ConcurrentHashMap<String, ArrayList<Item>>();
    // 目前未使用
    private ConcurrentHashMap<String, String> channelNames = new ConcurrentHashMap<String, String>();

    private ChannelItemCache() {
        initDiskCache();
    }

    public static ChannelItemCache getInstance() {
        if (instance == null) {
            synchronized (ChannelItemCache.class) {
                if (instance == null) {
                    instance = new ChannelItemCache();
                }
            }
        }
        return instance;
    }

    private void initDiskCache() {
        // The store is fetched and opened only when none is held or it has been closed; a failure
        // is printed and not rethrown.
        if (diskCache == null || !diskCache.isOpen()) {
            try {
                diskCache = StickyItemDao.getInstance();
                diskCache.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<Item> getItemsByChannel(String channelKey) {
        synchronized (lock) {
            // containsKey rather than a null check, so a channel whose disk result was empty is
            // not reread on each call; for an empty key nothing is loaded and the result is null.
            if (!itemsByChannel.containsKey(channelKey)) {//没有缓存则从数据库读取
                loadChannelFromDisk(channelKey);
            }
            return itemsByChannel.get(channelKey);
        }
    }

    public void addStickyItem(Item sticyItem, String channelKey) {
        synchronized (lock) {
            if (sticyItem != null && !StringUtils.isEmpty((CharSequence) channelKey)) {
                String itemKey = sticyItem.getId();
                // The disk store, not the memory list, decides whether the item is already stuck;
                // if a row exists, neither store is changed.
                StickyItemEntry diskItem = diskCache.query(itemKey, channelKey);
                //如果没有缓存，则放入内存列表头部，并放入到磁盘
                if (diskItem == null) {
                    // Index 0 puts the newest sticky item first; getItemsByChannel loads the
                    // channel from disk beforehand if needed.
                    getItemsByChannel(channelKey).add(0, sticyItem);
                    sticyItem.setManuStick(true);
                    StickyItemEntry entry = new StickyItemEntry();
                    entry.itemId = itemKey;
                    entry.channelId = channelKey;
                    entry.item = sticyItem;
                    // Timestamp is stored in seconds, not milliseconds.
                    entry.timestamp = System.currentTimeMillis() / 1000;
                    diskCache.insert(entry);
                }
            }
        }
    }

    public void removeItemFromChannel(String itemKey, String channelKey) {
        Item itemToRemove;
        synchronized (lock) {
            if (!StringUtils.isEmpty((CharSequence) itemKey) && !StringUtils.isEmpty((CharSequence) channelKey)) {
                List<Item> itemList = getItemsByChannel(channelKey);
                itemToRemove = null;
                // Only the first item with a matching id is removed from memory.
                for (Item item : itemList) {
                    if (item != null && itemKey.equals(item.getId())) {
                        itemToRemove = item;
                        break;
                    }
                }
                if (itemToRemove != null) {
                    itemList.remove(itemToRemove);
                }
                // The disk row is deleted even when no matching item was found in memory.
                diskCache.delete(itemKey, channelKey);
            }
        }
    }

    /**
     * 从所有频道缓存中删除某条Item
     */
    public void removeItemEverywhere(String itemKey) {
        synchronized (lock) {
            if (!StringUtils.isEmpty((CharSequence) itemKey)) {
                // Only channels already loaded into memory are scanned here; the disk store is
                // then asked to drop the item by its id alone.
                for (String channelKey : itemsByChannel.keySet()) {
                    if (channelKey != null) {
                        Item itemToRemove = null;
                        List<Item> itemList = itemsByChannel.get(channelKey);
                        for (Item item : itemList) {
                            if (item != null && itemKey.equals(item.getId())) {
                                itemToRemove = item;
                                break;
                            }
                        }
                        if (itemToRemove != null) {
                            itemList.remove(itemToRemove);
                        }
                    }
                }
                diskCache.deleteItem(itemKey);
            }
        }
    }

    public void clearChannel(String channelKey) {
        synchronized (lock) {
            if (!StringUtils.isEmpty((CharSequence) channelKey)) {
                // Dropping the key makes the next read reload the channel from disk.
                itemsByChannel.remove(channelKey);
                diskCache.deleteChannel(channelKey);
            }
        }
    }

    public void clearAll() {
        synchronized (lock) {
            itemsByChannel.clear();
            diskCache.clear();
        }
    }

    public int getChannelItemCount(String channelKey) {
        // No lock is taken here directly, but getItemsByChannel takes it; an empty key gives 0
        // without touching the cache.
        if (!StringUtils.isEmpty((CharSequence) channelKey)) {
            return getItemsByChannel(channelKey).size();
        }
        return 0;
    }

    public int getStoredCount() {
        // Counts rows in the disk store, which can include channels never loaded into memory.
        return diskCache.queryAll().size();
    }

    /**
     * 将指定频道的本地缓存读取到缓存列表中
     *
     * @param channelKey 频道
     */
    protected void loadChannelFromDisk(String channelKey) {

        // Re-entered from getItemsByChannel, which already holds the lock. Entries with no item
        // are skipped, each loaded item is flagged as manually stuck, and the new list replaces
        // any list already stored under the key.
        synchronized (lock) {
            if (!StringUtils.isEmpty((CharSequence) channelKey)) {
                ArrayList<Item> items = new ArrayList<Item>();
                List<StickyItemEntry> entries = diskCache.queryByChannel(channelKey);
                for (StickyItemEntry curEntry : entries) {
                    if (curEntry == null || curEntry.item == null) {
                        continue;
                    }
                    Item curItem = curEntry.item;
                    curItem.setManuStick(true);
                    items.add(curItem);
                }
                itemsByChannel.put(channelKey, items);
            }
        }

    }

    public boolean containsItem(String itemKey, String channelKey) {
        boolean isContain;
        synchronized (lock) {
            if (StringUtils.isEmpty((CharSequence) itemKey) || StringUtils.isEmpty((CharSequence) channelKey)) {
                return false;
            }

            List<Item> items = getItemsByChannel(channelKey);

            if (items == null || items.size() == 0) {
                return false;
            }

            isContain = false;

            // Stops at the first item whose id matches.
            for (Item item : items) {
                if (itemKey.equals(item.getId())) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }

    public void replaceItem(String itemKey, String channelKey, Item newItem) {
        synchronized (lock) {
            if (!StringUtils.isEmpty((CharSequence) itemKey) && !StringUtils.isEmpty((CharSequence) channelKey) && newItem != null) {
                // The flag is set first so the copies in memory and on disk both carry it.
                newItem.setManuStick(true);
                // replaceInList changes memory only when the id is already present, while
                // saveItemToDisk below writes to disk in either case.
                replaceInList(itemKey, channelKey, newItem);
                saveItemToDisk(channelKey, newItem);
            }
        }
    }

    public List<Item> refreshChannelItems(Channel channel,
                                          TitleLayoutHelper.ItemWidthProvider itemWidthProvider,
                                          ItemComparator itemComparator) {
        // Returns null, not an empty list, when the channel, its server id or the width provider
        // is missing.
        if (channel == null || StringUtils.isEmpty((CharSequence) channel.getServerId()) || itemWidthProvider == null) {
            return null;
        }


        List<Item> items;
        synchronized (lock) {
            items = getItemsByChannel(channel.getServerId());

            if (items != null) {
                // One layout parameter object is reused for every item; each laid-out item is
                // written back to disk so the stored copy carries the new layout.
                ListTitleTextLayoutParam entry = new ListTitleTextLayoutParam();
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    if (item != null) {
                        TitleLayoutHelper.getInstance().layoutItem(item, itemWidthProvider, itemComparator, entry, true);
                        saveItemToDisk(channel.getServerId(), item);
                    }
                }
            }
        }

        return items;
    }

    private void saveItemToDisk(String channelKey, Item newItem) {
        // Builds a fresh entry each time and hands it to update, with a timestamp in seconds.
        StickyItemEntry entry = new StickyItemEntry();
        entry.itemId = newItem.getId();
        entry.channelId = channelKey;
        entry.item = newItem;
        entry.timestamp = System.currentTimeMillis() / 1000;
        diskCache.update(entry);

    }

    private void replaceInList(String itemKey, String channelKey, Item newItem) {
        List<Item> items = getItemsByChannel(channelKey);
        int existIndex = -1;
        Item existItem;
        for (int i = 0; i < items.size(); i++) {
            existItem = items.get(i);
            if (existItem == null) {
                continue;
            }
            if (itemKey.equals(existItem.getId())) {
                existIndex = i;
                break;
            }
        }
        // existIndex stays -1 when no id matched, so the list is left unchanged.
        if (existIndex >= 0 && existIndex < items.size()) {
            items.set(existIndex, newItem);
        }
    }

    public List<StickyItemEntry> getStoredEntries() {
        // Reads straight from the disk store, bypassing the memory lists.
        return diskCache.queryAll();
    }
}
