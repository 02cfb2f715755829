/*
 * Gathers the favorites screen's network and cache operations behind one object that the presenter
 * holds. Network loads go through TaskExecutor and report back only through the HttpCallback the
 * caller supplies. Page, query, update and removal calls pass straight to the FavorCacheManager
 * singleton, the list cache it exposes, or the FavoriteCache and FavorListCache singletons. The
 * class keeps no state of its own beyond the two cache references taken when it is created, so
 * results and failures come from those caches and callbacks.
 */
package com.tencent.reading.favorites;

import com.tencent.reading.cache.FavorCacheItem;
import com.tencent.reading.cache.FavorCacheManager;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.cache.FavorListCache;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.CachePageResult;
import com.tencent.reading.model.pojo.FavorNewsItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.user.FavorId;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDataSource {

    private FavorCacheManager cacheManager = FavorCacheManager.getInstance();

    /**
     * Fetched from the manager once, when the data source is created; removeIds uses
     * FavorListCache.getInstance() instead of this field.
     */
    public FavorListCache listCache = cacheManager.getListCache();

    /**
     * The request is built inside the named task given to TaskExecutor.execute, not on the
     * caller's thread, and its outcome reaches the caller only through callback.
     */
    public void loadFavoritesIndexAndItems(final int idx, final String lastTimestamp, final long timestamp, final int articleRequestCount, final HttpCallback callback) {
        TaskExecutor.execute(new NamedTask("FavoritesListActivity_getFavoritesIndexAndItems") {
            @Override
            public void run() {
                TaskExecutor.sendRequest(NewsApiRequests.getInstance().getFavoritesIndexAndItems(idx, lastTimestamp, timestamp, articleRequestCount), callback);
            }
        }, 3);
    }

    /**
     * Unlike loadFavoritesIndexAndItems, builds the request on the calling thread and hands it
     * straight to TaskExecutor.sendRequest without a named task.
     */
    public void loadItemsByKey(HttpCallback callback, String key) {
        TaskExecutor.sendRequest(NewsApiRequests
                .getInstance()
                .getItemsByKey(key), callback);
    }

    public void saveItems(ArrayList<FavorCacheItem> items, HttpCallback defaultResponseCallback) {
        FavoriteCache.getInstance().saveItems(items, defaultResponseCallback);
    }

    public CachePageResult<FavorNewsItem> getPage(int currentPage, int pageSize) {
        return cacheManager.getPage(currentPage, pageSize);
    }

    public List<FavorNewsItem> queryFavorites(int type, int offset, FavorNewsItem[] items, boolean appendToList) {
        return cacheManager.queryFavorites(type, offset, items, appendToList);
    }

    public List<FavorCacheItem> queryItemsByIds(FavorId[] favorIdArray, boolean appendToList) {
        return cacheManager.queryItemsByIds(favorIdArray, appendToList);
    }

    public void persistItems(List<FavorCacheItem> items) {
        cacheManager.persistItems(items);
    }

    /**
     * Stores the ids under the given page number and cache key in the list cache taken at
     * construction.
     */
    public void saveIdsForPage(List<String> ids, int page, String cacheKey) {
        listCache.saveIds(ids, page, cacheKey);
    }

    public void removeByKey(String ownerId) {
        cacheManager.removeByKey(ownerId);
    }

    public void removeItemAt(int position) {
        cacheManager.removeItemAt(position);
    }

    public FavorCacheItem getCachedItem(String cacheKey, String id) {
        return listCache.getCachedItem(cacheKey, id);
    }

    public void updateItem(int index, FavorCacheItem newItem) {
        cacheManager.updateItem(index, newItem);
    }

    public List<FavorCacheItem> getAllItems() {
        return cacheManager.getAllItems();
    }

    public void removeIds(List<String> ids, String cacheKey) {
        FavorListCache.getInstance().removeIds(ids, cacheKey);
    }

    public void setSyncEnabled(boolean syncEnabled) {
        FavoriteCache.getInstance().setSyncEnabled(syncEnabled);
    }

    /**
     * The cache key and last key both come from the FavoriteCache singleton, not from the manager
     * or list cache held in the fields.
     */
    public String getCacheKey() {
        return FavoriteCache.getInstance().getCacheKey();
    }

    public String getLastKey() {
        return FavoriteCache.getInstance().getLastKey();
    }

    public String getCachedValue(String id) {
        return FavoriteCache.getInstance().getCachedValue(id);
    }

    public FavorNewsItem toFavorItem(Item clickedItem) {
        return cacheManager.toFavorItem(clickedItem);
    }
}
