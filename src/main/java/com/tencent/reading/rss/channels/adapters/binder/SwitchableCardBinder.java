package com.tencent.reading.rss.channels.adapters.binder;

public class SwitchableCardBinder {
}
