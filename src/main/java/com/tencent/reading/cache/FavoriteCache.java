package com.tencent.reading.cache;

import android.content.SharedPreferences;

import com.tencent.reading.persistent.MmkvManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.renews.network.http.request.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which articles the user has favored, kept on the device by favor id with the time they were
 * favored, per account. Type 0 is an article; other types are kept apart under their own number.
 */
public class FavoriteCache {
    private static final String STORE = "sp_favorites";
    private static final FavoriteCache INSTANCE = new FavoriteCache();

    public static FavoriteCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MmkvManager.getInstance().getSharedPreferences2(STORE, 0);
    }

    /** Opens the store, so the first check on the main thread finds it loaded. */
    public void init() {
        prefs().getAll();
    }

    /** The current account's cache, "favor_" and its uin ("favor_" alone when signed out). */
    public String getCacheKey() {
        return "favor_" + SharedPrefsHelper.getUin();
    }

    /** The cache key of the account whose favorites were last synced. */
    public String getLastKey() {
        return prefs().getString("last_key", "");
    }

    private String key(String favorId, int type) {
        return getCacheKey() + "_" + type + "_" + favorId;
    }

    public boolean isFavorite(String favorId, int type) {
        return favorId != null && favorId.length() > 0 && prefs().contains(key(favorId, type));
    }

    public boolean isFavored(String favorId, int type) {
        return isFavorite(favorId, type);
    }

    /** The time (ms, as text) the article was favored, or "" when it is not. */
    public String getCachedValue(String favorId) {
        long time = prefs().getLong(key(favorId, 0), 0L);
        return time > 0 ? String.valueOf(time) : "";
    }

    /** 1 for each favored id of the list, 0 for the others. */
    public Map<String, Integer> getStatusMap(List<String> favorIds) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (favorIds != null) {
            for (String id : favorIds) {
                map.put(id, isFavorite(id, 0) ? 1 : 0);
            }
        }
        return map;
    }

    /** Whether the favorites list was synced with the server, so the local one may be trusted. */
    public void setSyncEnabled(boolean syncEnabled) {
        if (syncEnabled) {
            SharedPrefsHelper.apply(prefs().edit().putString("last_key", getCacheKey()));
        }
    }

    /** Records the items as favored now. The callback is for the server's answer to the sync. */
    public void saveItems(List<? extends FavorCacheItem> items, HttpCallback callback) {
        if (items == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        long now = System.currentTimeMillis();
        for (FavorCacheItem item : items) {
            if (item != null && item.getFavorId() != null) {
                editor.putLong(key(item.getFavorId(), 0), now);
            }
        }
        SharedPrefsHelper.apply(editor);
    }

    /** Drops the items from the favored ones. */
    public void removeItems(List<? extends FavorCacheItem> items) {
        if (items == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (FavorCacheItem item : items) {
            if (item != null && item.getFavorId() != null) {
                editor.remove(key(item.getFavorId(), 0));
            }
        }
        SharedPrefsHelper.apply(editor);
    }
}
