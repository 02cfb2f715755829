package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.CachePageResult;
import com.tencent.reading.model.pojo.FavorNewsItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.user.FavorId;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites list of the current account as shown, in memory, with its items kept on disk in
 * the FavorListCache under the account's cache key.
 */
public class FavorCacheManager {
    private static final FavorCacheManager INSTANCE = new FavorCacheManager();

    private final List<FavorCacheItem> items = new ArrayList<FavorCacheItem>();

    public static FavorCacheManager getInstance() {
        return INSTANCE;
    }

    private String cacheKey() {
        return FavoriteCache.getInstance().getCacheKey();
    }

    public FavorListCache getListCache() {
        return FavorListCache.getInstance();
    }

    /** The articles of page currentPage (from 0) of the list, pageSize a page. */
    public synchronized CachePageResult<FavorNewsItem> getPage(int currentPage, int pageSize) {
        List<FavorNewsItem> news = new ArrayList<FavorNewsItem>();
        for (FavorCacheItem item : items) {
            if (item instanceof FavorNewsItem) {
                news.add((FavorNewsItem) item);
            }
        }
        CachePageResult<FavorNewsItem> result = new CachePageResult<FavorNewsItem>();
        int start = Math.max(0, currentPage * pageSize);
        int end = Math.min(news.size(), start + Math.max(0, pageSize));
        result.items = start < end ? new ArrayList<FavorNewsItem>(news.subList(start, end)) : new ArrayList<FavorNewsItem>();
        result.hasMore = end < news.size();
        return result;
    }

    /**
     * The server's items of one page of the favorites of the given type (0 articles), from the
     * index offset of the array on. With appendToList the articles join the list shown.
     */
    public synchronized List<FavorNewsItem> queryFavorites(int type, int offset, FavorNewsItem[] newsItems, boolean appendToList) {
        List<FavorNewsItem> result = new ArrayList<FavorNewsItem>();
        if (newsItems == null) {
            return result;
        }
        for (int i = Math.max(0, offset); i < newsItems.length; i++) {
            if (newsItems[i] != null) {
                result.add(newsItems[i]);
            }
        }
        if (appendToList && type == 0) {
            items.addAll(result);
        }
        return result;
    }

    /** The kept items of the ids, in their order; ids with nothing kept are left out. */
    public synchronized List<FavorCacheItem> queryItemsByIds(FavorId[] favorIds, boolean appendToList) {
        List<FavorCacheItem> result = new ArrayList<FavorCacheItem>();
        if (favorIds == null) {
            return result;
        }
        String key = cacheKey();
        for (FavorId favorId : favorIds) {
            if (favorId == null) {
                continue;
            }
            FavorCacheItem item = getListCache().getCachedItem(key, favorId.getId());
            if (item != null) {
                result.add(item);
            }
        }
        if (appendToList) {
            items.addAll(result);
        }
        return result;
    }

    /** Keeps the items on disk under the current account. */
    public void persistItems(List<FavorCacheItem> toKeep) {
        if (toKeep == null) {
            return;
        }
        String key = cacheKey();
        for (FavorCacheItem item : toKeep) {
            if (item != null && item.getFavorId() != null) {
                getListCache().putItem(key, item);
            }
        }
    }

    /** Drops all kept for the account of the key; the list shown too when it is the current one. */
    public synchronized void removeByKey(String ownerId) {
        getListCache().clear(ownerId);
        if (cacheKey().equals(ownerId)) {
            items.clear();
        }
    }

    public synchronized void removeItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    public synchronized void updateItem(int index, FavorCacheItem newItem) {
        if (index >= 0 && index < items.size()) {
            items.set(index, newItem);
        }
    }

    public synchronized List<FavorCacheItem> getAllItems() {
        return new ArrayList<FavorCacheItem>(items);
    }

    public FavorNewsItem toFavorItem(Item item) {
        if (item == null || item instanceof FavorNewsItem) {
            return (FavorNewsItem) item;
        }
        return new FavorNewsItem(item);
    }
}
