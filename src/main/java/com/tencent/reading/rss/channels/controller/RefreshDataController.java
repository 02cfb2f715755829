/*
 * List controller for request-context channels that pairs BaseListController with a
 * RefreshDataSupplier, passing the request context and HTTP config builder straight to the base
 * class.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.channels.DataSupplier.ListSupplier;
import com.tencent.reading.rss.channels.DataSupplier.RefreshDataSupplier;
import com.tencent.reading.rss.channels.context.ChannelRequestContext;
import com.tencent.renews.network.http.HttpConfig;

public final class RefreshDataController extends BaseListController<ListSupplier<ChannelListResultWrapper>> {


	@Override
	public ListSupplier<ChannelListResultWrapper> createSupplier() {
		// The cast expects getListContext to return the ChannelRequestContext given to the
		// constructor.
		return new RefreshDataSupplier((ChannelRequestContext) getListContext());
	}

	public RefreshDataController(ChannelRequestContext commonContext, HttpConfig.Builder<Object> builder) {
		super(commonContext, builder);
	}
}
