package com.tencent.reading.rss.channels.adapters.binder.image;

public class LiveDefaultBinder {
}
