package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * The detail of one article kept on disk, so it opens without the network. The type ("news", or
 * "rss" for subscription articles) goes into the detail request too. A detail set is written only
 * by save.
 */
public class NewsCache {
    private final String id;
    private final String type;
    private SimpleNewsDetail detail;
    private String scene = "";

    public NewsCache(Item item) {
        this(item != null ? item.getId() : "", item != null && !StringUtils.isEmpty(item.getRssType()) ? "rss" : "news");
    }

    public NewsCache(String id, String type) {
        this.id = StringUtils.nullToEmpty(id);
        this.type = StringUtils.isEmpty(type) ? "news" : type;
    }

    public String getType() {
        return type;
    }

    public String getRequestKey() {
        return type;
    }

    public String getCacheKey() {
        return type;
    }

    private File file() {
        return new File(AppDirs.onlineDetailDir + type + "_" + StringUtils.md5(id));
    }

    /** The detail set or loaded before, else the one on disk, else null. */
    public SimpleNewsDetail getCachedDetail() {
        if (detail == null && !StringUtils.isEmpty(id)) {
            Object stored = FileUtils.readObject(file());
            if (stored instanceof SimpleNewsDetail) {
                detail = (SimpleNewsDetail) stored;
            }
        }
        return detail;
    }

    public SimpleNewsDetail getDetail() {
        return getCachedDetail();
    }

    public SimpleNewsDetail getStoredDetail() {
        return getCachedDetail();
    }

    public SimpleNewsDetail getPreloadedDetail() {
        return getCachedDetail();
    }

    public void setDetail(SimpleNewsDetail detail) {
        this.detail = detail;
    }

    public void putDetail(SimpleNewsDetail detail) {
        setDetail(detail);
    }

    public void saveDetail(SimpleNewsDetail detail) {
        setDetail(detail);
    }

    /** Writes the detail set to disk; nothing happens without one. */
    public boolean save() {
        return detail != null && !StringUtils.isEmpty(id) && FileUtils.writeObject(file(), detail);
    }

    /** Sets the detail and writes it to disk. */
    public boolean save(SimpleNewsDetail detail) {
        setDetail(detail);
        return save();
    }

    public boolean persist() {
        return save();
    }

    public boolean commit() {
        return save();
    }

    public boolean flush() {
        return save();
    }

    public boolean saveToDisk() {
        return save();
    }

    /** The scene (entry source) set by setScene; empty, never null, when none was set. */
    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = StringUtils.nullToEmpty(scene);
    }
}
