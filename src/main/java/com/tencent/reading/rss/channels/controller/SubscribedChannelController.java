/*
 * Channel controller for subscriptions, pairing SubscriptionChannelFormatter with
 * SubscriptionDataSupplier. Once events are registered it listens for every SimpleEvent on the
 * EventBus and answers each with a retry; on a load error it logs in debug builds and tells the
 * formatter its page was unselected. The bus subscription lives until clearSubscriptions, so calls
 * to registerEvents and clearSubscriptions are meant to come in pairs.
 */
package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.ListSupplier;
import com.tencent.reading.rss.channels.DataSupplier.SubscriptionDataSupplier;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.formatter.SubscriptionChannelFormatter;
import com.tencent.reading.rss.event.SimpleEvent;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.log.LogUploader;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public final class SubscribedChannelController extends ChannelListController {
	/**
	 * Holds the EventBus subscription made in registerEvents so that clearSubscriptions can
	 * release it.
	 */
	private Subscription subscription;

	@Override
	public SubscriptionChannelFormatter createFormatter() {
		return new SubscriptionChannelFormatter(getContext(), (ChannelSource) getListContext());
	}

	public ListSupplier<ChannelListResultWrapper> buildListSupplier() {
		return new SubscriptionDataSupplier((ChannelSource) getListContext());
	}

	@Override public DataSource createSupplier() {
		return buildListSupplier();
	}

	public SubscribedChannelController(ChannelSource context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void registerEvents() {
		super.registerEvents();
		// Any SimpleEvent, whatever its content, leads to onRetry through pausePluginViews.
		subscription = EventBus.getInstance()
				.observeEvent(SimpleEvent.class)
				.subscribe(new Action1<SimpleEvent>() {
					@Override
					public void call(SimpleEvent o) {
						onEvent(o);
					}
					public void onEvent(SimpleEvent event) {
						pausePluginViews();
					}});
	}

	@Override
	public void onError(Throwable throwable) {
		if (DisplayUtils.isDebug()) {
			LogUploader.debug("频道请求记录", "刷新数据ret返回 error " + getChannelId());
		}

		// The formatter is cast and used on the UI thread; the cast assumes the
		// SubscriptionChannelFormatter from createFormatter is in place.
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((SubscriptionChannelFormatter) getFormatter()).onPageUnselected();
			}
		});
	}

	private void pausePluginViews() {
		onRetry();
	}

	@Override
	public void clearSubscriptions() {
		super.clearSubscriptions();
		// Subscriptions that are already unsubscribed or were never created are skipped.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
}
