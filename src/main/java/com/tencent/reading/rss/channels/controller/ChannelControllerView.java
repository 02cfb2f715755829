/*
 * Generic view-side contract a channel controller fulfils, tying together a presenter type
 * (Formater), the data type it renders, the data source that supplies it and a ChannelConfig list
 * context. It covers the formatter and content view accessors, Android-style lifecycle callbacks,
 * refresh and load-more triggers, the openChannel wiring step, and load-completion and sub-tag
 * notifications.
 */
package com.tencent.reading.rss.channels.controller;

import android.content.Intent;

import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter.ScrollListener;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.videotab.card.FullScreenHost;

public interface ChannelControllerView<Formater extends ChannelPresenter<? extends RssContentView, Data>,
		Data,
		Supplier extends DataSource<Data>,
		ListContext extends ChannelConfig>
{

	Formater getFormatter();

	void setLoading(boolean isLoading);

	public void onRefresh();

	public void onLoadMore();

	public void onResume();

	public void onStart();

	public void onPause();

	public void onFirstScreen();

	public void onDataLoaded();

	public void onStop();

	public void onRefreshData();

	public RssContentView getContentView();

	/**
	 * Hands the controller the content holder and the scroll, content, full-screen and stick
	 * listeners in one call, together with the opening intent and whether to open the comment
	 * list.
	 */
	public void openChannel(Intent openChannelIntent,
	                               ContentHolder<? extends RssContentView> newsList,
	                               ScrollListener listener,
	                               RssContentView.RssContentListener listener1,
	                               FullScreenHost listener2,
	                               boolean openCommentList,
	                               HomeContentManager.StickCallback listener3);

	public void onLoadFinished(boolean success, int itemsCount, String errorInfo, String subChannelId);

	public void onSubTagSelected(String subChannelId);

	public boolean supportsClass(Class<?> clazz);
}
