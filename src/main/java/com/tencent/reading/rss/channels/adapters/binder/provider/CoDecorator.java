package com.tencent.reading.rss.channels.adapters.binder.provider;

/**
 * 嵌套频道列表用的装饰：就是 {@link ChannelWrapperDecorator}。
 */
public class CoDecorator extends ChannelWrapperDecorator {

    public CoDecorator(BinderFactory provider) {
        super(provider);
    }
}
