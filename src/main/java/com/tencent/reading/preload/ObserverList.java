/*
 * Keeps callbacks without duplicates and sends each data or error event to every one of them in
 * the order they were added. Every public method is synchronized on the list. Iteration runs over
 * a copy-on-write snapshot, so a callback may remove itself during notification without breaking
 * the loop.
 */
package com.tencent.reading.preload;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList<T> {
    /**
     * Stored as the raw Callback type, so onData receives the value without a type check on T.
     */
    private CopyOnWriteArrayList<ObserverList.Callback> callbacks;

    public ObserverList() {
        callbacks = new CopyOnWriteArrayList<>();
    }

    public synchronized void addCallback(ObserverList.Callback callback) {
        if (!contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(ObserverList.Callback callback) {
        callbacks.remove(callback);
    }

    private boolean contains(ObserverList.Callback callback) {
        if (callbacks.contains(callback)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the lock while callbacks run, so an add or remove from another thread waits until all
     * have run. A callback that throws stops the ones after it.
     */
    public synchronized void notifyData(T data) {
        for (Callback callback : callbacks) {
            callback.onData(data);
        }
    }

    public synchronized void notifyError(String errMsg) {
        for (Callback callback : callbacks) {
            callback.onError(errMsg);
        }
    }

    public interface Callback<T> {

        /**
         * 配置信息下载完毕回调.
         */
        void onData(T data);

        /**
         * 配置信息获取失败回调.
         */
        void onError(String errMsg);
    }
}
