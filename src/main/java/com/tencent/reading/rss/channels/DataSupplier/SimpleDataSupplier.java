package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.rss.channels.context.ChannelRequestContext;

/**
 * 只按频道接口取数据、不做别的处理的 Supplier。
 */
public class SimpleDataSupplier extends RefreshDataSupplier {

    public SimpleDataSupplier(ChannelRequestContext context) {
        super(context);
    }
}
