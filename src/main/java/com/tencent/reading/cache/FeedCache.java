package com.tencent.reading.cache;

public class FeedCache {
}
