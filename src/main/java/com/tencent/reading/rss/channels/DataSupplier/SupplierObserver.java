package com.tencent.reading.rss.channels.DataSupplier;

/**
 * 数据 Supplier 向展示层问当前的状态。
 */
public interface SupplierObserver {

    /**
     * 列表上已经显示的条数
     */
    int getItemCount();
}
