package com.tencent.reading.event.channel;

public class ClearCacheEvent {
}
