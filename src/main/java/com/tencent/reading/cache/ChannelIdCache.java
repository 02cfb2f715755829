package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.Publisher;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The channel lists on disk: per channel a file with the ordered ids and the list's flags, and a
 * folder with one file per item. Parcels written in this run are also kept in memory.
 */
public class ChannelIdCache {
    /** The most ids a channel's store keeps. */
    public static final int MAX_SIZE = 300;

    private static final ChannelIdCache INSTANCE = new ChannelIdCache();
    private static final String IDS_FILE = "ids";
    private static final String ITEMS_DIR = "items";

    private final Map<String, CacheParcel> parcels = new HashMap<String, CacheParcel>();

    /** A channel's ids and flags as they are written; type tells where a read found it. */
    public static class CacheParcel implements Serializable {
        /** Read from the copy kept in memory. */
        public static final int TYPE_MEMORY = 1;
        /** Read from the file on disk. */
        public static final int TYPE_DISK = 2;
        private static final long serialVersionUID = 1L;

        ChannelId[] ids;
        int isOver;
        int topUnreadNum;
        Publisher publisher;
        RssItemsData.StorySubChannel[] storySubChannels;
        int cacheVersion;
        transient int type;

        public int getType() {
            return this.type;
        }
    }

    public static ChannelIdCache getInstance() {
        return INSTANCE;
    }

    private static File getChannelDir(String channelId) {
        return new File(AppDirs.rssDir + "channel" + File.separator + channelId);
    }

    private static File getItemFile(String id, String channelId) {
        return new File(new File(getChannelDir(channelId), ITEMS_DIR), id);
    }

    /** The channel's ids and flags, or null when it has none saved. */
    public CacheParcel readParcel(String channelId) {
        synchronized (this.parcels) {
            CacheParcel parcel = this.parcels.get(channelId);
            if (parcel != null) {
                parcel.type = CacheParcel.TYPE_MEMORY;
                return parcel;
            }
        }
        Object object = FileUtils.readObject(new File(getChannelDir(channelId), IDS_FILE));
        if (!(object instanceof CacheParcel)) {
            return null;
        }
        CacheParcel parcel = (CacheParcel) object;
        parcel.type = CacheParcel.TYPE_DISK;
        synchronized (this.parcels) {
            this.parcels.put(channelId, parcel);
        }
        return parcel;
    }

    /**
     * The saved items of the given ids, in their order. The ids whose item is not on disk go to
     * missingIds. startIndex is the store index of the first id (Integer.MAX_VALUE when reading
     * upwards).
     */
    public List<Item> readItems(List<ChannelId> channelIds, String channelId, List<String> missingIds, int startIndex) {
        List<Item> items = new ArrayList<Item>();
        if (channelIds == null) {
            return items;
        }
        for (ChannelId id : channelIds) {
            if (id == null) {
                continue;
            }
            Item item = getItem(id.getId(), channelId);
            if (item != null) {
                items.add(item);
            } else {
                missingIds.add(id.getId());
            }
        }
        return items;
    }

    public Item getItem(String id, String channelId) {
        if (id == null) {
            return null;
        }
        Object object = FileUtils.readObject(getItemFile(id, channelId));
        return object instanceof Item ? (Item) object : null;
    }

    public void removeItem(String id, String channelId) {
        if (id != null) {
            getItemFile(id, channelId).delete();
        }
    }

    /**
     * Saves the given items and the store's ids and flags; the order is the store's, so atTop only
     * tells where the items went in it. Item files of ids the store no longer holds are deleted.
     */
    public void write(String channelId, ChannelIdStore store, Item[] items, boolean atTop, int cacheVersion) {
        CacheParcel parcel = new CacheParcel();
        List<ChannelId> ids = store.getRange(0, store.size(), true);
        parcel.ids = ids.toArray(new ChannelId[ids.size()]);
        parcel.isOver = store.getIsOver();
        parcel.topUnreadNum = store.getTopUnreadNum();
        parcel.publisher = store.getPublisher();
        parcel.storySubChannels = store.getStorySubChannels();
        parcel.cacheVersion = cacheVersion;
        synchronized (this.parcels) {
            this.parcels.put(channelId, parcel);
        }
        if (items != null) {
            for (Item item : items) {
                if (item != null && item.getId() != null) {
                    FileUtils.writeObject(getItemFile(item.getId(), channelId), item);
                }
            }
        }
        FileUtils.writeObject(new File(getChannelDir(channelId), IDS_FILE), parcel);
        Set<String> kept = new HashSet<String>();
        for (ChannelId id : ids) {
            kept.add(id.getId());
        }
        File[] files = new File(getChannelDir(channelId), ITEMS_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!kept.contains(file.getName())) {
                    file.delete();
                }
            }
        }
    }

    /** Forgets the channel's list, in memory and on disk. */
    public void clear(String channelId) {
        synchronized (this.parcels) {
            this.parcels.remove(channelId);
        }
        FileUtils.delete(getChannelDir(channelId), false);
    }
}
