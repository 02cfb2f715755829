/*
 * Preload cache for ordinary news items that stores a SimpleNewsDetail. It uses the favorites
 * detail directory for items with a favor timestamp and the normal detail directory otherwise.
 */
package com.tencent.reading.module.webdetails.preload.cache;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

public class SimpleNewsPreloadCache extends ItemPreloadCache<SimpleNewsDetail> {

    public SimpleNewsPreloadCache(Item key) {
        super(key);
    }

    @Override
    public Class<? extends SimpleNewsDetail> getEntityClass() {
        return SimpleNewsDetail.class;
    }

    @Override
    public File getCacheFile(String externalDir) {
        // Example: a non-empty favor timestamp places the file under favorDir/detail/. A null or
        // empty timestamp places it at detailDir with the key appended directly.
        return key.getFavorTimestamp() != null && key.getFavorTimestamp().length() > 0 ?
                new File(AppDirs.favorDir + File.separator + "detail" + File.separator + externalDir) :
                new File(AppDirs.detailDir + externalDir);
    }

    @Override
    public File getExtraFile(String externalDir) {
        // Derived from the cache file path, so the extra file always sits beside the cache file in
        // whichever directory was chosen.
        return new File(getCacheFile(externalDir).getAbsolutePath() + "_extra");
    }

    @Override
    public void saveToCache() {
        FileUtils.writeObject(getCacheFile(content.getCacheKey()), content);
        FileUtils.writeString(getExtraFile(content.getCacheKey()).getAbsolutePath(),
                String.valueOf(content.expiredAt(0L)), false);
    }
}
