package com.tencent.reading.rss.channels.adapters.binder.provider;

/**
 * 可删除的微博列表用的装饰：就是 {@link SubscribeBarDecorator}。
 */
public class BrDecorator extends SubscribeBarDecorator {

    public BrDecorator(BinderFactory provider) {
        super(provider);
    }
}
