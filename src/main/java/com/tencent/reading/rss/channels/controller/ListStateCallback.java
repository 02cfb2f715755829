package com.tencent.reading.rss.channels.controller;

/**
 * 数据 Supplier 问控制器列表的状态。
 */
public interface ListStateCallback {

    boolean isEmpty();

    boolean isPreloading();
}
