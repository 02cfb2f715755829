/*
 * Main feed channel controller whose presenter and supplier come from ChannelControllerFactory, so
 * a registered supplier or the channel's own render and interface decide them. On each data load
 * it reports first-cache and first-network timing to an online-time tracker when the channel
 * qualifies; after network data it stamps the refresh time, prunes stick entries older than three
 * hours and redraws the stick header. Label changes reconfigure the supplier and reselect the
 * sub-tag, and RoseStatusCallback turns rose status responses into stick items for the presenter.
 */
package com.tencent.reading.rss.channels.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rose.RoseStatusResult;
import com.tencent.reading.model.pojo.rss.RssCommentListInfo;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.ListSupplier;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.support.ChannelItemCache;
import com.tencent.reading.shareprefrence.StickPrefs;
import com.tencent.reading.startup.boot.OnlineTimeTracker;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.subscriptions.CompositeSubscription;

public final class RssChannelController extends ChannelListController {

	/**
	 * Handles rose status HTTP responses; all of its work happens in onHttpRecvOK.
	 */
	protected HttpCallback httpListener = new RoseStatusCallback();
	protected CompositeSubscription subscriptions2 = new CompositeSubscription();

	/**
	 * Set only in the constructor and only for channels ChannelUtils flags as online-time
	 * channels; null otherwise, which turns off the timing reports.
	 */
	private OnlineTimeTracker onlineTimeTracker;

	@Override public DataSource createSupplier() {
		return buildListSupplier();
	}

	public RssChannelController(ChannelSource context) {
		super(context);
		if (ChannelUtils.isOnlineTimeChannel(context.getChannel())) {
			onlineTimeTracker = Application.getInstance().getOnlineTimeTracker();
		}
	}

	/**
	 * Untyped entry point; the cast assumes every payload is a ChannelListResultWrapper.
	 */
	public void onDataReady(Object newData) {
		ChannelListResultWrapper newDataImpl = (ChannelListResultWrapper) newData;
		onDataLoaded(newDataImpl);
	}

	@Override public ChannelPresenter<? extends RssContentView, ChannelListResultWrapper> createFormatter() {
		return ChannelControllerFactory.createFormatter(getContext(), (ChannelSource) getListContext());
	}

	public ListSupplier<ChannelListResultWrapper> buildListSupplier() {
		return ChannelControllerFactory.createSupplier((ChannelSource) getListContext());
	}

	@Override public boolean isTagSelected(String subChannelId) {
		// Answers whether the supplier is currently loading that sub-channel, not a stored
		// selection flag.
		return ((ListSupplier) getSupplier()).isLoading(subChannelId);
	}

	@Override public void onDataLoaded(ChannelListResultWrapper result) {
		if (onlineTimeTracker != null) {
			// The tracker is told before the base class handles the data: a first-screen fetch
			// counts as the cache load, otherwise any network-sourced result counts as the network
			// load.
			if (result.getFetchType() == ChannelFetchType.FETCH_FIRST_SCREEN) {
				onlineTimeTracker.onFirstCacheLoad();
			} else if (result.getmFrom() == ChannelListResultWrapper.DataFrom.FROM_NET) {
				onlineTimeTracker.onFirstNetDataLoad();
			}
		}
		super.onDataLoaded(result);
		// Only network data advances the displayed refresh time and triggers stick pruning; cached
		// data leaves both alone.
		if (result != null && result.getmFrom() == ChannelListResultWrapper.DataFrom.FROM_NET) {
			if (getFormatter() != null) {
				getFormatter().updateRefreshTime(System.currentTimeMillis());
			}
			pausePluginViews();
		}
	}

	@Override public void onLoadFinished(boolean isHttpsucceed, int rspDataCount, String adViewTimeout, String errorInfo) {
		// Arguments go to the base class in interface order, then pending exposures are reported
		// after that handling.
		super.onLoadFinished(isHttpsucceed, rspDataCount, adViewTimeout, errorInfo);
		ChannelExposureReporter.getInstance().reportPendingExposures();
	}

