package com.tencent.reading.rss.event;

public interface TitleBarEvent {
}
