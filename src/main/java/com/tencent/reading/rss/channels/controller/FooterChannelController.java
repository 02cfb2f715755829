/*
 * Channel controller whose presenter is a ViolaChannelController fed by a RefreshDataSupplier; it
 * forwards sub-tag selection and footer visibility to that presenter after the base class has
 * handled them.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.channels.DataSupplier.RefreshDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.ListSupplier;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.formatter.ViolaChannelController;

public final class FooterChannelController extends ChannelListController {

	@Override
	public ViolaChannelController createFormatter() {
		return new ViolaChannelController(getContext(), (ChannelSource) getListContext());
	}

	public ListSupplier<ChannelListResultWrapper> buildListSupplier() {
		return new RefreshDataSupplier((ChannelSource) getListContext());
	}

	@Override public DataSource createSupplier() {
		return buildListSupplier();
	}

	public FooterChannelController(ChannelSource context) {
		super(context);
	}

	@Override public void onSubTagSelected(String subChannelId) {
		super.onSubTagSelected(subChannelId);
		if (getFormatter() != null) {
			// The sub-tag id doubles as a signal: "back_press_footer" starts the footer refresh
			// with false, every other id with true, and the id itself is passed along in both
			// cases.
			if ("back_press_footer".equals(subChannelId)) {
				((ViolaChannelController) getFormatter()).startFooterRefresh(false, subChannelId);
			} else {
				((ViolaChannelController) getFormatter()).startFooterRefresh(true, subChannelId);
			}
		}
	}

	@Override
	public void setFooterVisible(boolean shown) {
		super.setFooterVisible(shown);
		// Footer visibility is mirrored to the presenter as whether this is the current channel.
		if (getFormatter() != null) {
			((ViolaChannelController) getFormatter()).setCurrentChannel(shown);
		}
	}
}