	/**
	 * 清除超过 3 小时的锁定文章缓存, 然后刷新锁定文章的显示
	 */
	protected void pausePluginViews() {
		// Timestamps are in seconds, so the cutoff is 3 * 60 * 60 = 10800: a stick stored 20000
		// seconds ago is removed from the item cache and prefs, while one stored 5000 seconds ago
		// stays. The header redraw is posted whenever any stick existed; any exception, such as a
		// missing timestamp, is printed and skips the rest.
		try {
			Map<String, Long> sticks = (Map<String, Long>) StickPrefs.getAllSticks();
			if (sticks != null && sticks.size() > 0) {
				Set<String> itemIds = sticks.keySet();
				for (String itemId : itemIds) {
					Long time = sticks.get(itemId);
					boolean staleData = (System.currentTimeMillis() / 1000 - time) > 3 * 60 * 60;
					if (staleData) {
						ChannelItemCache.getInstance().removeItemEverywhere(itemId);
						StickPrefs.removeStick(itemId);
					}
				}
				getHandler().post(new Runnable() {
					@Override public void run() {
						if (getFormatter() != null) {
							getFormatter().refreshStickHeader(true);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void clearSubscriptions() {
		super.clearSubscriptions();
	}


	@Override public void onLabelChanged(String subTag, String labelJsonString) {
		// Empty label text ignores the change entirely, including the sub-tag reselection.
		if (!StringUtils.isEmpty(labelJsonString)) {
			// 形如 {"lableValue":...,"lableType":...} 的内容作为标签去加载
			try {
				// For {"lableType":"a","lableValue":"b"} the supplier gets setChannelData("a",
				// "b"); unparseable text is swallowed and the sub-tag is still reselected with the
				// previous channel data.
				JSONObject job = JSON.parseObject(labelJsonString);
				String lableTypeString = job.getString("lableType");
				String typeValueString = job.getString("lableValue");
				((ListSupplier) getSupplier()).setChannelData(lableTypeString, typeValueString);
			} catch (Exception e) {
			}
			onSubTagSelected(subTag);
		}
	}

	class RoseStatusCallback implements HttpCallback {

		@Override
		public void onHttpRecvCancelled(HttpRequest request) {

		}

		@Override
		public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String errorMsg) {

		}

		@Override
		public void onHttpRecvOK(HttpRequest request, Object result) {
			// Responses are routed by request tag; untagged requests and tags other than
			// GET_ROSE_STATUS are ignored, as are results whose ret is not 0 or whose newslist is
			// empty.
			HttpTagDispatch.HttpTag httpTag = (HttpTagDispatch.HttpTag) request.getTag();
			if (httpTag == null) {
				return;
			}
			if (httpTag.equals(HttpTagDispatch.HttpTag.GET_ROSE_STATUS)) {
				RoseStatusResult roseStatusResult = (RoseStatusResult) result;
				if (roseStatusResult != null && roseStatusResult.getRet() == 0) {
					Item[] items = roseStatusResult.getNewslist();
					if (items != null && items.length > 0) {
						Map<String, Item> roseItemsMap = new HashMap<String, Item>();
						Map<String, RssExpressionInfo> itemVerbMap = new HashMap<String, RssExpressionInfo>();
						Map<String, RssExpressionInfo> itemVerbMap2 = new HashMap<String, RssExpressionInfo>();
						// Comment-list entries are indexed by id into two maps, one per expression
						// field, so each item can pick up its own expressions by matching id.
						RssChangeInfo changeInfo = roseStatusResult.getChangeInfo();
						if (changeInfo != null) {
							for (RssCommentListInfo rssCommentListInfo : changeInfo.getCommentList()) {
								if (rssCommentListInfo != null) {
									RssExpressionInfo vexpr = rssCommentListInfo.getVexpr();
									if (vexpr != null) {
										itemVerbMap.put(rssCommentListInfo.getId(), vexpr);
									}
									RssExpressionInfo vexpr2 = rssCommentListInfo.getVexpr2();
									if (vexpr2 != null) {
										itemVerbMap2.put(rssCommentListInfo.getId(), vexpr2);
									}
								}
							}
						}
						for (Item item : items) {
							if (item != null) {
								item.setTop_rose(1);
								if (itemVerbMap.containsKey(item.getId())) {
									item.setRssExpressionInfo(itemVerbMap.get(item.getId()));
								}
								if (itemVerbMap2.containsKey(item.getId())) {
									item.setRssExpressionInfo2(itemVerbMap2.get(item.getId()));
								}
								// Live status "3" with finished_at more than 10800 seconds before
								// now saves a stick keyed by the item id, with finished_at as its
								// time.
								if ("3".equals(item.getRoseLiveStatus())) {
									long finishedAt = item.getFinished_at();
									boolean staleData = (System.currentTimeMillis() / 1000 - finishedAt) > 3 * 60 * 60;
									if (staleData) {
										StickPrefs.saveStick(item.getId(), item.getFinished_at());
									}
								}
								// Items sharing an id overwrite earlier ones, so the presenter
								// receives the last item per id.
								roseItemsMap.put(item.getId(), item);
							}
						}
						// 将 roseItemsMap 交给 formatter 更新数据
						if (getFormatter() != null) {
							getFormatter().onStickItemsUpdated(roseItemsMap);
						}
					}
				}
			}
		}
	}

}
