package com.tencent.reading.rss.channels.DataSupplier;

/**
 * 列表数据源；与 {@link DataSource} 是同一个类型。
 */
public interface DataSource2<D> extends DataSource<D> {
}
