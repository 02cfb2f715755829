/*
 * Defines the common contract for one preloadable entry: a key of type X and a loaded result of
 * type T. Each subclass decides where the entry is stored on disk, what goes into the request JSON
 * and how the entry is saved. The result arrives through onCallback, which hands it to setContent.
 */
package com.tencent.reading.module.webdetails.preload.cache;

import com.tencent.reading.module.webdetails.preload.CacheManager;
import com.tencent.reading.utils.ResultCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预加载的基类
 *
 * @param <T> 返回结果
 * @param <X> key的类型
 */
public abstract class PreloadCache<T extends CacheManager.CacheEntry, X> implements ResultCallback {
    /**
     * Set once by the constructor and read directly by subclasses in the same package.
     */
    X key;
    public T content;

    @Override
    public void onCallback(Object o) {
        setContent((T) o);
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        // 有值的时候才设置
        if (null != content && content.valid()) {
            this.content = content;
        }
    }

    public PreloadCache(X key) {
        this.key = key;
    }

    /**
     * 获取当前cache的key
     *
     * @return cache key
     */
    public abstract String getKey();

    /**
     * 在这方法里面指定该Cache的缓存文件的存放路径
     *
     * @param externalDir 缓存的key
     * @return 缓存文件的路径
     */
    public abstract File getCacheFile(String externalDir);

    /**
     * 在这方法里面指定该Cache的缓存附加文件的存放路径
     *
     * @param externalDir 缓存的key
     * @return 缓存文件的路径
     */
    public abstract File getExtraFile(String externalDir);

    /**
     * 获取cache有没有有效的key
     */
    public abstract boolean hasKey();


    /**
     * 获取该cache存储的实体类
     *
     * @return 返回该cache实例用的类型
     */
    public abstract Class<? extends T> getEntityClass();


    /**
     * @return 预加载模式，默认返回0
     */
    public int getPreloadMode() {
        // FullNewsPreloadCache overrides this and returns 2 when its config flag is set.
        return 0;
    }

    /**
     * 把cache的信息写入json
     */
    public abstract void fillJson(JSONObject json) throws JSONException;


    /**
     * 保存到硬盘
     */
    public abstract void saveToCache();
}
