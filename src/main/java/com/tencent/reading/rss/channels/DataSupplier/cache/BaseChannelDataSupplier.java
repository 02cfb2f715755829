package com.tencent.reading.rss.channels.DataSupplier.cache;

public abstract class BaseChannelDataSupplier {
}
