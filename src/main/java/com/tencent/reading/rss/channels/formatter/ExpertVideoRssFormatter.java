/*
 * Drives a two-column staggered video list inside a pull-to-refresh recycler view, turning channel
 * load results into adapter changes and view states. bindFormatter reuses or inflates the content
 * view and holder, fetches or creates the ExpertVideoAdapter, then wires the retry, refresh,
 * scroll, footer and item-click listeners. Results posted through onFormatResult come back on the
 * UI handler, and dispatchResult routes them to the error views or the result handlers.
 * preprocessResult drops ids listed for removal, and updateListData sends direction 0 to head
 * insertion and direction 1 to tail insertion, both passed through filterVideoItems. The fields
 * adapter2, refreshView and refreshLayout2 are shared by nearly every method and hold values only
 * after bindFormatter; headerOffset is written by removeItems and read once by
 * restoreScrollPosition.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.reading.bixin.StaggeredItemDecoration;
import com.tencent.reading.bixin.video.common.VideoDataCache;
import com.tencent.reading.bixin.video.detail.VideoDetailLauncher;
import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.dynamicload.bridge.netStatus.NetStatusManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.mediacenter.expertvideo.ExpertVideoAdapter;
import com.tencent.reading.mediacenter.expertvideo.ExpertVideoContentHolder;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.RecyclerRssContentView;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.contentprovider.HttpError;
import com.tencent.reading.rss.channels.listlayout.ChannelEmptyText;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetTipsMonitor;
import com.tencent.reading.ui.OnDispatchDrawListener;
import com.tencent.reading.ui.recyclerview.ExRecyclerView;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.reading.ui.recyclerview.RecyclerHeaderFooterWrapper;
import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.reading.ui.view.PullHeadView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.NetErrorMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体权威视频列表
 *
 */
public class ExpertVideoRssFormatter extends BaseRssContentFormatter<RecyclerRssContentView> {
    /**
     * Compared with msg.what in dispatchResult for network results; ordinary results are sent with
     * code 200 in onFormatResult, which matches neither constant and so falls through to
     * handleNetResult.
     */
    private static final int HANDLER_MSG_HTTP_UNKNOWN_HOST_EXCEPTION = 201;
    private static final int HANDLER_MSG_HTTP_SSL_EXCEPTION = 202;
    /**
     * Taken from the holder passed to bindFormatter when there is one, otherwise inflated; destroy
     * sets it to null.
     */
    protected RecyclerRssContentView contentView2;
    protected PullToRefreshRecyclerLayout refreshLayout2;
    /**
     * Always an ExpertVideoContentHolder: a holder passed in is cast to this type, so a holder of
     * another type fails at the cast in bindFormatter.
     */
    protected ExpertVideoContentHolder<RecyclerRssContentView> contentHolder;
    /**
     * Set in bindFormatter before setupListeners runs; pullRefreshComplete, finishRefresh,
     * hasData, hasListData and findPositionById use it without a null check, so none of them may
     * run before binding.
     */
    protected ExpertVideoAdapter adapter2;
    protected NetStatusHandler netStatusHandler2;
    /**
     * Taken from refreshLayout2 in initContentView; createAdapter installs the layout manager and
     * adapter on it.
     */
    protected PullRefreshRecyclerView refreshView;
    protected boolean needsRefresh = true;

