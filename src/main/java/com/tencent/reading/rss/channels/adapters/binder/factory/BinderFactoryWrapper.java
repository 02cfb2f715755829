package com.tencent.reading.rss.channels.adapters.binder.factory;

import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.adapters.binder.provider.PlayCountDecorator;

/**
 * 视频列表用的装饰：就是 {@link PlayCountDecorator}，条目显示时间和播放量。
 */
public class BinderFactoryWrapper extends PlayCountDecorator {

    public BinderFactoryWrapper(BinderFactory provider) {
        super(provider);
    }
}
