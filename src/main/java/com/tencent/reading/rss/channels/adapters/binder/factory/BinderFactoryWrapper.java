package com.tencent.reading.rss.channels.adapters.binder.factory;

public class BinderFactoryWrapper {
}
