package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.rss.channels.contentprovider.HttpError;
import com.tencent.reading.rss.channels.controller.BaseListController;
import com.tencent.reading.rss.channels.controller.CacheController;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.controller.LoadController;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.controller.SupplierCallback;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.adapter.FeedListAdapter;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base presenter for a list tab that reads from a ChannelSource (the media center tabs). It owns the
 * content view's pull-refresh layout and list, asks the controller for pages, and passes each loaded
 * holder to the list. Subclasses choose the adapter and the header.
 *
 * Setup runs in this order from init: views (initView, initListView, setupListView, setupHeader),
 * adapter (initAdapter, createAdapter, createUserAdapter), adapter binding (setupAdapter, bindAdapter,
 * bindEventsIfReady), listeners (initListeners, setupFootListener), then initViews and initPresenter.
 */
public abstract class BaseChannelFormatter<T extends RssContentView> implements ChannelPresenter<T, Object>,
        ChannelListAdapter.ItemActionListener {
    protected Context context;
    protected ChannelSource channelSource;
    protected Channel channel;
    protected Intent intent;
    protected ChannelListAdapter.ScrollListener scrollListener;
    protected RssContentView.RssContentListener contentListener;
    protected HomeContentManager.StickCallback stickCallback;
    protected ContentHolder<RssContentView> holder;
    protected ContentHolder<RssContentView> contentHolder;
    protected Object holderData;
    protected Handler handler;
    protected PullToRefreshFrameLayout pullRefreshView;
    /**
     * The same layout as pullRefreshView; its empty layout holds the "tips" text.
     */
    protected PullToRefreshFrameLayout emptyView;
    protected PullRefreshListView listView;
    protected FeedListAdapter adapter;
    protected FeedListAdapter feedAdapter;
    protected BaseListController controller;
    protected BaseListController loader;
    protected BaseListController loadController;
    protected ListCallback listCallback;
    protected ListCallback adapterConfig;
    protected boolean autoLoadEnabled = true;
    protected boolean headerEnabled = true;
    protected boolean viewInitialized = false;
    protected FormatterCallback formatterCallback;
    protected SupplierCallback supplierCallback;
    protected ChannelEventListener eventListener;
    protected long lastRequestTime;
    private FeedItemDispatcher supplier;
    /**
     * Optional. When set and it rejects the current channel id, a footer load is skipped.
     */
    protected ChannelChecker channelChecker;
    private ShareManager shareManager;

    public interface ChannelChecker {
        boolean check(String channelId);
    }

    public BaseChannelFormatter(Context context, ChannelSource channelSource) {
        this.context = context;
        this.channelSource = channelSource;
        if (channelSource != null) {
            this.channel = channelSource.getChannel();
        }
    }

    /**
     * Builds the item dispatcher the feed adapter reads from. Called once, on the first getSupplier.
     */
    protected abstract FeedItemDispatcher createSupplier();

    public FeedItemDispatcher getSupplier() {
        if (this.supplier == null) {
            this.supplier = createSupplier();
        }
        return this.supplier;
    }

    public FeedItemDispatcher getDataProvider() {
        return getSupplier();
    }

    public void init(Intent intent, ContentHolder<? extends RssContentView> holder,
                     ChannelListAdapter.ScrollListener scrollListener,
                     RssContentView.RssContentListener contentListener,
                     HomeContentManager.StickCallback stickCallback) {
        this.intent = intent;
        this.scrollListener = scrollListener;
        this.contentListener = contentListener;
        this.stickCallback = stickCallback;
        if (holder != null) {
            this.holderData = holder.getData();
            if (holder.getChannel() != null) {
                this.channel = holder.getChannel();
            }
            this.holder = (ContentHolder<RssContentView>) holder;
        } else {
            this.holder = new ContentHolder<>();
        }
        this.contentHolder = this.holder;
        this.handler = new Handler(Looper.getMainLooper());
        initView();
        initAdapter();
        setupAdapter();
        initListeners();
        initViews();
        initPresenter();
    }

    public void initWithIntent(Intent intent, ContentHolder holder,
                               ChannelListAdapter.ScrollListener scrollListener,
                               RssContentView.RssContentListener contentListener,
                               HomeContentManager.StickCallback stickCallback) {
        init(intent, holder, scrollListener, contentListener, stickCallback);
    }

    @Override
    public void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> holder,
                     ChannelListAdapter.ScrollListener scrollListener,
                     RssContentView.RssContentListener contentListener,
                     HomeContentManager.StickCallback stickCallback) {
        init(intent, holder, scrollListener, contentListener, stickCallback);
    }

    public ContentHolder<RssContentView> getContentHolder() {
        return this.contentHolder != null ? this.contentHolder : this.holder;
    }

    /**
     * The holder's content view when it has one, else the one built in setupListView.
     */
    public T getContentView() {
        ContentHolder<RssContentView> h = getContentHolder();
        return h != null ? (T) h.getContentView() : null;
    }

    public void initView() {
        initListView();
        setupHeader();
        this.viewInitialized = true;
    }

    public void initListView() {
        setupListView();
    }

    /**
     * Reuses the holder's content view, or inflates the channel content layout and stores it in the
     * holder. The list is the pull-refresh layout's list.
     */
    public void setupListView() {
        ContentHolder<RssContentView> h = getContentHolder();
        if (h == null) {
            h = new ContentHolder<>();
            this.contentHolder = h;
        }
        RssContentView contentView = h.getContentView();
        if (contentView == null) {
            contentView = (RssContentView) LayoutInflater.from(this.context).inflate(R.layout.rss_content_view_layout, null);
            h.setContentView(contentView);
        }
        if (!contentView.isLoaded()) {
            contentView.setup(this.context, this);
            contentView.initViews();
        }
        this.pullRefreshView = contentView.getmListRootLayout();
        this.emptyView = this.pullRefreshView;
        this.listView = this.pullRefreshView.getPullToRefreshListView();
    }

    public void setupHeader() {
        this.listView.setHasHeader(this.headerEnabled);
    }

    public void initAdapter() {
        createAdapter();
    }

    public void createAdapter() {
        createUserAdapter();
    }

    public void createUserAdapter() {
    }

    public void setupAdapter() {
        bindAdapter();
    }

    public void bindAdapter() {
        bindEventsIfReady();
    }

    public void bindEventsIfReady() {
    }

    public void initListeners() {
        setupFootListener();
    }

    /**
     * Footer taps and auto load ask the controller for the next page off the UI thread; pulling the
     * header refreshes. Row taps open the row's item.
     */
    public void setupFootListener() {
        this.listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                loadMoreInBackground("refresh_footer");
            }
        });
        this.listView.setAutoLoadListener(new PullRefreshListView.AutoLoadListener() {
            @Override
            public void onAutoLoad() {
                if (isAutoLoadEnabled() && canLoadMore()) {
                    loadMoreInBackground("refresh_auto");
                }
            }
        });
        this.listView.setOnRefreshListener(new PullRefreshListView.RefreshListener() {
            @Override
            public void onRefresh(boolean isUserAction, String scene, boolean showLastReadTip) {
                if (BaseChannelFormatter.this.controller != null) {
                    BaseChannelFormatter.this.controller.onRefresh();
                } else {
                    BaseChannelFormatter.this.listView.onRefreshComplete(false);
                }
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object data = parent.getItemAtPosition(position);
                if (data instanceof Item) {
                    onItemClicked((Item) data, false, position - BaseChannelFormatter.this.listView.getHeaderViewsCount(), false);
                }
            }
        });
    }

    private void loadMoreInBackground(String from) {
        final String reason = from;
        TaskExecutor.execute(new NamedTask("BaseChannelFormatter_loadMore") {
            @Override
            public void run() {
                if (BaseChannelFormatter.this.controller != null) {
                    BaseChannelFormatter.this.controller.loadMore(1, reason);
                }
            }
        }, 3);
    }

    /**
     * Shows the loading state until the first page arrives.
     */
    public void initViews() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.setState(3);
        }
    }

    public void initPresenter() {
    }

    public void setController(BaseListController controller) {
        this.controller = controller;
        this.loader = controller;
        this.loadController = controller;
    }

    public void setControllerListener(ListCallback callback) {
        setListCallback(callback);
    }

    @Override
    public void setListCallback(ListCallback callback) {
        this.listCallback = callback;
        this.adapterConfig = callback;
    }

    @Override
    public void setFormatterCallback(FormatterCallback callback) {
        this.formatterCallback = callback;
    }

    @Override
    public void setSupplierCallback(SupplierCallback callback) {
        this.supplierCallback = callback;
    }

    @Override
    public void updateRefreshTime(long time) {
        this.lastRequestTime = time;
    }

    /**
     * Media tabs have no stick header.
     */
    @Override
    public void refreshStickHeader(boolean refreshAll) {
    }

    @Override
    public void onStickItemsUpdated(Map<String, Item> map) {
    }

    /**
     * Rows are bound by the list adapter, not by the formatter.
     */
    @Override
    public void onItemRemoveAnimation(View itemView, Item item, Animation.AnimationListener animationListener, int padding) {
    }

    @Override
    public void setFullScreenCommunicator(FullScreenHost host) {
    }

    @Override
    public void setEventListener(ChannelEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setLoadController(LoadController controller) {
    }

    @Override
    public void setCacheController(CacheController controller) {
    }

    @Override
    public void setChannelController(ChannelController controller) {
    }

    @Override
    public void setVideoAutoPlayController(VideoAutoPlayController controller) {
    }

    @Override
    public void setScrollListener(ChannelFilterHelper listener) {
    }

    /**
     * A result's rows become the feed's cells in a holder, which reaches handleData on the UI
     * thread as a message: what 0 for data, 1 for an error, which ends the refresh. The result may
     * come on the controller's worker thread, and on an error it is the tab supplier's data (a
     * wrapper or a user detail).
     */
    @Override
    public boolean onFormatResult(HttpError error, Object result) {
        if (!(result instanceof ChannelListResultWrapper) || ((ChannelListResultWrapper) result).isLoading()) {
            if (error != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkError();
                    }
                });
            }
            return true;
        }
        ChannelListResultWrapper data = (ChannelListResultWrapper) result;
        final ChannelListHolder holder = ChannelListHolder.create(data);
        holder.setItems(getSupplier().createSections(data.getResultList(),
                this.channelSource instanceof ChannelConfig ? (ChannelConfig) this.channelSource : null));
        final Message msg = Message.obtain(this.handler, error != null ? 1 : 0, holder);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                handleData(holder, msg);
            }
        });
        return true;
    }

    @Override
    public boolean startPullToRefresh(boolean isPreloadRefresh, String refreshReason) {
        refresh(isPreloadRefresh, refreshReason);
        return this.listView != null;
    }

    @Override
    public boolean startFooterRefresh(boolean isPreloadRefresh, String refreshReason) {
        if (this.controller == null) {
            return false;
        }
        loadMoreInBackground(refreshReason);
        return true;
    }

    @Override
    public void onChannelRefresh(boolean userClick, String triggerType, boolean byHeader) {
        refresh(!userClick, triggerType);
    }

    @Override
    public void scrollToTop(String requestFrom) {
        if (this.listView != null) {
            this.listView.setSelection(0);
        }
    }

    @Override
    public void postListState(String info) {
        if (this.contentListener != null) {
            this.contentListener.onListStateChanged(info);
        }
    }

    @Override
    public Item findItem(Item item) {
        return updateItem(item);
    }

    @Override
    public void onItemsChanged(List list) {
        setItems(list);
    }

    @Override
    public boolean isUserRefresh() {
        return false;
    }

    /**
     * State 3 is the list's updating state.
     */
    @Override
    public boolean isLoading() {
        return this.listView != null && this.listView.getState() == 3;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public void clearList() {
        resetList();
    }

    @Override
    public void applyTheme() {
        notifyAdapterChanged();
    }

    @Override
    public void pullRefreshComplete() {
        if (this.listView != null) {
            this.listView.onRefreshComplete(true);
        }
    }

    @Override
    public void notifyListChanged() {
        notifyAdapterChanged();
    }

    @Override
    public void notifyAdapter() {
        notifyAdapterChanged();
    }

    @Override
    public void showNoDataView() {
        showEmptyView();
    }

    @Override
    public void showContentView() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.setState(0);
        }
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void onFontSizeChanged() {
        notifyAdapterChanged();
    }

    @Override
    public void subscribeEvents() {
    }

    @Override
    public void onPageSelected() {
        onPageResume();
    }

    @Override
    public void onPageUnselected() {
        onPause();
    }

    @Override
    public void onStop() {
        stopPlayer();
    }

    @Override
    public void unsubscribeAll() {
        release();
    }

    @Override
    public void destroy() {
        onPageDestroy();
    }

    @Override
    public void onShow() {
        notifyAdapterChanged();
    }

    @Override
    public int getItemCount() {
        return this.listView != null
                ? this.listView.getCount() - this.listView.getHeaderViewsCount() - this.listView.getFooterViewsCount() : 0;
    }

    public Channel getChannel() {
        if (this.channel == null && this.channelSource != null) {
            this.channel = this.channelSource.getChannel();
        }
        return this.channel;
    }

    public String getChannelId() {
        Channel c = getChannel();
        return c != null ? c.getServerId() : "";
    }

    public String getChannelKey() {
        return this.channelSource != null ? this.channelSource.getSourceKey() : getChannelId();
    }

    protected Map.Entry<String, String>[] getExtraParams() {
        return null;
    }

    protected boolean isAutoLoadEnabled() {
        return this.autoLoadEnabled;
    }

    protected boolean canLoadMore() {
        return this.controller != null;
    }

    protected boolean isAutoRefreshEnabled() {
        return true;
    }

    protected boolean isPreloadEnabled() {
        return true;
    }

    /**
     * Opens the item's detail page from this channel with the subclass's extra parameters.
     */
    protected void onItemClicked(Item item, boolean isComment, int position, boolean needLocationComment) {
        ChannelItemUtils.openDetailPage(this.context, item, position, 0, getChannel(), getChannelKey(),
                getChannelId(), isComment, needLocationComment, getExtraParams());
    }

    @Override
    public void onItemPositionAction(Item item, int position, int extra) {
        onItemClicked(item, false, position, false);
    }

    @Override
    public void onItemMapAction(Item item, int position, Map<String, String> extras) {
        onItemClicked(item, false, position, false);
    }

    /**
     * A row's share button: the share list for the item, with its images for the targets that
     * take them.
     */
    @Override
    public void onItemViewAction(Item item, String[] imageUrls, View view, int position, int type) {
        if (this.shareManager == null) {
            this.shareManager = new ShareManager(this.context);
        }
        this.shareManager.setParams("", null, item, getChannelId());
        this.shareManager.setImageWeiBoQZoneUrls(imageUrls);
        this.shareManager.setImageWeiXinQQUrls(imageUrls);
        this.shareManager.showShareList(this.context, 119);
    }

    protected void onSubTagSelected(String secondTag) {
        if (this.controller != null) {
            this.controller.onSubTagSelected(secondTag);
        }
    }

    // Message handling. Each outer name hands over to the next, so an override of any of them runs.

    public void handleData(ChannelListHolder holder, Message msg) {
        handleMessage(holder, msg);
    }

    public void handleMessage(ChannelListHolder holder, Message msg) {
        onMessage(holder, msg);
    }

    /**
     * An error message ends the refresh; any other puts the holder's rows in the list.
     */
    public void onMessage(ChannelListHolder holder, Message msg) {
        if (msg == null) {
            return;
        }
        if (!handleMessage(holder, msg.what, msg)) {
            dispatchData(holder);
        }
    }

    public boolean handleMessage(ChannelListHolder holder, int what, Message msg) {
        return handleMessageWithResult(holder, what, msg);
    }

    public boolean handleMessageWithResult(ChannelListHolder holder, int what, Message msg) {
        return onMessageResult(holder, what, msg);
    }

    public boolean onMessageResult(ChannelListHolder holder, int what, Message msg) {
        return handleDataMessage(holder, what, msg);
    }

    /**
     * Returns true when the message was an error (non-zero what, or no holder) and has been handled:
     * the refresh ends and an empty list shows the error state.
     */
    public boolean handleDataMessage(ChannelListHolder holder, int what, Message msg) {
        if (what == 0 && holder != null) {
            return false;
        }
        if (this.listView != null) {
            this.listView.onRefreshComplete(false);
        }
        if (!hasData() && this.pullRefreshView != null) {
            this.pullRefreshView.setState(2);
        }
        return true;
    }

    public void dispatchData(ChannelListHolder holder) {
        if (holder == null) {
            return;
        }
        if (this.listView != null) {
            this.listView.onRefreshComplete(true);
        }
        List items = holder.getItems();
        if (items != null && this.feedAdapter != null && this.feedAdapter.getItems() != null
                && holder.getFetchType() == ChannelFetchType.FETCH_MORE) {
            // A further page goes after the rows shown.
            List all = new ArrayList(this.feedAdapter.getItems());
            all.addAll(items);
            items = all;
        }
        setItems(items != null ? items : new ArrayList());
        updateFootView(holder);
        onDataLoaded(getChannelId());
        onAfterLoad();
    }

    public void setItems(List list) {
        setDataList(list);
    }

    /**
     * The rows go to the feed adapter; an empty list shows the empty state, any other the list.
     */
    public void setDataList(List list) {
        if (this.feedAdapter != null) {
            this.feedAdapter.setItems(list);
        }
        if (list == null || list.isEmpty()) {
            showEmptyView();
        } else if (this.pullRefreshView != null) {
            this.pullRefreshView.setState(0);
        }
        notifyAdapterChanged();
    }

    public void notifyAdapterChanged() {
        refreshData();
    }

    public void refreshIfChanged() {
        notifyAdapterChanged();
    }

    public void refreshData() {
        if (this.listView == null) {
            return;
        }
        ListAdapter listAdapter = this.listView.getAdapter();
        if (listAdapter instanceof HeaderViewListAdapter) {
            listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        }
        if (listAdapter instanceof BaseAdapter) {
            ((BaseAdapter) listAdapter).notifyDataSetChanged();
        }
    }

    /**
     * isOver() == 1 means there are no more pages.
     */
    protected void updateFootView(ChannelListHolder holder) {
        if (holder != null && this.listView != null) {
            this.listView.setFootViewAddMore(true, holder.isOver() != 1, false);
        }
    }

    public void onItemEvent(String id, Item item) {
        notifyAdapterChanged();
    }

    public void onDataLoaded(String channelId) {
    }

    public void onAfterLoad() {
    }

    public void updateTitle(String title) {
    }

    public void onTextReceived(String text) {
    }

    public void showEmptyView() {
        if (this.listView != null) {
            this.listView.onRefreshComplete(true);
        }
        if (this.emptyView != null) {
            this.emptyView.setState(1);
            if (this.emptyView.getEmptyLayout() != null) {
                this.emptyView.getEmptyLayout().bringToFront();
            }
        }
    }

    public void reloadData() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.setState(3);
        }
        if (this.controller != null) {
            this.controller.onRefresh();
        }
    }

    public void refresh(boolean isAuto, String from) {
        if (this.listView != null && !isAuto) {
            this.listView.setSelection(0);
        }
        reloadData();
    }

    public boolean hasData() {
        return this.listView != null
                && this.listView.getCount() > this.listView.getHeaderViewsCount() + this.listView.getFooterViewsCount();
    }

    public void onDataLoaded() {
        notifyAdapterChanged();
    }

    public void showLoading() {
        if (this.pullRefreshView != null) {
            this.pullRefreshView.setState(3);
        }
    }

    public void showNetworkError() {
        if (this.listView != null) {
            this.listView.onRefreshComplete(false);
        }
        if (this.pullRefreshView != null) {
            this.pullRefreshView.setState(2);
        }
    }

    public void refreshEmptyViewOnUi() {
        if (this.handler == null) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasData()) {
                    showEmptyView();
                }
            }
        });
    }

    public Item updateItem(Item item) {
        if (item != null) {
            onItemEvent(item.getId(), item);
        }
        return item;
    }

    public void updateItemsFromMap(Map<String, Item> dataMap) {
        if (dataMap == null) {
            return;
        }
        for (Map.Entry<String, Item> entry : dataMap.entrySet()) {
            onItemEvent(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Back to the empty state, with the footer offering more.
     */
    public void resetState() {
        if (this.listView != null) {
            this.listView.setFootViewAddMore(true, true, false);
        }
        showEmptyView();
    }

    public void reset() {
        if (this.supplierCallback != null) {
            this.supplierCallback.clear();
        }
        resetList();
        resetState();
    }

    public void resetList() {
        setItems(new ArrayList());
    }

    public void onChannelReset() {
        reset();
    }

    public void stopPlayer() {
    }

    // Lifecycle.

    /**
     * Loads the first page on return when auto refresh is on and the list has no rows yet.
     */
    public void resumeFormatter() {
        boolean preloading = this.formatterCallback != null && this.formatterCallback.isPreloading();
        if (isAutoRefreshEnabled() && !preloading && this.listView != null && !hasData()) {
            reloadData();
        }
    }

    public void resume() {
        resumeFormatter();
    }

    public void onDetach() {
        stopPlayer();
    }

    public void onResume() {
        resumeFormatter();
    }

    public void onPageResume() {
        onResume();
    }

    public void onStart() {
    }

    public void onPageStart() {
        onStart();
    }

    public void onPause() {
        stopPlayer();
    }

    public void onDestroy() {
        release();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.context = null;
    }

    public void onPageDestroy() {
        onDestroy();
    }

    public void release() {
        onRelease();
    }

    public void onRelease() {
        onCleared();
    }

    public void onCleared() {
    }
}
