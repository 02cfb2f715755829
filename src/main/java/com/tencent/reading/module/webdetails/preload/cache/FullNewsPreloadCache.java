/*
 * Preloads the full detail of a news article keyed only by its ID string, and stores the result as
 * a FullNewsDetail under the full-news directory. fromIds turns a list of IDs into caches. The
 * inherited callback fills content, and saveToCache then writes the entry plus a companion
 * "_extra" file holding the value of expiredAt(0L). A remote config flag can change the preload
 * mode this cache reports.
 */
package com.tencent.reading.module.webdetails.preload.cache;

import android.text.TextUtils;

import com.tencent.reading.lua.LuaController;
import com.tencent.reading.lua.KBConfigData;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FullNewsPreloadCache extends PreloadCache<FullNewsDetail, String> {
    /**
     * Creates one cache per ID, in list order. Duplicate IDs produce caches that compare equal,
     * because equality and hashing go by key alone.
     */
    public static List<PreloadCache> fromIds(List<String> newsIdList) {
        List<PreloadCache> result = new ArrayList<>();
        for (String id : newsIdList) {
            result.add(new FullNewsPreloadCache(id));
        }
        return result;
    }

    public FullNewsPreloadCache(String key) {
        super(key);
    }

    @Override
    public boolean hasKey() {
        // A null ID and an empty ID both count as having no key.
        return !TextUtils.isEmpty(key);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        json.put("id", key);
    }

    @Override
    public Class<? extends FullNewsDetail> getEntityClass() {
        return FullNewsDetail.class;
    }

    @Override
    public File getCacheFile(String externalDir) {
        // The directory string and the key are joined with no separator added between them.
        return new File(AppDirs.fullNewsDir + externalDir);
    }

    @Override
    public File getExtraFile(String externalDir) {
        return new File(AppDirs.fullNewsDir + externalDir + "_extra");
    }

    @Override
    public void saveToCache() {
        // Builds the same paths that getCacheFile and getExtraFile would give for the content's
        // cache key. Content must have been set first, because it is dereferenced here.
        FileUtils.writeObject(new File(AppDirs.fullNewsDir + content.getCacheKey()), content);
        FileUtils.writeString(AppDirs.fullNewsDir + content.getCacheKey() + "_extra", String.valueOf(content.expiredAt(0L)), false);
    }

    @Override
    public int getPreloadMode() {
        KBConfigData pConfig = LuaController.getInstance().getConfigData();
        // Example: a config whose data has disableFullNewsPreload = 1 gives mode 2. A missing
        // config, missing data or any other flag value falls back to the base mode of 0.
        return (pConfig != null && pConfig.data != null ? pConfig.data.disableFullNewsPreload : 0) == 1 ? 2 : super.getPreloadMode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FullNewsPreloadCache)) {
            return false;
        }
        FullNewsPreloadCache that = (FullNewsPreloadCache) o;
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }

    @Override
    public String toString() {
        return key;
    }
}
