/*
 * Preload cache for H5 items whose page HTML is stored as a PreloadHtml under the raw-HTML
 * directory. It reuses its parent's item-key handling and JSON fields, and supplies only the
 * storage locations and the entity type.
 */
package com.tencent.reading.module.webdetails.preload.cache;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.preload.PreloadHtml;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PreloadCache extends ItemPreloadCache<PreloadHtml> {
    public H5PreloadCache(Item item) {
        super(item);
    }

    @Override
    public Class<? extends PreloadHtml> getEntityClass() {
        return com.tencent.reading.module.webdetails.preload.PreloadHtml.class;
    }

    @Override
    public File getCacheFile(String externalDir) {
        return new File(AppDirs.rawHtmlDir + externalDir);
    }

    @Override
    public File getExtraFile(String externalDir) {
        return new File(AppDirs.rawHtmlDir + externalDir + "_extra");
    }

    @Override
    public void saveToCache() {
        // Writes the entry to the path getCacheFile would give for the content's cache key. The
        // expiry value is written as text to the matching "_extra" path, so both files share one
        // key.
        FileUtils.writeObject(new File(AppDirs.rawHtmlDir + content.getCacheKey()), content);
        FileUtils.writeString(AppDirs.rawHtmlDir + content.getCacheKey() + "_extra", String.valueOf(content.expiredAt(0L)), false);
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        super.fillJson(json);
    }
}
