package com.tencent.reading.rss.channels.adapters;

public abstract class BaseChannelAdapter {
}
