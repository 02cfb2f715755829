package com.tencent.reading.rss.channels.adapters.binder.provider;

/**
 * 热图列表用的装饰：就是 {@link HideExtrasDecorator}，条目只显示时间。
 */
public class CjDecorator extends HideExtrasDecorator {

    public CjDecorator(BinderFactory provider) {
        super(provider);
    }
}
