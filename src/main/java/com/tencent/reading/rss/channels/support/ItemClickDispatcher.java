package com.tencent.reading.rss.channels.support;

public class ItemClickDispatcher {
}
