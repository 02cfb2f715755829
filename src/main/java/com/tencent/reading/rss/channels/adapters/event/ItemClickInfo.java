package com.tencent.reading.rss.channels.adapters.event;

public class ItemClickInfo {
}
