/*
 * Basic channel controller that renders with CommonChannelFormatter over a RefreshDataSupplier
 * built from the same ChannelSource. Most lifecycle and load hooks are empty overrides, so this
 * controller does not load more or react to sub-tags, labels or item updates; its only active
 * reaction is refreshing the adapter when a load finishes.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.DataSupplier.RefreshDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.ListSupplier;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.formatter.CommonChannelFormatter;

public final class CommonChannelController extends ChannelListController {

	@Override
	public CommonChannelFormatter createFormatter() {
		return new CommonChannelFormatter(getContext(), (ChannelSource) getListContext());
	}

	public ListSupplier<ChannelListResultWrapper> buildListSupplier() {
		return new RefreshDataSupplier((ChannelSource) getListContext());
	}

	/**
	 * Returns the raw DataSource type; the concrete supplier comes from buildListSupplier.
	 */
	@Override public DataSource createSupplier() {
		return buildListSupplier();
	}

	public CommonChannelController(ChannelSource context) {
		super(context);
	}

	@Override public void onDataLoaded() {

	}

	@Override public void onStop() {

	}

	@Override public void onPause() {

	}

	@Override public void onRefreshData() {

	}

	@Override public void loadMore(int direction, String subChannelId) {

	}

	@Override public void onLoadFinished(boolean isHttpsucceed, int rspDataCount, String adViewTimeout, String subChannelId) {
		// Results arriving after destruction are dropped before the formatter is touched.
		if (isDestroyed()) {
			return;
		}
		if (getFormatter() != null) {
			getFormatter().notifyAdapter();
		}
	}

	@Override public void onSubTagSelected(String subChannelId) {
	}

	@Override public void onItemUpdated(Item newItem) {
	}

	@Override public void onLabelChanged(String subTag, String s) {

	}

	@Override public boolean supportsClass(Class clazz) {
		return false;
	}
}
