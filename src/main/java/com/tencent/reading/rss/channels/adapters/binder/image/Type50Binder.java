package com.tencent.reading.rss.channels.adapters.binder.image;

public class Type50Binder {
}
