/*
 * Declares the full controller contract for a channel list: it takes the view contract with the
 * list context fixed to ChannelSource and adds hooks for showing and hiding the channel, retrying,
 * item and label updates, footer visibility and sub-tag state queries.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;

public interface ChannelController<Formater extends ChannelPresenter<? extends RssContentView, Data>,
		Data,
		Supplier extends DataSource<Data>>
		extends ChannelControllerView<Formater, Data, Supplier, ChannelSource> {

	void onChannelHidden();

	void onItemUpdated(Item newItem);

	public void onChannelShown();

	public void onRetry();

	Channel asLifecycle();

	boolean isTagSelected(String subChannelId);

	public void setFooterVisible(boolean visible);

	void onLabelChanged(String newTagId, String labelJsonString);
}
