package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.Publisher;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.rss.channels.DataSupplier.cache.BaseChannelDataSupplier.ChannelPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ordered ids of one channel's list, newest first, with the list's flags from the last server
 * page. ChannelIdCache saves it to disk and loads it back through a CacheParcel.
 */
public class ChannelIdStore {
    private static final int CACHE_VERSION = 1;

    /** How many ids from earlier loads a top load keeps below the new ones. */
    public int reserveHistoryCount = ChannelIdCache.MAX_SIZE;

    private final List<ChannelId> ids = new ArrayList<ChannelId>();
    private int isOver;
    private int topUnreadNum;
    private Publisher publisher;
    private RssItemsData.StorySubChannel[] storySubChannels;
    private int cacheVersion = CACHE_VERSION;

    public ChannelIdStore() {
    }

    /** A store of the ids of a first page; items is the page the ids were built from. */
    public ChannelIdStore(ChannelId[] channelIds, Item[] items) {
        if (channelIds != null) {
            for (ChannelId channelId : channelIds) {
                if (channelId != null) {
                    this.ids.add(channelId);
                }
            }
        }
    }

    /** Takes the ids and flags a parcel read from disk carries, in place of its own. */
    public synchronized void loadParcel(ChannelIdCache.CacheParcel cacheParcel) {
        this.ids.clear();
        if (cacheParcel.ids != null) {
            this.ids.addAll(Arrays.asList(cacheParcel.ids));
        }
        this.isOver = cacheParcel.isOver;
        this.topUnreadNum = cacheParcel.topUnreadNum;
        this.publisher = cacheParcel.publisher;
        this.storySubChannels = cacheParcel.storySubChannels;
        this.cacheVersion = cacheParcel.cacheVersion;
    }

    public synchronized int size() {
        return this.ids.size();
    }

    /**
     * Up to count ids: from start on when isForward, else the ones just above start. Example: ids
     * A..E, getRange(1, 2, true) gives B, C and getRange(3, 2, false) gives B, C too.
     */
    public synchronized List<ChannelId> getRange(int start, int count, boolean isForward) {
        int from = isForward ? start : start - count;
        int to = isForward ? start + count : start;
        from = Math.max(0, from);
        to = Math.min(this.ids.size(), to);
        if (from >= to) {
            return new ArrayList<ChannelId>();
        }
        return new ArrayList<ChannelId>(this.ids.subList(from, to));
    }

    public synchronized boolean removeId(String id) {
        return id != null && this.ids.remove(new ChannelId(id));
    }

    /**
     * Puts the first count of channelIds into the store: on top for direction 0, with at most
     * reserveHistoryCount old ids kept below them, else at the end. Ids the store already holds
     * move to their new place. Ids over MAX_SIZE are dropped from the far end (the bottom for a top
     * load, else the top) into droppedIds. position is shifted so it still marks the same ids.
     */
    public synchronized void update(int startIndex, Item[] items, int direction, int count, ChannelId[] channelIds, List<ChannelId> droppedIds, ChannelPosition position) {
        List<ChannelId> added = new ArrayList<ChannelId>();
        if (channelIds != null) {
            for (int i = 0; i < channelIds.length && i < count; i++) {
                if (channelIds[i] != null && !added.contains(channelIds[i])) {
                    added.add(channelIds[i]);
                }
            }
        }
        for (ChannelId channelId : added) {
            int index = this.ids.indexOf(channelId);
            if (index >= 0) {
                this.ids.remove(index);
                if (position != null) {
                    if (index < position.top) {
                        position.top--;
                    }
                    if (index < position.bottom) {
                        position.bottom--;
                    }
                }
            }
        }
        int limit = ChannelIdCache.MAX_SIZE;
        if (direction == 0) {
            this.ids.addAll(0, added);
            if (position != null) {
                position.top += added.size();
                position.bottom += added.size();
            }
            limit = Math.min(limit, added.size() + Math.max(0, this.reserveHistoryCount));
            while (this.ids.size() > limit) {
                droppedIds.add(this.ids.remove(this.ids.size() - 1));
            }
        } else {
            this.ids.addAll(added);
            int overflow = this.ids.size() - limit;
            for (int i = 0; i < overflow; i++) {
                droppedIds.add(this.ids.remove(0));
            }
            if (position != null && overflow > 0) {
                position.top = Math.max(0, position.top - overflow);
                position.bottom = Math.max(0, position.bottom - overflow);
            }
        }
        if (position != null) {
            position.top = Math.min(position.top, this.ids.size());
            position.bottom = Math.min(position.bottom, this.ids.size());
        }
    }

    /**
     * Puts the first newCount of channelIds at start, unless the count ids there are those already;
     * ids the store holds elsewhere move there, the others stay below. Gives whether the store
     * changed.
     */
    public synchronized boolean replaceRange(int start, Item[] items, int count, int newCount, ChannelId[] channelIds) {
        int from = Math.max(0, Math.min(start, this.ids.size()));
        int to = Math.min(this.ids.size(), from + Math.max(0, count));
        List<ChannelId> replacement = new ArrayList<ChannelId>();
        if (channelIds != null) {
            for (int i = 0; i < channelIds.length && i < newCount; i++) {
                if (channelIds[i] != null) {
                    replacement.add(channelIds[i]);
                }
            }
        }
        List<ChannelId> range = this.ids.subList(from, to);
        if (range.equals(replacement)) {
            return false;
        }
        // the new ids leave the rest of the store
        this.ids.removeAll(replacement);
        this.ids.addAll(Math.min(from, this.ids.size()), replacement);
        return true;
    }

    public int getIsOver() {
        return this.isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public int getTopUnreadNum() {
        return this.topUnreadNum;
    }

    public void setTopUnreadNum(int topUnreadNum) {
        this.topUnreadNum = topUnreadNum;
    }

    public Publisher getPublisher() {
        return this.publisher;
    }

    public RssItemsData.StorySubChannel[] getStorySubChannels() {
        return this.storySubChannels;
    }

    public void setStorySubChannels(RssItemsData.StorySubChannel[] storySubChannels) {
        this.storySubChannels = storySubChannels;
    }

    public int getCacheVersion() {
        return this.cacheVersion;
    }
}
