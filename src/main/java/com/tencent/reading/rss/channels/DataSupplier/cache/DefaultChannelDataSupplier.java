package com.tencent.reading.rss.channels.DataSupplier.cache;

public class DefaultChannelDataSupplier {
}
