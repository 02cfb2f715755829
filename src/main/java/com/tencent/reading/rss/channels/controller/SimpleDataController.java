/*
 * Request-context list controller that supplies its data through SimpleDataSupplier;
 * createSupplier casts the list context back to the ChannelRequestContext passed to the
 * constructor.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.rss.channels.DataSupplier.SimpleDataSupplier;
import com.tencent.reading.rss.channels.context.ChannelRequestContext;
import com.tencent.renews.network.http.HttpConfig;

public final class SimpleDataController extends BaseListController<SimpleDataSupplier> {

	@Override
	public SimpleDataSupplier createSupplier() {
		return new SimpleDataSupplier((ChannelRequestContext) getListContext());
	}

	public SimpleDataController(ChannelRequestContext commonContext, HttpConfig.Builder<Object> builder) {
		super(commonContext, builder);
	}
}
