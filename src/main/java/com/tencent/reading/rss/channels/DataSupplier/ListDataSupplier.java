package com.tencent.reading.rss.channels.DataSupplier;

public interface ListDataSupplier<T> {
}
