package com.tencent.reading.rss.channels.DataSupplier;

public class SimpleDataSupplier {
}
