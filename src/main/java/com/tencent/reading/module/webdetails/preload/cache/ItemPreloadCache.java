/*
 * Base for preload caches keyed by a feed Item. create picks the H5 variant only for H5 items with
 * enableH5Preload set to 1, and the simple news variant for all others. hasKey then decides
 * whether an item is preloaded at all. fillJson turns the item into request fields, and equality
 * follows the Item itself.
 */
package com.tencent.reading.module.webdetails.preload.cache;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.preload.CacheManager;
import com.tencent.reading.utils.ItemTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ItemPreloadCache<T extends CacheManager.CacheEntry> extends PreloadCache<T, Item> {
    public static PreloadCache create(Item item) {
        // Items that cannot be preloaded still get a SimpleNewsPreloadCache here; hasKey returning
        // false is what screens them out later.
        if (ItemTypes.isH5Item(item) && item.enableH5Preload == 1) {
            return new H5PreloadCache(item);
        }
        return new SimpleNewsPreloadCache(item);
    }

    public static List<PreloadCache> createAll(List<Item> src) {
        List<PreloadCache> result = new ArrayList<>();
        for (Item item : src) {
            result.add(create(item));
        }
        return result;
    }

    public ItemPreloadCache(Item key) {
        super(key);
    }

    @Override
    public boolean hasKey() {
        // Example: a video item with an empty id fails the check. An H5 item with enableH5Preload
        // 0 fails through isPreloadable.
        return null != key && !TextUtils.isEmpty(key.id) && isPreloadable(key);
    }

    @Override
    public String getKey() {
        // Assumes a non-null item, so callers should check hasKey first.
        return key.id;
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        json.put("id", key.getId());

        json.put("expid", key.getExpid());
        json.put("alg_version", key.getAlg_version());
        json.put("seq_no", key.getSeq_no());
        // Only an articletype of exactly "1" yields img_show_type "1"; null and every other value
        // give "0".
        if ("1".equals(key.getArticletype())) {
            json.put("img_show_type", "1");
        } else {
            json.put("img_show_type", "0");
        }
        // The item ID stands in for cf_id only when the special ID is the empty string. A null
        // special ID is handed to put unchanged.
        if ("".equals(key.getSpecialID())) {
            json.put("cf_id", key.getId());
        } else {
            json.put("cf_id", key.getSpecialID());
        }
        json.put("cf_chlid", key.getChlid());
        json.put("picShowType", key.getPicShowType());
        json.put("reasonInfo", key.getReasonInfo());
        json.put("articletype", key.getArticletype());
        json.put("enableH5Preload", key.enableH5Preload);
        // 是否支持h5原生标题
        json.put("enableH5TopNativeTitle", key.enableH5TopNativeTitle);
    }

    private static boolean isPreloadable(Item item) {
        return ItemTypes.isNewsItem(item) || ItemTypes.isVideoItem(item) ||
                (ItemTypes.isH5Item(item) && item.enableH5Preload == 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Matches any ItemPreloadCache subclass, so an H5 cache and a simple news cache built for
        // the same Item compare equal.
        if (!(o instanceof ItemPreloadCache)) {
            return false;
        }
        ItemPreloadCache that = (ItemPreloadCache) o;
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }

    @Override
    public String toString() {
        return key == null ? "null" : key + " " + key.enableH5Preload;
    }
}
