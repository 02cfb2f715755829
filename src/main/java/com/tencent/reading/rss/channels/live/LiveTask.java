package com.tencent.reading.rss.channels.live;

/**
 * 直播条目上的一个操作（如预约），参数是操作时的状态标记。
 */
public interface LiveTask<T> {

    void reserve(T... arr);
}
