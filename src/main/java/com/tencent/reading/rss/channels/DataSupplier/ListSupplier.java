package com.tencent.reading.rss.channels.DataSupplier;

public abstract class ListSupplier<T> {
}
