package com.tencent.reading.module.download.store;

import com.tencent.reading.module.download.DownloadTask;

import java.util.Map;

import rx.Observable;

/**
 * 提供数据存储功能.
 *
 * @param <T> {@link DownloadTask}类型.
 */
public interface ItemStore<T extends DownloadTask> {

    /**
     * 载入initial store
     */
    Observable<Map<String, T>> loadAll();

    /**
     * 创建一个进行了初始化的新item对象
     */
    T createItem(String url);

    /**
     * 根据url获取内存中储存的item
     */
    T getItem(String url);

    /**
     * 根据T，返回key值(即url)
     */
    String keyOf(T item);

    /**
     * 往磁盘存item
     */
    Observable<T> saveItem(T item);

    /**
     * 往磁盘更新item
     */
    Observable<Boolean> updateItem(T item, boolean forceSave);
}
