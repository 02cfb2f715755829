package com.tencent.reading.rss.channels.adapters.binder.provider;

/**
 * 可多选列表（如收藏）用的装饰：就是 {@link CheckableItemDecorator}。
 */
public class CiDecorator extends CheckableItemDecorator {

    public CiDecorator(BinderFactory provider) {
        super(provider);
    }
}
