package com.tencent.reading.rss.channels.controller;

/**
 * formatter 操作数据 Supplier 的入口。
 */
public interface SupplierCallback {

    void clear();

    boolean hasChannel(String chlid);
}
