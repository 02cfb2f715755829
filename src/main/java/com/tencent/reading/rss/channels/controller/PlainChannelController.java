/*
 * Channel controller using NoFocusChannelFormatter with a RefreshDataSupplier, where load-more is
 * a no-op and every load completion or sub-tag selection only ends the pull-to-refresh state.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.rss.channels.DataSupplier.RefreshDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.ChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.NoFocusChannelFormatter;
import com.tencent.reading.system.Application;

public final class PlainChannelController extends ChannelListController {

	@Override
	public NoFocusChannelFormatter createFormatter() {
		return new NoFocusChannelFormatter(getContext(), (ChannelSource) getListContext());
	}

	public ChannelDataSupplier buildListSupplier() {
		return new RefreshDataSupplier((ChannelSource) getListContext());
	}

	@Override public DataSource createSupplier() {
		return buildListSupplier();
	}

	public PlainChannelController(ChannelSource context) {
		super(context);
	}

	@Override public void loadMore(int direction, String subChannelId) {

	}

	@Override public void onLoadFinished(boolean isHttpsucceed, int rspDataCount, String adViewTimeout, String subChannelId) {
		if (isDestroyed()) {
			return;
		}
		// The presenter update is posted to the UI thread, and the formatter is re-read inside the
		// runnable, so a formatter that is null at run time is skipped.
		Application.getInstance().runOnUIThread(new Runnable() {
			@Override public void run() {
				ChannelPresenter presenter = getFormatter();
				if (presenter != null) {
					presenter.pullRefreshComplete();
				}
			}
		});
	}

	@Override public void onSubTagSelected(String subChannelId) {
		// Selecting a sub-tag sends no request here; it reports a failed load with count -1 and
		// empty error text, which just closes the refresh indicator.
		onLoadFinished(false, -1, "", subChannelId);
	}
}
