package com.tencent.reading.rss.channels.adapters.binder.provider;

public class BrDecorator {
}
