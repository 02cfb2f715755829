package com.tencent.reading.cache;

import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The favorites kept on disk per account (cacheKey): the favor ids of each page of the list, and
 * each item under its favor id.
 */
public class FavorListCache {
    private static final FavorListCache INSTANCE = new FavorListCache();

    public static FavorListCache getInstance() {
        return INSTANCE;
    }

    private File dir(String cacheKey) {
        return new File(AppDirs.favorDir + StringUtils.nullToEmpty(cacheKey) + "/");
    }

    private File itemFile(String cacheKey, String id) {
        return new File(dir(cacheKey), "item_" + StringUtils.md5(StringUtils.nullToEmpty(id)));
    }

    private File pageFile(String cacheKey, int page) {
        return new File(dir(cacheKey), "page_" + page);
    }

    /** Keeps the ids of one page of the list, replacing what that page held. */
    public synchronized void saveIds(List<String> ids, int page, String cacheKey) {
        dir(cacheKey).mkdirs();
        FileUtils.writeObject(pageFile(cacheKey, page), ids != null ? new ArrayList<String>(ids) : new ArrayList<String>());
    }

    /** The item kept under the id, or null. */
    public synchronized FavorCacheItem getCachedItem(String cacheKey, String id) {
        Object stored = FileUtils.readObject(itemFile(cacheKey, id));
        return stored instanceof FavorCacheItem ? (FavorCacheItem) stored : null;
    }

    /** Keeps the item under its favor id. */
    synchronized void putItem(String cacheKey, FavorCacheItem item) {
        dir(cacheKey).mkdirs();
        FileUtils.writeObject(itemFile(cacheKey, item.getFavorId()), item);
    }

    /** Drops the ids from every page and their items. */
    @SuppressWarnings("unchecked")
    public synchronized void removeIds(List<String> ids, String cacheKey) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        File[] files = dir(cacheKey).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith("page_")) {
                    continue;
                }
                Object stored = FileUtils.readObject(file);
                if (stored instanceof List && ((List<String>) stored).removeAll(ids)) {
                    FileUtils.writeObject(file, stored);
                }
            }
        }
        for (String id : ids) {
            itemFile(cacheKey, id).delete();
        }
    }

    /** Drops all that is kept for the account. */
    synchronized void clear(String cacheKey) {
        FileUtils.delete(dir(cacheKey), false);
    }
}
