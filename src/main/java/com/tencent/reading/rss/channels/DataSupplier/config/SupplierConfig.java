package com.tencent.reading.rss.channels.DataSupplier.config;

public class SupplierConfig {
}