    public ExpertVideoRssFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    /**
     * The order of steps matters: the content view must exist before initContentView sets
     * refreshView, refreshView must exist before createAdapter, and adapter2 must exist before
     * setupListeners adds its click listener.
     */
    @Override
    public void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> contentHolder, ChannelListAdapter.ScrollListener adapterListener, RssContentView.RssContentListener contentListener, HomeContentManager.StickCallback pageSwitchListener) {
        this.adapterCallback = adapterListener;
        this.contentViewListener = contentListener;
        this.launchIntent = intent;
        this.pageSwitchListener = pageSwitchListener;
        // A view held by an existing holder is reused, so inflateContentView only inflates when no
        // holder was given.
        if (contentHolder != null) {
            contentView2 = (RecyclerRssContentView) contentHolder.getContentView();
        }
        inflateContentView();

        // The UI handler is created before listeners that post to uiHandler are registered.
        initUiHandler();
        initContentView();

        if (contentHolder != null) {
            this.contentHolder = (ExpertVideoContentHolder) contentHolder;
        } else {
            this.contentHolder = new ExpertVideoContentHolder<RecyclerRssContentView>();
        }

        // The holder is pointed at the current view whether it was reused or newly inflated.
        this.contentHolder.setContentView(contentView2);
        // With a new holder the adapter is built and stored on it; with a reused holder its
        // existing adapter is taken, so list data survives rebinding.
        if (this.contentHolder.getAdapter() == null) {
            createAdapter();
            this.contentHolder.setAdapter(adapter2);
        } else {
            adapter2 = this.contentHolder.getExpertVideoAdapter();
        }
        onHide();
        setupListeners();
        initTipsHelper();
        // initHelpers must run before initNetStatusListener, since it creates netStatusHandler2,
        // which the NetTipsMonitor is built with.
        initHelpers();
        initNetStatusListener();
    }

    @Override
    public void initHelpers() {
        this.netStatusHandler2 = new NetStatusHandler(this);
        // dataCache holds the ThemeManager instance.
        this.dataCache = ThemeManager.getInstance();
    }

    @Override
    protected void inflateContentView() {
        // Inflated with a null parent, so the caller is left to attach the view to a container.
        if (contentView2 == null) {
            contentView2 = (RecyclerRssContentView) LayoutInflater.from(context).inflate(R.layout.rss_recycler_content_view_layout, null);
        }
    }

    @Override
    public void initContentView() {
        contentView2.setup(context, this);
        // initViews only runs on a view that is not yet loaded, so a reused view keeps the
        // children it already has.
        if (!contentView2.isLoaded()) {
            contentView2.initViews();
        }
        refreshLayout2 = contentView2.getRecyclerListRootLayout();
        refreshLayout2.setNeedLBorder(false);
        refreshView = refreshLayout2.getPullToRefreshRecyclerView();
        refreshView.setmNeedPreLoad(true);
        refreshView.setCustomizedTag(getChannelCustomTag(getChannelType()));//自定义标签
        // Only the channel-list channel type turns on the channel-page mode of the pull header.
        if (getChannelType().equals(HomeContentManager.CHANNEL_LIST_KEY)) {
            refreshView.setIsChannelPageForPullHead(true);
        }
        refreshView.initHeader();
        // The footer type is set on the refresh view and also on a footer view that already
        // exists, so both agree.
        refreshView.setFooterType(LoadAndRetryBar.TYPE_GUIDE_BACK);
        if (refreshView.getFootView() != null) {
            refreshView.getFootView().setType(LoadAndRetryBar.TYPE_GUIDE_BACK);
        }
        refreshView.setFootVisibility(true);
        refreshView.setPullTimeTag(getChannelId());
        refreshView.setChannelId(getChannelId());
        // setNormalState is only applied when the header has already been measured with a height
        // above zero.
        if (refreshView.getHeaderView() != null) {
            if (refreshView.getHeaderView().getMeasuredHeight() > 0) {
                refreshView.setNormalState();
            }
        }
        // State 3 is the same state showLoadingView sets, so a freshly bound view starts in that
        // state until a result changes it.
        refreshLayout2.setState(3);
        refreshView.setAutoLoading(true);
        // Header and search header are switched off after initHeader has run.
        refreshView.setHasHeader(false);
        refreshView.setHasSearchHeader(false);
        refreshSearchBox();
    }

    @Override
    public void notifyAdapter() {
        if (adapter2 != null) {
            adapter2.notifyDataChanged();
        }
    }

    public void initNetStatusListener() {
        if (netMonitor == null) {
            netMonitor = new NetTipsMonitor(netStatusHandler2);
        }
    }

    @Override
    public void setupListeners() {
        // Retry re-enters state 3 and starts a refresh only when the network is available;
        // otherwise only a no-network toast is shown. With no loadController the click does
        // nothing.
        refreshLayout2.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadController != null) {
                    if (NetStatusManager.getInstance().isAvailable()) {
                        refreshLayout2.setState(3);
                        loadController.refresh(true, "refresh_init");
                    } else {
                        TipsToaster.getInstance().showPlainDefault(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
                    }
                }
            }
        });
        refreshView.setOnRefreshListener(new com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView.OnRefreshListener() {

            @Override
            public void onRefresh(boolean isRefreshByUser, String key, boolean bothLists) {
                LogUploader.debug(getChannelType(), "onRefresh: lastRefreshUserAction: " + userRefreshing + " -> " + isRefreshByUser);

                userRefreshing = isRefreshByUser;
                if (contentViewListener != null) {
                    contentViewListener.setTitle(getChannelId());
                }

                // Loading is started through onChannelRefresh before the pull-refresh event is
                // reported; the channel id is added to the report only when a channel is present.
                onChannelRefresh(isRefreshByUser, key, bothLists);
                PropertiesSafeWrapper props = new PropertiesSafeWrapper();
                Channel currentChannel = getChannel();
                if (currentChannel != null) {
                    props.put("chlid", currentChannel.getServerId());
                }
                BossReporter.trackEventWithProps(context, "boss_channel_pull_refresh", props);
            }
        });

        refreshView.setOnListScrollListener(new PullRefreshRecyclerView.OnListScrollListener() {

            @Override
            public void onScrollEnd(ExRecyclerView recyclerView, int firstVisibleItem) {
            }

            @Override
            public void onScroll(ExRecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Resets the pull header to its normal state unless a pull is in progress or the
                // first child is a PullHeadView, either directly or as the first child of a
                // RecyclerHeaderFooterWrapper.
                if (!refreshView.isPulling() && !(recyclerView.getChildAt(0) instanceof com.tencent.reading.ui.view.PullHeadView) && (!(recyclerView.getChildAt(0) instanceof RecyclerHeaderFooterWrapper) || ((RecyclerHeaderFooterWrapper) recyclerView.getChildAt(0)).getChildAt(0) == null || !(((RecyclerHeaderFooterWrapper) recyclerView.getChildAt(0)).getChildAt(0) instanceof com.tencent.reading.ui.view.PullHeadView))) {
                    refreshView.setNormalState();
                }
                // Direction comes from comparing the first visible index with the last one: going
                // from 4 to 6 sets scrollingDown, going from 6 to 4 clears it, and an equal index
                // leaves it unchanged.
                if (firstVisibleItem > lastFirstVisible) {
                    scrollingDown = true;
                } else if (firstVisibleItem < lastFirstVisible) {
                    scrollingDown = false;
                }
                lastFirstVisible = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int firstVisibleItem) {
            }
        });
        refreshView.setOnDispatchDrawListener(new OnDispatchDrawListener() {

            @Override
            public void onFirstDispatchDrawFinished() {
                // Posted to the UI handler, so both first-screen notifications run after the
                // current draw pass has finished.
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (com.tencent.reading.utils.DisplayUtils.isDebug()) {
                            LogUploader.verbose("testChannelload", "onFirstDispatchDrawFinished url= " + getChannelId() + " startLoadTime=" + System.currentTimeMillis());
                        }
                        notifyFirstScreenShown();
                        notifyFirstDraw();
                    }
                });
            }
        });
        //点击底部item
        refreshView.setOnClickFootViewListener(new PullRefreshRecyclerView.OnClickFootViewListener(10) {

            @Override
            public void onClickFootView() {
                // The footer load runs as a background task; any exception inside it is caught and
                // printed so it cannot escape the task.
                TaskExecutor.execute(new NamedTask("RssRecommendCotentFormater_initListener") {

                    @Override
                    public void run() {
                        try {
                            if (loadController != null) {
                                // Loading is skipped only when a cacheController exists and
                                // reports loading as disabled for this channel type.
                                if (cacheController == null || cacheController.isLoadEnabled(getChannelType())) {
                                    PropertiesSafeWrapper props = new PropertiesSafeWrapper();
                                    Channel currentChannel = getChannel();
                                    if (currentChannel != null) {
                                        props.put("chlid", currentChannel.getServerId());
                                    }
                                    BossReporter.trackEventWithProps(context, "boss_channel_footer_refresh", props);
                                    // Fetch code 1 with tag refresh_footer asks the load
                                    // controller for the next page.
                                    loadController.load(1, "refresh_footer");
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }, 3);
            }

            @Override
            public void onAutoLoad() {
                // An automatic load near the end of the list takes the same path as a tap on the
                // footer.
                super.onAutoLoad();
                onClickFootView();
            }
        });
        refreshView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The array holds one entry per span, so indexes 0 and 1 are valid for the
                // two-span manager installed in createAdapter; when both are 0 the span
                // assignments are invalidated so the columns are laid out again from the top.
                int[] pos = ((StaggeredGridLayoutManager) refreshView.getLayoutManager()).findFirstVisibleItemPositions(null);
                if (pos[0] == 0 && pos[1] == 0) {
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                }
            }
        });

        adapter2.setOnItemClickListener(new ExpertVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Fast repeated taps, negative positions, missing items and a missing channel all
                // end the click before anything is launched.
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                if (adapter2 != null) {
                    if (position < 0) {
                        return;
                    }
                    Item item = adapter2.getItemByPosition(position);
                    if (item == null) {
                        return;
                    }
                    Channel channel = ExpertVideoRssFormatter.this.getChannel();
                    if (channel == null) {
                        return;
                    }
                    // The item is tagged for reporting, and the whole adapter list is handed to
                    // VideoDataCache before the detail screen opens at this position.
                    item.boss_ref_area = "list_video_talent";
                    VideoDataCache.getInstance().setItems(adapter2.getDataList());
                    VideoDetailLauncher.create(getHostContext()
                            , item
                            , position
                            , channel.getServerId()
                            , "bixin_media_expert_video_list").start();
                }
            }
        });

    }

    /**
     * 页面暂停加载相关操作
     */
    public void pauseLoading() {
        // Resets the recycler layout and the tips helper; neither the adapter data nor the load
        // controller is touched.
        if (refreshLayout2 != null) {
            refreshLayout2.resetRecyclerView();
        }
        if (tipsHelper != null) {
            tipsHelper.reset();
        }
    }

    @Override
    public void pullRefreshComplete() {
        // Ends the pull animation and picks the state by list content: state 0 when the adapter
        // has items, state 2 when it is empty.
        refreshing = false;
        refreshView.onRefreshComplete(false);
        if (adapter2.getDataCount() > 0) {
            refreshLayout2.setState(0);
        } else {
            refreshLayout2.setState(2);
        }
    }

    @Override
    public void finishRefresh() {
        // Unlike pullRefreshComplete, an empty list leaves the layout state as it is.
        refreshing = false;
        refreshView.onRefreshComplete(false);
        if (adapter2.getDataCount() > 0) {
            refreshLayout2.setState(0);
        }
    }

    @Override
    public void showNoDataView() {
        if (refreshView != null) {
            // onRefreshComplete(true) here, while most other calls in this class pass false.
            refreshView.onRefreshComplete(true);
        }
        if (refreshLayout2 != null) {
            // The empty layout is brought to the front after state 1 is set, so it draws above the
            // list.
            refreshLayout2.setState(1);
            if (refreshLayout2.getEmptyLayout() != null) {
                refreshLayout2.getEmptyLayout().bringToFront();
            }
            // When showNoInterestTips is set, the footer is hidden and a tap on the empty layout
            // loads again.
            if (showNoInterestTips) {
                setTipsText(Application.getInstance().getString(R.string.channel_no_interest_data_tips));
                //显示负反馈空数据提示情况下，掐掉 footerView
                if (refreshView != null) {
                    refreshView.setFootVisibility(false);
                }
                if (refreshLayout2.getEmptyLayout() != null) {
                    // Each call adds a new click listener, which replaces any listener already on
                    // the empty layout.
                    refreshLayout2.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TaskExecutor.execute(new NamedTask("BaseRssCotentFormater_showNoDataView") {
                                @Override
                                public void run() {
                                    if (loadController != null) {
                                        if (cacheController == null || cacheController.isLoadEnabled(getChannelType())) {
                                            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
                                            Channel currentChannel = getChannel();
                                            if (currentChannel != null) {
                                                props.put("chlid", currentChannel.getServerId());
                                            }
                                            BossReporter.trackEventWithProps(context, "boss_channel_footer_refresh", props);
                                            // Same background path as the footer load, but with
                                            // the tag refresh_init.
                                            loadController.load(1, "refresh_init");
                                        }
                                    }
                                }
                            }, 3);
                        }
                    });
                }
            } else {
                // Without the no-interest flag, only the default no-data text is set.
                setTipsText(ChannelEmptyText.noDataTips);
            }
        }
    }

    @Override
    public void showContentView() {
        refreshLayout2.setState(0);
    }

    @Override
    public void showLoadingView() {
        refreshLayout2.setState(3);
    }

    @Override
    public void initTipsHelper() {
        // The tips helper is built from both the content view and the refresh view, so it must be
        // created after initContentView.
        tipsHelper = new GirlFormatter(contentView2, refreshView);
    }

    @Override
    public void clearList() {
        // The footer is hidden before the data is cleared, and the adapter is told about the
        // change at once.
        if (refreshView != null) {
            refreshView.setFootVisibility(false);
        }
        if (adapter2 != null) {
            adapter2.clearData();
            adapter2.notifyDataChanged();
        }
    }

    @Override
    public void loadAfterDelay(final int fetchType, final String ext) {
        // A delay of 0 still posts the load to the view's message queue instead of running it
        // inline; nothing loads if loadController is null when the runnable runs.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loadController != null) {
                    loadController.loadData(fetchType, ext);
                }
            }
        }, 0);
    }

    @Override
    protected void completeRefresh(final ChannelListHolder resultHolder, final int updateWay) {
        if (refreshView != null) {
            // A null holder only ends the refresh; otherwise the tip is considered only for a full
            // fetch or a head update (updateWay 0).
            if (resultHolder == null) {
                refreshView.onRefreshComplete(false);
            } else {
                if (resultHolder.getFetchType() == ChannelFetchType.FETCH_ALL || updateWay == 0) {
                    // Example: a tip view 40 high gives 36, so network data with items ends the
                    // refresh with a 36-high tip; a tip height of 4 or less gives 0 or below and
                    // ends the refresh with no tip.
                    int viewHeight = tipsHelper.getTipView().getViewHeight() - 4;
                    // Local data, no room for the tip, or an empty result all end the refresh with
                    // no tip.
                    if (resultHolder.getDataFrom() == ChannelListResultWrapper.DataFrom.FROM_LOCAL || viewHeight <= 0 || resultHolder.getItemCount() <= 0) {
                        refreshView.onRefreshComplete(true);
                        if (DisplayUtils.isDebug()) {
                            if (loadController == null) {
                                LogUploader.debug("NoTipView", "callback is null");
                            }
                            if (resultHolder.getItemCount() <= 0) {
                                LogUploader.debug("NoTipView", "result count <= 0, it equals: " + resultHolder.getItemCount());
                            }
                        }
                    } else {
                        refreshView.onRefreshCompleteWithTip(viewHeight, true);
                    }
                }
            }
        }
    }

    @Override
    protected void dispatchResult(ChannelListHolder resultHolder, Message msg) {
        // A null holder and a holder with no data source are handled differently: the first shows
        // the load error, the second does nothing.
        if (resultHolder == null) {
            showLoadError();
        } else {
            ChannelListResultWrapper.DataFrom dataFrom = resultHolder.getDataFrom();
            if (dataFrom != null)
                switch (dataFrom) {
                    case FROM_NET:
                        switch (msg.what) {
                            case HANDLER_MSG_HTTP_UNKNOWN_HOST_EXCEPTION:
                                // An unknown-host error shows the plain load error when the
                                // network is down; with the network up, a server-error message is
                                // shown, replaced by the remote config text when that text is not
                                // empty.
                                if (!NetStatusReceiver.isAvailable()) {
                                    showLoadError();
                                } else {
                                    String message = NetErrorMessage.SERVER_ERROR_AND_RETRY.getErrorMsg();
                                    if (RemoteConfigHelper.getInstance().getRemoteConfig() != null) {
                                        if (!TextUtils.isEmpty( RemoteConfigHelper.getInstance().getRemoteConfig()
                                                .getChannelListHttpErrorMsg())) {
                                            message = RemoteConfigHelper.getInstance().getRemoteConfig().getChannelListHttpErrorMsg();
                                        }
                                    }
                                    showLoadErrorWithMessage(message);
                                }
                                break;
                            case HANDLER_MSG_HTTP_SSL_EXCEPTION:
                                // An SSL error shows the plain load error with no message check.
                                showLoadError();
                                break;
                            default:
                                // Any other code, including the 200 used by onFormatResult, is
                                // passed to handleNetResult.
                                handleNetResult(resultHolder, msg);
                                break;
                        }
                        break;
                    case FROM_LOCAL:
                        // Local results skip the network error checks entirely.
                        handleLocalResult(resultHolder, msg);
                        break;
                }
        }
    }

    /**
     * Only FETCH_FIRST_OTHERS shows the footer and sets it to its add-more form; other fetch types
     * and a null type change nothing.
     */
    protected void handleMore(final ChannelListHolder resultHolder) {
        if (resultHolder != null) {
            ChannelFetchType channelFetchType = resultHolder.getFetchType();
            if (channelFetchType != null) {
                switch (channelFetchType) {
                    case FETCH_FIRST_OTHERS:
                        setFootVisibility(true);
                        refreshView.setFootViewAddMore();
                        break;
                }
            }
        }
    }

    @Override
    protected void updateFootVisibility(ChannelFetchType channelFetchType) {
        // FETCH_FIRST_SCREEN hides the footer and FETCH_FIRST_OTHERS shows it; other types leave
        // it unchanged. The fetch type is used without a null check.
        switch (channelFetchType) {
            case FETCH_FIRST_SCREEN:
                refreshView.setFootVisibility(false);
                break;
            case FETCH_FIRST_OTHERS:
                refreshView.setFootVisibility(true);
                break;
        }
    }

    @Override
    protected void restoreScrollPosition(ChannelListHolder resultHolder) {
        // Converts the first visible row to a data index. Example: first visible 5, one header
        // view and headerOffset 2 from a removal give index 2.
        int index = (refreshView.getFirstVisiblePosition() - refreshView.getHeaderViewsCount()) - headerOffset;
        // headerOffset is used once and then cleared, so a later restore does not subtract the
        // same removals again.
        headerOffset = 0;
        String lastID = "";
        try {
            // Out-of-range indexes and exceptions from the adapter leave lastID empty instead of
            // failing.
            if (index >= 0 && index < adapter2.getDataCount()) {
                if (adapter2.getItem(index) != null) {
                    lastID = adapter2.getItem(index).getId();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        int offset = 0;
        // The top of the first child gives the pixel offset, and it stays 0 when no child is
        // attached.
        View firstItem = refreshView.getChildAt(0);
        if (firstItem != null) {
            offset = firstItem.getTop();
        }

        onRestorePosition(resultHolder, offset, lastID);
    }

    @Override
    protected void resetFooter() {
        // Ends the refresh and sets the footer with all three flags false before redrawing the
        // list.
        refreshView.onRefreshComplete(false);
        refreshView.setFootViewAddMore(false, false, false);
        adapter2.notifyDataChanged();
    }

    @Override
    protected void setFootVisibility(final boolean visiable) {
        if (refreshView != null) {
            refreshView.setFootVisibility(visiable);
        }
    }

    @Override
    public void updateRefreshTime(long tick) {
    }

    @Override
    public void scrollToTop(final String pid) {
        if (refreshView != null) {
            // The pid argument is not used; scrollToPosition(0) jumps to the top without
            // animation.
            refreshView.smoothScrollBy(0, 0);
            refreshView.scrollToPosition(0);
        }
    }

    @Override
    protected void scrollToHeader(final int headerPos) {
        if (refreshView != null && refreshView.getHeaderViewsCount() > 0) {
            final int scrollDuration = refreshView.getHeaderView().getResetDuration();
            final int scrollPos = Math.max(refreshView.getHeaderViewsCount() - headerPos, 0);

        }
    }

    @Override
    public void setFootViewAddMore(boolean hasMore, boolean addToBottom, boolean isReadyier, boolean hasResult) {
        if (refreshView != null) {
            refreshView.setFootViewAddMore(hasMore, addToBottom, isReadyier);
        }
    }

    @Override
    public void postRefreshComplete(final boolean success) {
        // Posted to the UI handler, so callers on any thread can use it; it does nothing if
        // refreshView is null when the runnable runs.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (refreshView != null) {
                    refreshView.onRefreshComplete(success);
                }
            }
        });
    }

    @Override
    public boolean startPullToRefresh(boolean isRefreshByUser, String key) {
        if (refreshView != null) {
            refreshView.startRefresh(isRefreshByUser, key);
            return true;
        }
        return false;
    }

    @Override
    public void openItemFromView(final View view, final Item item, final int position) {
    }

    @Override
    public void playVideo(CommonActionListener listener, Item item, int position, int action, boolean flag) {
    }

    @Override
    protected void handleItemClick(View currentView, int position) {
    }


    @Override
    protected boolean hasData(int newDataCount) {
        // True when either the list already has items or the result brings some: an empty list and
        // 3 new items gives true, and 0 and 0 gives false.
        return adapter2.getDataCount() > 0 || newDataCount > 0;
    }

    @Override
    protected boolean hasListData() {
        return adapter2.getDataCount() > 0;
    }

    @Override
    protected int findPositionById(String id) {
        int position = -1;
        if (id == null) {
            return position;
        }
        // Searches from the end, so with duplicate ids the last match wins; the result is -1 for a
        // null id or no match, and an exception on one index skips only that index.
        for (int index = adapter2.getDataCount() - 1; index >= 0; index--) {
            try {
                Item tmp = adapter2.getItem(index);
                if (tmp != null && id.equals(tmp.getId())) {
                    position = index;
                    break;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return position;
    }


    @Override
    public void notifyListChanged() {
        if (adapter2 != null) {
            adapter2.notifyDataChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the adapter exists.
        return adapter2 != null ? adapter2.getDataCount() : 0;
    }

    @Override
    public Item findItem(Item item) {
        // Returns null before the adapter exists; matching is done by the adapter.
        return adapter2 != null ? adapter2.getMatchingItem(item) : null;
    }

    @Override
    protected void removeItemFromList(String id) {
        // Empty or null ids are ignored, and only the first item with the id is removed, so
        // duplicates later in the list stay.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (adapter2 != null) {
            List<Item> list = adapter2.getDataList();
            if (list != null) {
                int position = -1;
                for (int i = 0; i < list.size(); i++) {
                    Item item = list.get(i);
                    if (item != null && id.equals(item.getId())) {
                        position = i;
                        break;
                    }
                }

                if (position != -1) {
                    // The list is redrawn only when something was actually removed.
                    adapter2.removeItem(position);
                    adapter2.notifyDataChanged();
                }
            }
        }
    }

    @Override
    public void onShow() {
        // Showing the page redraws the list from current adapter data with no reload.
        if (adapter2 != null) {
            adapter2.notifyDataChanged();
        }
    }

    @Override
    public void destroy() {
        if (uiHandler != null) {
            // Pending handler work is dropped first, so posted runnables and result messages
            // cannot touch the view after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (refreshView != null) {
            refreshView.setListViewTouchEventHandler(null);
        }

        if (adapter2 != null) {
            // The data is cleared without notifying the adapter, because the view is being
            // released.
            adapter2.clearData();
        }
        if (contentView2 != null) {
            contentView2.clearPlugin();
        }

        // Only an active subscription set is unsubscribed.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        // The content view and listener references are dropped so the formatter no longer holds
        // them.
        contentView2 = null;
        this.contentViewListener = null;
        if (this.stickHeaderView != null) {
            this.stickHeaderView.destroy();
        }

        if (tipsHelper != null) {
            tipsHelper.release();
        }
    }

    @Override
    public void beforeHandleResult(ChannelListHolder resultHolder) {
        // isMore comes from the cache controller given the current adapter item count, and is
        // forced false when the result has no items. Example: 20 items with more reported and 10
        // new items keeps it true; an empty result sets it false.
        boolean isMore = cacheController != null && cacheController.hasMore(adapter2 == null ? 0 : adapter2.getItemCount());
        if (resultHolder != null && CollectionUtils.isEmpty(resultHolder.getItems())) {
            isMore = false;
        }
        // The footer is always set to its has-more form; only the addToBottom flag depends on
        // isMore.
        refreshView.setFootViewAddMore(true, isMore, false);
    }

    @Override
    protected void onFetchResult(ChannelFetchType channelFetchType, int updateWay) {
        // Full, reload and first-screen fetches clear the list only when updateWay is above 0;
        // with updateWay 0 the old items stay.
        if ((ChannelFetchType.FETCH_ALL == channelFetchType
                || ChannelFetchType.FETCH_RELOAD == channelFetchType
                || ChannelFetchType.FETCH_FIRST_SCREEN == channelFetchType)
                && updateWay > 0) {
            adapter2.clearData();
        }
    }

    @Override
    public void setTipsText(String text) {
        if (refreshLayout2 != null) {
            refreshLayout2.setTipsText(text);
        }
    }

    @Override
    public void onChannelRefresh(boolean isRefreshByUser, String key, boolean bothLists) {
        // After the base work, a refresh always asks the load controller for fetch code 0 with the
        // refresh key.
        super.onChannelRefresh(isRefreshByUser, key, bothLists);
        if (loadController != null) {
            loadController.load(0, key);
        }
    }

    @Override
    protected void showLoadError() {
        // After the base error handling, the footer is set to no more data, placed at the bottom,
        // in its third-flag form.
        super.showLoadError();
        setFootViewAddMore(false, true, true, false);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
    }

    @Override
    protected void syncPlayingListView() {
    }

    @Override
    public void onPageUnselected() {
    }

    public void onHide() {
    }


    /**
     * A static Handler holding only a weak reference, so queued messages do not keep the formatter
     * alive.
     */
    protected static class NetStatusHandler extends Handler {

        private WeakReference<ExpertVideoRssFormatter> activityRef;

        public NetStatusHandler(ExpertVideoRssFormatter activity) {
            this.activityRef = new WeakReference<ExpertVideoRssFormatter>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef == null) {
                return;
            }
            ExpertVideoRssFormatter activity = this.activityRef.get();
            // Messages without an object, or that arrive after the formatter has been collected,
            // are ignored.
            if (activity == null || msg == null || msg.obj == null) {
                return;
            }
            // The object must be a Boolean; any other type throws a ClassCastException here.
            Boolean connected = (Boolean) msg.obj;
            if (activity.adapter2 != null) {
                Bundle data = msg.getData();
                // The list is redrawn only when the bundle marks the network status as changed.
                if (data != null && data.getBoolean("is_net_status_changed", false)) {
                    activity.adapter2.notifyDataChanged();
                }
            }
        }
    }

    @Override
    public boolean onFormatResult(HttpError httpError, ChannelListResultWrapper resultWrapper) {
        // Results the base class handles stop here; the rest are sent to the UI handler with code
        // 200, so dispatchResult runs on the handler's thread.
        if (super.onFormatResult(httpError, resultWrapper)) {
            return true;
        }
        // The handler is created lazily if the result arrives before it exists.
        if (uiHandler == null) {
            initUiHandler();
        }
        uiHandler.sendMessage(uiHandler.obtainMessage(200, resultWrapper));
        return true;
    }

    @Override
    public void createAdapter() {
        // The adapter gets an empty channel id when no channel is set.
        adapter2 = new ExpertVideoAdapter(context, refreshView, getChannel() != null ? getChannel().getServerId() : "");
        // Two vertical columns; gap strategy 0 and disabled prefetch are set before the manager is
        // attached.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridLayoutManager.setGapStrategy(0);
        mStaggeredGridLayoutManager.setItemPrefetchEnabled(false);
        refreshView.setLayoutManager(mStaggeredGridLayoutManager);
        refreshView.addItemDecoration(new StaggeredItemDecoration(context));

        // The adapter is set after the layout manager and decoration, so its first layout uses
        // both.
        refreshView.setAdapter(adapter2);
    }

    protected void removeItems(List<String> removeIds) {
        // Edits the adapter's own list in place; no notify happens here, so the caller must redraw
        // later.
        List<Item> mList = adapter2.getDataList();
        if (null == mList || mList.size() == 0) {
            return;
        }
        List<Item> deleteList = new ArrayList<Item>();
        for (Item mItem : mList) {
            if (mItem == null) {
                continue;
            }

            // Every removal id is checked against every item, so one item listed twice under the
            // same id is added to deleteList twice.
            for (String deleteId : removeIds) {
                if (deleteId != null && deleteId.equals(mItem.getId())) {
                    deleteList.add(mItem);
                }
            }
        }
        if (deleteList.size() > 0) {
            mList.removeAll(deleteList);
        }
        // headerOffset equals the number of matched entries, and restoreScrollPosition later
        // subtracts it from the first visible index.
        headerOffset = deleteList.size();
        if (DisplayUtils.isDebug()) {
            String toDelete = "";
            for (String id : removeIds) {
                toDelete = toDelete + id;
                toDelete = toDelete + ",";
            }
            String doDelete = "";
            for (Item item : deleteList) {
                if (item != null) {
                    doDelete = doDelete + item.getId();
                    doDelete = doDelete + ",";
                }
            }
            LogUploader.debug("频道请求记录", "删除Adapter数据， toDelete: " + toDelete + "  doDelete: " + doDelete);
        }
        // After removal, a first item whose article type is "19" is also dropped; it is not
        // counted in headerOffset.
        if (mList.size() > 0) {
            Item adHeaderItem = mList.get(0);
            if (adHeaderItem != null && "19".equals(adHeaderItem.getArticletype())) {
                mList.remove(0);
            }
        }
    }

    /**
     * Keeps only items whose video has a width, a height and an image; items without video data
     * are dropped. Example: of 5 cells where one video lacks an image, 4 items are kept.
     */
    private List<Item> filterVideoItems(List<? extends Cell<Item>> list) {
        List<Item> dataList = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Each cell is read with getData without a null check on the cell itself.
                Item _item = list.get(i).getData();
                if (_item != null) {
                    if (_item.getVideo_channel() != null && _item.getVideo_channel().getVideo() != null) {
                        VideoInfo video = _item.getVideo_channel().getVideo();
                        if (!TextUtils.isEmpty(video.getWidth())
                                && !TextUtils.isEmpty(video.getHeight())
                                && !TextUtils.isEmpty(video.getImg())) {
                            dataList.add(_item);
                        }
                    }
                }
            }
        }
        return dataList;
    }

    void handleListDownPull(final ChannelListHolder resultHolder) {
        if (resultHolder != null && resultHolder.getItems() != null && resultHolder.getItemCount() > 0) {
            // New items go to the head of the list, so a pull-down puts the newest items on top.
            List<Item> dataList = filterVideoItems(resultHolder.getItems());
            if (adapter2 != null) {
                adapter2.addDataToHead(dataList);
                adapter2.notifyDataChanged();
            }
            if (com.tencent.reading.utils.DisplayUtils.isDebug()) {
                LogUploader.debug("频道请求记录", "handleListDownPull 插入到 adapter 头部 " + dataList.size() + " 条 " + ", chlidID " + getChannelId());
            }
        }
    }

    void handleListUpPull(ChannelListHolder resultHolder) {
        // A load-more result is filtered the same way and appended to the tail.
        if (resultHolder != null && resultHolder.getItems() != null && resultHolder.getItemCount() > 0) {
            if (adapter2 != null) {
                List<Item> dataList = filterVideoItems(resultHolder.getItems());
                adapter2.addDataToTail(dataList);
                adapter2.notifyDataChanged();
                if (com.tencent.reading.utils.DisplayUtils.isDebug()) {
                    LogUploader.debug("频道请求记录", "handleListUpPull 插入到 adapter 尾部 " + dataList.size() + " 条 " + ", chlidID " + getChannelId());
                }
            }
        }
    }

    @Override
    public RecyclerRssContentView getContentView() {
        return this.contentView2;
    }

    @Override
    protected void updateListData(ChannelListHolder resultHolder) {
        if (resultHolder != null) {
            ChannelFetchType channelFetchType = ChannelFetchType.FETCH_NONE;
            // The direction doubles as the update way: 0 is a head insert, 1 a tail insert, and
            // any other value adds nothing but still runs completeRefresh.
            int updateWay = resultHolder.getDirection();
            switch (updateWay) {
                case 0:
                    this.handleListDownPull(resultHolder);
                    break;
                case 1:
                    handleListUpPull(resultHolder);
                    break;
                default:
                    break;
            }
            this.completeRefresh(resultHolder, updateWay);
        }
    }

    @Override
    protected void preprocessResult(ChannelListHolder resultHolder) {
        if (resultHolder != null) {
            // Removals from the result are applied before any new items are added; the debug log
            // reports how many ids were asked for, not how many were matched.
            List<String> removedList = resultHolder.getIdsToRemove();
            if (removedList != null && removedList.size() > 0) {
                removeItems(removedList);
            }
            if (DisplayUtils.isDebug() && removedList != null && removedList.size() > 0) {
                LogUploader.debug("频道请求记录", "processRemove " + removedList.size() + " 条 " + ", chlidID " + getChannelId());
            }
        }
    }

    @Override
    protected void onRestorePosition(ChannelListHolder resultHolder, int offset, String firstID) {
        if (resultHolder != null) {
            ChannelFetchType channelFetchType = resultHolder.getFetchType();
            if (channelFetchType != null) {
                // A full fetch always scrolls to the top, a fetch-more only when its direction is
                // 0; offset and firstID are not used here.
                switch (channelFetchType) {
                    case FETCH_ALL:
                        scrollToTop("restore_position");
                        break;
                    case FETCH_MORE:
                        if (resultHolder.getDirection() == 0) {
                            scrollToTop("restore_position");
                        }
                        break;
                }
            }
        }
    }
}
