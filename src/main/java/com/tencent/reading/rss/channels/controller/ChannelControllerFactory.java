/*
 * Static helpers that assemble a channel's parts by delegating to objects the Channel itself
 * provides: its interface builds controllers, content providers and suppliers, and its render
 * builds formatters. A controller is created around a fresh ChannelListSource, and that same
 * ChannelSource is later passed back in to obtain the matching formatter and supplier.
 */
package com.tencent.reading.rss.channels.controller;

import android.content.Context;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.DataSupplier.ListSupplier;
import com.tencent.reading.rss.channels.DataSupplier.SupplierRegistry;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.source.ChannelListSource;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;

public class ChannelControllerFactory {
	public static ChannelController<? extends ChannelPresenter<?, ChannelListResultWrapper>, ChannelListResultWrapper, ? extends ListSupplier<ChannelListResultWrapper>> createController(Context context, Channel channel, String userFrom, String channelFrom) {
		// Wraps the caller's context and origin strings into the source that the created
		// controller keeps as its list context.
		ChannelListSource source = new ChannelListSource(context, channel, userFrom, channelFrom);

		return channel.getInterface().createController(source);
	}

	public static ChannelPresenter<? extends RssContentView, ChannelListResultWrapper> createFormatter(Context context, ChannelSource commonListContext) {
		return commonListContext.getChannel().getRender().createCommonFormater(context, commonListContext);
	}

	public static ChannelContentProvider<RssItemsByRefresh, RssItemsByLoadMore, ChannelRequestParam> createContentProvider(ChannelSource context) {
		return context.getChannel().getInterface().createContentProvider(context);
	}

	public static ListSupplier<ChannelListResultWrapper> createSupplier(ChannelSource context) {
		// A supplier registered for this source takes priority; only when the registry returns
		// null does the channel's interface build one, so a registered supplier replaces the
		// channel's default.
		ListSupplier<ChannelListResultWrapper> result = SupplierRegistry.getInstance().findSupplier(context);

        return result != null ? result : context.getChannel().getInterface().createSupplier(context);
	}
}
