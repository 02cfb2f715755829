/*
 * Drives one channel's feed list: it builds the list adapter, fills it from each loaded result
 * (new rows go to the head on a down pull, and to the tail or after an anchor row on an up pull),
 * then restores the scroll position and sets the footer. It also keeps a manual stick header above
 * the list for items the user pins. Pinned items live twice, in ChannelItemCache under the channel
 * id and in the header's StickListAdapter (field adapter), while feed rows live in listAdapter;
 * pinning and unpinning move an item between the two with height animations. hasStickHeader is
 * shared state that these stick paths, the scroll listener and the row-count callbacks all read
 * and write. Row deletion, exposure reporting, vertical plugin cells and event-bus subscriptions
 * (comment likes, and value events held until a matching data source arrives) run alongside.
 */
package com.tencent.reading.rss.channels.formatter;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.event.newsdetail.NewsDeletionEvent;
import com.tencent.reading.kkvideo.VideoPreloader;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.TabRefreshManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;
import com.tencent.reading.plugin.customvertical.CustomVerticalManager;
import com.tencent.reading.plugin.verticlal.VerticalCellBinder;
import com.tencent.reading.plugin.verticlal.VerticalPluginUtils;
import com.tencent.reading.plugin.verticlal.switcher.SwitcherCache;
import com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher;
import com.tencent.reading.push.permission.guide.PermissionGuideManager;
import com.tencent.reading.report.EventReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.RefreshReporter;
import com.tencent.reading.rss.channels.ItemViewTypeResolver;
import com.tencent.reading.rss.channels.adapters.BaseChannelAdapter;
import com.tencent.reading.rss.channels.adapters.ChannelAdapterDelegate;
import com.tencent.reading.rss.channels.adapters.StickListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.MediaHeaderBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelConfigUtils;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemCache;
import com.tencent.reading.rss.channels.support.ItemClickDispatcher;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.event.ItemViewEvent;
import com.tencent.reading.rss.event.ValueEvent;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.util.DislikeManager;
import com.tencent.reading.rss.util.RssRefreshManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.SystemInfo;
import com.tencent.reading.task.NamedRunnable;
import com.tencent.reading.task.TaskManager;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.ManuStickHeaderContainer;
import com.tencent.reading.ui.view.DoublyPullRefreshListView;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.ManualStickHeaderView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Formatter for a channel's content view. It implements PageListener so that listAdapter reports
 * row positions back to onItemPositionChanged, where they count as exposures.
 */
public class RssChannelFormatter<T extends RssContentView> extends BaseRssContentFormatter<T>
        implements BaseChannelAdapter.PageListener {
    /**
     * Created per channel id in initAdapterHelpers and attached to the list view in onShow; it
     * stays null while there is no listAdapter.
     */
    protected AdExposureReporter adReportEvent;
    /**
     * Assigned in setupListeners and given to listAdapter; onItemPositionChanged does nothing
     * until it is set.
     */
    protected BaseChannelAdapter.ItemExposureListener exposureListener;
    /**
     * Registered on listAdapter in initAdapterHelpers and unregistered in destroy; on each data
     * change it posts a runnable to uiHandler.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            RssChannelFormatter.this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    /**
     * Set by a CommentAgreeEvent; the next onPageSelected redraws the list once and clears it.
     */
    private boolean needsRefresh = false;
    /**
     * False once a result says the server has no further page; beforeHandleResult uses it to
     * choose the footer's add-more state.
     */
    protected boolean hasMore = true;
    /**
     * Set once a vertical plugin cell is bound or loaded, so bindVerticalCell binds only once;
     * removeVerticalCells clears it for channels with a server id.
     */
    protected boolean verticalCellShown = false;
    // True once the manual stick header has been built and shown above the list.
    protected boolean hasStickHeader = false;
    /** City and region channels show their search box as type 7 instead of 2. */
    protected boolean isAltSearchType = false;
    /** Cells removed from the adapter by the last removeDataOutOfDate. */
    protected int removeItemNum = 0;
    /**
     * ValueEvent subscription, made only for enabled channels in subscribeAdapterEvents and ended
     * in destroy.
     */
    private Subscription subscription = null;
    /**
     * A ValueEvent of value 2 or 3 held until onDataSourceChanged sees a result from the matching
     * data source.
     */
    private ValueEvent pendingEvent = null;
    /**
     * Returned by getExtraChannelKey; it is static and not final, so a new value applies to every
     * instance.
     */
    public static String commonType = "common";

    public RssChannelFormatter(Context context, ChannelConfig callback) {
        super(context, callback);
    }

    @Override
    protected String getExtraChannelKey() {
        return commonType;
    }

    /**
     * Redraws once after a comment-like event set needsRefresh; the flag is cleared before
     * notifying, so later selections do not redraw again.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (this.needsRefresh && this.listAdapter != null) {
            this.needsRefresh = false;
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After the base setup this wires the list for this channel and, through bindVideoPlayer,
     * attaches the stick header container and starts loading pinned items.
     */
    @Override
    public void initContentView() {
        super.initContentView();
        this.listView.setChannelId(getChannelId());
        this.listView.setFootViewAddMore(true, true, true);
        this.listView.setDividerHeight(0);
        this.listView.setHeaderRssCallback(this.adapterCallback);
        this.contentView.addPluginContainer();
        bindVideoPlayer();
        this.hasPendingLoad = true;
    }

    /**
     * With stick support, which this class always reports and subclasses may turn off, the search
     * box type is set to -1.
     */
    @Override
    public void refreshSearchBox() {
        if (isSupportsStick()) {
            this.contentView.setSearchBoxType(-1);
        }
    }

    /**
     * Both error paths keep the base handling and then put the footer into the same state.
     */
    @Override
    protected void showLoadError() {
        super.showLoadError();
        setFootViewAddMore(false, true, true, false);
    }

    @Override
    protected void showLoadErrorWithMessage(String str) {
        super.showLoadErrorWithMessage(str);
        setFootViewAddMore(false, true, true, false);
    }

    /**
     * Reuses the stick container the list already has, or creates a full-width one and adds it as
     * a header view (through addStickHeader on a DoublyPullRefreshListView, addHeaderView
     * otherwise), then loads the pinned items into it.
     */
    protected void bindVideoPlayer() {
        this.stickHeaderContainer = this.listView.getManuStickContainer();
        if (this.stickHeaderContainer == null) {
            this.stickHeaderContainer = new ManuStickHeaderContainer(this.context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.stickHeaderContainer.setLayoutParams(layoutParams);
            if (this.listView instanceof DoublyPullRefreshListView) {
                ((DoublyPullRefreshListView) this.listView).addStickHeader(this.stickHeaderContainer);
            } else {
                this.listView.addHeaderView(this.stickHeaderContainer);
            }
        }
        loadStickInfo();
    }

    /**
     * Reads the channel's pinned items on a TaskManager thread and builds the header on the UI
     * thread. With pinned items it wraps them in one prepared item whose special list items feed a
     * new ManualStickHeaderView; with none it empties the container and clears hasStickHeader.
     * When the count is positive but the item list is null, nothing is posted and the header is
     * left as it is.
     */
    protected void loadStickInfo() {
        TaskManager.execute(new NamedRunnable("init_stick_info") {
            @Override
            public void run() {
                if (ChannelItemCache.getInstance().getChannelItemCount(RssChannelFormatter.this.getChannelId()) > 0) {
                    // The wrapper item carries the pinned items into setupStickAdapter through
                    // setSpecialListItems.
                    final Item stickItem = ItemClickDispatcher.getInstance().prepareItem(new Item());
                    List<Item> itemsByChannel = ChannelItemCache.getInstance().getItemsByChannel(RssChannelFormatter.this.getChannelId());
                    // Title layout is computed here, off the UI thread, so the posted runnable
                    // only builds views.
                    TitleLayoutHelper.getInstance().layoutItems(itemsByChannel, RssChannelFormatter.this.itemTypeCalculator, RssChannelFormatter.this.listener, RssChannelFormatter.this.getTitleTextLayoutParam());
                    if (itemsByChannel != null) {
                        stickItem.setSpecialListItems(itemsByChannel.toArray(new Item[itemsByChannel.size()]));
                        RssChannelFormatter.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh header view each time; setupStickAdapter takes the
                                // adapter from this view, and a new view has none, so a new
                                // StickListAdapter replaces the field adapter.
                                RssChannelFormatter.this.stickHeaderView = new ManualStickHeaderView(RssChannelFormatter.this.context);
                                RssChannelFormatter.this.setupStickAdapter(stickItem, RssChannelFormatter.this.stickHeaderView, 0);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                RssChannelFormatter.this.stickHeaderView.setLayoutParams(layoutParams);
                                // hasStickHeader is set only when a container exists to show the
                                // header.
                                if (RssChannelFormatter.this.stickHeaderContainer != null) {
                                    RssChannelFormatter.this.stickHeaderContainer.removeAllViews();
                                    RssChannelFormatter.this.stickHeaderContainer.addView(RssChannelFormatter.this.stickHeaderView);
                                    RssChannelFormatter.this.hasStickHeader = true;
                                }
                            }
                        });
                        return;
                    }
                    return;
                }
                RssChannelFormatter.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no pinned items the header is emptied and hasStickHeader cleared,
                        // so getStickOffset then returns 0.
                        RssChannelFormatter.this.stickHeaderContainer.removeAllViews();
                        RssChannelFormatter.this.hasStickHeader = false;
                    }
                });
            }
        }, 14);
    }

    /**
     * listAdapter must exist before initAdapterHelpers and setupListeners, which both use it.
     */
    @Override
    public void createAdapter() {
        this.listAdapter = createAdapterHolder();
        this.listView.setAdapter(this.listAdapter);
    }

    /**
     * Wires listAdapter to the list, callbacks and controllers, then installs the stick event
     * listener, the ad reporter and the event subscriptions. reportVisibleItemsSetup dereferences
     * listAdapter, so createAdapter must have run first.
     */
    @Override
    public void initAdapterHelpers() {
        if (this.listAdapter != null) {
            this.listAdapter.attach(this.listView, this.adapterCallback, this.uiHandler, getChannel(), getChannelType(), this.channelInfo);
            // Row position callbacks come back to onItemPositionChanged on this formatter.
            this.listAdapter.setItemPositionListener((BaseChannelAdapter.PageListener) this);
            this.listAdapter.setViewRecycler(this.contentViewListener.getDataSource());
            this.listAdapter.registerDataSetObserver(this.dataSetObserver);
            this.listAdapter.setVideoAutoPlayController(this.videoAutoPlayController);
            this.listAdapter.setLoadController(this.loadController);
            // When a live item's status changes, its title layout is recomputed for that item
            // alone.
            this.listAdapter.setLiveStatusListener(new BaseChannelAdapter.LiveStatusListener() {
                @Override
                public void onLiveStatusChanged(Item item) {
                    TitleLayoutHelper.getInstance().layoutItem(item, RssChannelFormatter.this.itemTypeCalculator, RssChannelFormatter.this, RssChannelFormatter.this.getTitleTextLayoutParam(), true);
                }
            });
        }
        reportVisibleItemsSetup();
        String channelId = getChannelId();
        // An empty channel id falls back to "daily_timeline", but only for the ad reporter's key.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "daily_timeline";
        }
        if (this.listAdapter != null) {
            this.adReportEvent = new AdExposureReporter(channelId);
            this.listAdapter.setAdReportListener(this.adReportEvent);
        }
        // The comment-like and value-event subscriptions need both the list and its adapter.
        if (this.listView != null && this.listAdapter != null) {
            subscribeAdapterEvents();
        }
    }

    /**
     * Builds one StickEventListener and shares it between the header adapter (when one exists yet)
     * and listAdapter. It handles pinning a row, unpinning a header item, relaying out the header,
     * bulk header changes and single-item updates.
     */
    protected void reportVisibleItemsSetup() {
        this.adapterListener = new BaseChannelAdapter.StickEventListener() {
            @Override
            public void onItemViewEvent(Item item, View view, int i) {
                if (RssChannelFormatter.this.listView != null && view != null && item != null) {
                    // z keeps hasStickHeader from before this pin, since later steps set it;
                    // dispatchItemClick receives the old value.
                    boolean z = RssChannelFormatter.this.hasStickHeader;
                    // isGazeExposureEnabled calls scrollListCompat(-1) on the list before reading
                    // the first visible position, so this call has a side effect on the list.
                    boolean isGazeExposureEnabled = RssChannelFormatter.this.isGazeExposureEnabled();
                    // The row's current height and position are stored on the item before it moves
                    // into the header.
                    item.setOriginViewHeight(view.getHeight());
                    item.setOriginItemPosition(i);
                    // z2 is true when nothing was pinned before; it is read before addStickItem
                    // adds this item to the cache.
                    boolean z2 = ChannelItemCache.getInstance().getChannelItemCount(RssChannelFormatter.this.getChannelId()) == 0;
                    RssChannelFormatter.this.addStickItem(item);
                    // A throwaway StickListAdapter renders the item as the header will show it, so
                    // its height can be measured; the row is unbound right after.
                    StickListAdapter stickAdapter = new StickListAdapter(RssChannelFormatter.this.context, RssChannelFormatter.this.adapterCallback, RssChannelFormatter.this.uiHandler, null, RssChannelFormatter.this.listView, RssChannelFormatter.this.getChannelType(), RssChannelFormatter.this.getChannel());
                    stickAdapter.attach(RssChannelFormatter.this.listView, RssChannelFormatter.this.adapterCallback, RssChannelFormatter.this.uiHandler, RssChannelFormatter.this.getChannel(), RssChannelFormatter.this.getChannelType(), RssChannelFormatter.this.channelInfo);
                    stickAdapter.addItem(item, 0);
                    View view2 = stickAdapter.getView(0, null, RssChannelFormatter.this.listView);
                    stickAdapter.unbindItem(0);
                    // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, so
                    // measuredHeight is the rendered row's natural height.
                    view2.measure(0, 0);
                    int measuredHeight = view2.getMeasuredHeight();
                    // Without gaze exposure, view2 becomes a fresh list-row rendering of position
                    // i instead of the header rendering.
                    if (!isGazeExposureEnabled) {
                        view2 = RssChannelFormatter.this.listAdapter.getView(i, null, RssChannelFormatter.this.listView);
                    }
                    // First pin of the top row: the row is moved straight into the header, with no
                    // animation, by removing it from listAdapter and the cache and showing the new
                    // header view.
                    if (i == 0 && z2) {
                        RssChannelFormatter.this.prepareStickItem(item);
                        List<Cell<Item>> allItems = RssChannelFormatter.this.listAdapter.getItems();
                        if (allItems != null && allItems.size() > 0) {
                            // Removes the cell at index i, which is 0 in this branch.
                            allItems.remove(i);
                            if (RssChannelFormatter.this.cacheController != null) {
                                RssChannelFormatter.this.cacheController.removeFromCache(item.getId());
                            }
                        }
                        if (RssChannelFormatter.this.listAdapter != null) {
                            RssChannelFormatter.this.listAdapter.notifyDataSetChanged();
                        }
                        // stickHeaderView was just rebuilt by prepareStickItem, so the container
                        // now shows the header that holds this item.
                        if (RssChannelFormatter.this.stickHeaderView != null && RssChannelFormatter.this.stickHeaderContainer != null) {
                            RssChannelFormatter.this.stickHeaderContainer.removeAllViews();
                            RssChannelFormatter.this.stickHeaderContainer.addView(RssChannelFormatter.this.stickHeaderView);
                        }
                        RssChannelFormatter.this.hasStickHeader = true;
                    } else {
                        // Any other pin goes through an expand job, which may be null, for example
                        // when the list is not a DoublyPullRefreshListView.
                        ItemClickDispatcher.ClickJob createStickExpandJob = RssChannelFormatter.this.createStickExpandJob(item, z2, i, measuredHeight);
                        if (createStickExpandJob != null && isGazeExposureEnabled) {
                            if (RssChannelFormatter.this.getChannel() == null) {
                                ItemClickDispatcher.getInstance().resetChannel(null);
                            }
                            // The job is enabled only with gaze exposure, and only for items whose
                            // pic show type is not "3" and that are not live items.
                            if (!"3".equals(item.getPicShowType()) && !RssItemUtils.isLiveItem(item)) {
                                createStickExpandJob.setEnabled(true);
                            } else {
                                createStickExpandJob.setEnabled(false);
                            }
                        }
                        ChannelItemUtils.dispatchItemClick(view, view2, item, i, RssChannelFormatter.this.getChannel(), RssChannelFormatter.this.listView, RssChannelFormatter.this.listAdapter, RssChannelFormatter.this.contentView, RssChannelFormatter.this.pageSwitchListener, z, RssChannelFormatter.this.adapterListener, RssChannelFormatter.this.stickHeaderView, RssChannelFormatter.this.stickHeaderContainer, isGazeExposureEnabled, z2, RssItemUtils.isLiveItem(item));
                    }
                    // A tip toast is shown after every pin, whichever branch ran.
                    TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.rose_stick_tips));
                }
            }

            @Override
            public void onItemViewPairEvent(Item item, View view, View view2) {
                // Targets the slot after nine ordinary rows (rows with stick 1 or article type
                // "19" are skipped). With a stuck row at 0 followed by eleven ordinary rows, the
                // ninth ordinary row sits at index 9, so the result is 10. Lists of nine rows or
                // fewer get their count, which appends.
                int findInsertPosition = RssChannelFormatter.this.findInsertPosition(9);
                int removeStickItem = RssChannelFormatter.this.removeStickItem(item, view, view2);
                RssChannelFormatter.this.applyStickItem(item, removeStickItem, view, findInsertPosition);
            }

            @Override
            public void onLoadEvent(boolean z) {
                if (RssChannelFormatter.this.listView != null && RssChannelFormatter.this.listView.getManuStickContainer() != null) {
                    ManuStickHeaderContainer manuStickContainer = RssChannelFormatter.this.listView.getManuStickContainer();
                    if (manuStickContainer.getChildCount() > 0 && (manuStickContainer.getChildAt(0) instanceof ManualStickHeaderView)) {
                        // The cast relies on the container's params being
                        // AbsListView.LayoutParams, as set in bindVideoPlayer.
                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) manuStickContainer.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        manuStickContainer.setLayoutParams(layoutParams);
                        if (RssChannelFormatter.this.stickHeaderView != null) {
                            ViewGroup.LayoutParams layoutParams2 = RssChannelFormatter.this.stickHeaderView.getLayoutParams();
                            if (layoutParams2 == null) {
                                layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else {
                                layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            RssChannelFormatter.this.stickHeaderView.setLayoutParams(layoutParams2);
                            RssChannelFormatter.this.stickHeaderView.setCollapsed(z);
                        }
                    }
                }
            }

            @Override
            public void onListEvent(ArrayList<Item> arrayList, int i, String str) {
                if (arrayList != null && arrayList.size() != 0 && RssChannelFormatter.this.getChannelId().equals(str)) {
                    if (i == 3) {
                        RssChannelFormatter.this.adapter.clearItems();
                        onLoadEvent(false);
                        RssChannelFormatter.this.hasStickHeader = false;
                        return;
                    }
                    if (i == 1) {
                        if (RssChannelFormatter.this.adapter != null) {
                            RssChannelFormatter.this.adapter.addItem(arrayList.get(0), 0);
                        }
                        RssChannelFormatter.this.hasStickHeader = true;
                        // A missing or detached header view is rebuilt from the cache through
                        // loadStickInfo.
                        if (RssChannelFormatter.this.stickHeaderView == null || RssChannelFormatter.this.stickHeaderView.getParent() == null) {
                            RssChannelFormatter.this.loadStickInfo();
                        }
                        onLoadEvent(false);
                        // Each listed item is deleted from the cache and from listAdapter, with a
                        // redraw per item.
                        Iterator<Item> it = arrayList.iterator();
                        while (it.hasNext()) {
                            Item next = it.next();
                            RssChannelFormatter.this.deleteItemInCache(next.getId());
                            RssChannelFormatter.this.listAdapter.removeItem(next);
                            RssChannelFormatter.this.listAdapter.notifyDataSetChanged();
                        }
                        return;
                    } else if (i == 2) {
                        RssChannelFormatter.this.adapter.clearItems();
                        List<Item> itemsByChannel = ChannelItemCache.getInstance().getItemsByChannel(RssChannelFormatter.this.getChannelId());
                        RssChannelFormatter.this.adapter.setItemList(itemsByChannel);
                        // An empty cache leaves no header to show, so hasStickHeader is cleared.
                        if (itemsByChannel.size() == 0) {
                            RssChannelFormatter.this.hasStickHeader = false;
                        }
                        onLoadEvent(false);
                        return;
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void onItemKeyEvent(String str, Item item) {
                if (!StringUtils.isEmpty(str) && str.equals(RssChannelFormatter.this.getChannelId()) && item != null) {
                    Channel channel = new Channel();
                    channel.setServerId(str);
                    TitleLayoutHelper.getInstance().layoutItem(item, RssChannelFormatter.this.itemTypeCalculator, RssChannelFormatter.this.listener, RssChannelFormatter.this.getTitleTextLayoutParam(), true);
                    if (ChannelItemCache.getInstance().containsItem(item.getId(), str)) {
                        ChannelItemCache.getInstance().replaceItem(item.getId(), str, item);
                    }
                    if (RssChannelFormatter.this.adapter != null) {
                        List<Item> items = RssChannelFormatter.this.adapter.getItems();
                        int i = -1;
                        // There is no break, so the last matching index wins; matching uses
                        // Item.equals, not identity.
                        for (int i2 = 0; i2 < items.size(); i2++) {
                            Item item2 = items.get(i2);
                            if (item2 != null && item2.equals(item)) {
                                i = i2;
                            }
                        }
                        if (i >= 0 && i < items.size()) {
                            items.remove(i);
                            items.add(i, item);
                            if (i == 0) {
                                onLoadEvent(false);
                            }
                        }
                    }
                }
            }
        };
        // adapter can still be null here; setupStickAdapter installs the listener when it later
        // creates one.
        if (this.adapter != null) {
            this.adapter.setEventListener(this.adapterListener);
        }
        this.listAdapter.setItemEventListener(this.adapterListener);
    }

    /**
     * Moves an unpinned item back into the list at position i2; i is not read. With pinned items
     * left or a non-zero target, a snapshot row animates from the header row's window position
     * down to the target row; otherwise the item is inserted without animation.
     */
    protected void applyStickItem(Item item, int i, View view, int i2) {
        if (ChannelItemCache.getInstance().getChannelItemCount(getChannelId()) > 0 || i2 != 0) {
            StickListAdapter stickAdapter = new StickListAdapter(this.context, this.adapterCallback, this.uiHandler, null, this.listView, getChannelType(), getChannel());
            stickAdapter.attach(this.listView, this.adapterCallback, this.uiHandler, getChannel(), getChannelType(), this.channelInfo);
            stickAdapter.addItem(item, 0);
            // top_rose is 1 only while the snapshot is rendered; RssHead is then set to "1" and
            // top_rose back to 0.
            item.setTop_rose(1);
            View view2 = stickAdapter.getView(0, null, this.listView);
            item.setRssHead("1");
            item.setTop_rose(0);
            if (view2 != null) {
                // The snapshot takes the header row's measured height.
                view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight()));
                stickAdapter.unbindItem(0);
                Float[] fArr = {Float.valueOf(0.0f), Float.valueOf(0.0f)};
                int[] iArr = new int[2];
                // max is the child index where list rows begin, that is, how many header views are
                // still on screen. With 2 headers and first visible position 1 it is 1; at
                // position 5 it is 0.
                int max = Math.max(0, this.listView.getHeaderViewsCount() - this.listView.getFirstVisiblePosition());
                Float[] fArr2 = {Float.valueOf(0.0f), Float.valueOf(0.0f)};
                view.getLocationInWindow(iArr);
                fArr2[0] = Float.valueOf(0.0f);
                fArr2[1] = Float.valueOf(iArr[1]);
                // The item is inserted, with its appear animation, before the end point is
                // computed from the children's heights.
                insertStickItem(item, true, i2);
                if (this.listAdapter.getCount() > 0) {
                    // The end y starts at the start y and adds the heights of children max up to
                    // i3. For example, i2 10 and max 1 sum children 1 through 10, fewer if the
                    // list has fewer children.
                    int i3 = i2 + max;
                    fArr[1] = fArr2[1];
                    for (int i4 = max; i4 < Math.min(this.listView.getChildCount(), i3); i4++) {
                        View childAt = this.listView.getChildAt(i4);
                        if (childAt != null) {
                            fArr[1] = Float.valueOf(fArr[1].floatValue() + childAt.getMeasuredHeight());
                        }
                        // The end point is capped at the screen height, and the loop stops once it
                        // passes it.
                        float f = Application.getInstance().getResources().getDisplayMetrics().heightPixels;
                        if (fArr[1].floatValue() > f) {
                            fArr[1] = Float.valueOf(f);
                            break;
                        }
                    }
                } else {
                    // With an empty list the snapshot animates to y 0.
                    fArr[1] = Float.valueOf(0.0f);
                }
                ItemClickDispatcher.getInstance().animateView(view2, fArr2, fArr, this.pageSwitchListener);
                return;
            }
            return;
        }
        insertStickItem(item, false, i2);
    }

    /**
     * Sets the appear-animation flag, then inserts at i only when the cache controller's playLive
     * returns true (false without a controller). An empty list gets the item appended as a new
     * section instead. The list is redrawn in every case and i is returned unchanged.
     */
    public int insertStickItem(Item item, boolean z, int i) {
        item.setNeedAppearAnim(z);
        if (this.listAdapter.getCount() > 0) {
            if (playLiveVideo(item, i)) {
                insertItemAt(item, i);
            }
        } else {
            this.listAdapter.appendItem(getFeedListBuilder().createSection(item, this.channelInfo));
        }
        this.listAdapter.notifyDataSetChanged();
        return i;
    }

    /**
     * Walks rows, skipping stuck rows (stick 1) and article type "19" rows, and returns the index
     * of the ordinary row that has i ordinary rows before it. When i is 0, or the list has no more
     * than i rows, or there are too few ordinary rows, it returns the row count, or 0 for an empty
     * list.
     */
    private int findInsertPosition(int i) {
        int i2 = 0;
        if (i > 0 && this.listAdapter.getCount() > i) {
            int i3 = 0;
            for (int i4 = 0; i4 < this.listAdapter.getCount(); i4++) {
                Item item = this.listAdapter.getItemHolder(i4).getData();
                if (item == null || !(item.getStick() == 1 || "19".equals(item.getArticletype()))) {
                    if (i3 == i) {
                        return i4;
                    }
                    i3++;
                }
            }
        }
        return this.listAdapter.getCount() > 0 ? this.listAdapter.getCount() : i2;
    }

    private boolean playLiveVideo(Item item, int i) {
        if (this.cacheController != null) {
            return this.cacheController.playLive(item, i);
        }
        return false;
    }

    /**
     * Positions outside 0..count are ignored; count itself appends.
     */
    private void insertItemAt(Item item, int i) {
        if (item != null && (i <= this.listAdapter.getCount() || i == 0)) {
            this.listAdapter.insertNonNullItem(getFeedListBuilder().createSection(item, this.channelInfo), i);
        }
    }

    /**
     * Without a channel, only the dispatcher's channel is reset and nothing is saved.
     */
    protected void addStickItem(Item item) {
        if (item != null) {
            if (getChannel() == null) {
                ItemClickDispatcher.getInstance().resetChannel(null);
            } else {
                saveStickData(item);
            }
        }
    }

    private ItemClickDispatcher.ClickJob createStickExpandJob(Item item, boolean z, int i, int i2) {
        // With a header already present, the job gets no header views. Otherwise a new header is
        // built at 1 px high and handed to the job. Only a DoublyPullRefreshListView with a stick
        // container yields a job; otherwise this returns null. With no channel the server id is
        // null.
        String serverId = getChannel() != null ? getChannel().getServerId() : null;
        if (this.hasStickHeader) {
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("stick", "createExpand Job - hasExpandedStickHeader");
            }
            return ItemClickDispatcher.getInstance().createExpandJob(false, this.listView, this.uiHandler, i2, serverId, 0, null, this.listAdapter, null, null, z, i);
        }
        if (DisplayUtils.isDebug()) {
            LogUploader.debug("stick", "createExpand Job - not hasExpandedStickHeader");
        }
        // prepareStickItem replaces stickHeaderView with a new view, which then gets its 1 px
        // params.
        Item prepareStickItem = prepareStickItem(item);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        this.stickHeaderView.setLayoutParams(layoutParams);
        if (this.listView instanceof DoublyPullRefreshListView) {
            ManuStickHeaderContainer manuStickContainer = ((DoublyPullRefreshListView) this.listView).getManuStickContainer();
            if (manuStickContainer != null) {
                ItemClickDispatcher.ClickJob createExpandJob = ItemClickDispatcher.getInstance().createExpandJob(true, this.listView, this.uiHandler, i2, serverId, 1, prepareStickItem, this.listAdapter, this.stickHeaderView, manuStickContainer, z, i);
                // hasStickHeader is set and the header shown before returning, so the next pin
                // takes the first branch.
                this.hasStickHeader = true;
                manuStickContainer.removeAllViews();
                manuStickContainer.addView(this.stickHeaderView);
                return createExpandJob;
            }
            return null;
        }
        return null;
    }

    /**
     * Every call builds a new header view and drops the old one; it returns the
     * dispatcher-prepared item.
     */
    private Item prepareStickItem(Item item) {
        Item prepareItem = ItemClickDispatcher.getInstance().prepareItem(item);
        this.stickHeaderView = new ManualStickHeaderView(this.context);
        setupStickAdapter(prepareItem, this.stickHeaderView, 0);
        return prepareItem;
    }

    /**
     * Fills the header from item's special list items. The adapter is taken from the header view;
     * when the view has none, a new StickListAdapter becomes the field adapter and the view-type
     * resolver listener is replaced to resolve through it. A click on the footer reports the item
     * and position i to onItemPositionAction.
     */
    protected void setupStickAdapter(final Item item, ManualStickHeaderView manualStickHeaderView, final int i) {
        this.adapter = manualStickHeaderView.getAdapter();
        if (this.adapter == null) {
            this.adapter = new StickListAdapter(this.context, this.adapterCallback, this.uiHandler, manualStickHeaderView, this.listView, getChannelType(), getChannel());
            this.adapter.setChannel(getChannel());
            if (this.adapterListener != null) {
                this.adapter.setEventListener(this.adapterListener);
            }
            this.listener = new ItemViewTypeResolver() {
                @Override
                public int get(Item item2) {
                    return RssChannelFormatter.this.adapter.indexOfItem(RssChannelFormatter.this.adapter.defaultViewType, item2);
                }
            };
        }
        this.adapter.setItems(item.getSpecialListItems());
        // The cast throws ClassCastException unless this object implements
        // ListVideoHolderView.VideoHolderViewListener.
        this.adapter.setVideoListener((ListVideoHolderView.VideoHolderViewListener) this);
        this.adapter.setItemPosition(i);
        this.adapter.setHeaderView(manualStickHeaderView);
        manualStickHeaderView.setIsShowHeaderDivider(false);
        manualStickHeaderView.setShowFooter(false);
        TitleLayoutHelper.getInstance().layoutItems(this.adapter.getItems(), this.itemTypeCalculator, this.listener, getTitleTextLayoutParam());
        manualStickHeaderView.attach(this.adapter, getChannel(), item, "channel_manustick", i, false, 0);
        manualStickHeaderView.setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RssChannelFormatter.this.onItemPositionAction(item, i, 0);
            }
        });
    }

    /**
     * The item goes to the cache and to index 0 of the header adapter, so the newest pin comes
     * first.
     */
    private void saveStickData(Item item) {
        ChannelItemCache.getInstance().addStickyItem(item, getChannelId());
        if (this.adapter != null) {
            this.adapter.addItem(item, 0);
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("stick", "addManuStickData");
            }
        }
    }

    /**
     * Removes an unpinned item from the cache and the header, animates the header to its new size,
     * and returns a height. With none left it collapses the header and returns 0. With one left it
     * returns that row's height, for example 120. With more left it returns the dispatcher's stick
     * height plus the first row's height.
     */
    private int removeStickItem(Item item, View view, final View view2) {
        String str = getChannelId();
        ChannelItemCache.getInstance().removeItemFromChannel(item.getId(), str);
        if (this.adapter != null) {
            this.adapter.removeItem(item);
        }
        int i = ItemClickDispatcher.getInstance().getStickHeight();
        if (ChannelItemCache.getInstance().getChannelItemCount(getChannelId()) <= 0) {
            i = 0;
            if (this.stickHeaderContainer != null && this.stickHeaderContainer.getChildCount() > 0) {
                View childAt = this.stickHeaderContainer.getChildAt(0);
                if (childAt != null) {
                    animateCollapse(childAt, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            for (int i2 = 0; i2 < RssChannelFormatter.this.stickHeaderView.getChildCount(); i2++) {
                                if (RssChannelFormatter.this.stickHeaderView.getChildAt(i2) != null) {
                                    RssChannelFormatter.this.stickHeaderView.getChildAt(i2).setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            RssChannelFormatter.this.hasStickHeader = false;
                            RssChannelFormatter.this.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    RssChannelFormatter.this.stickHeaderContainer.removeAllViews();
                                }
                            });
                        }
                    });
                    // Clears the container 650 ms later, after the 600 ms collapse would be over;
                    // the child-count check skips it when onAnimationEnd already cleared it.
                    this.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RssChannelFormatter.this.stickHeaderContainer != null && RssChannelFormatter.this.stickHeaderContainer.getChildCount() > 0) {
                                RssChannelFormatter.this.hasStickHeader = false;
                                RssChannelFormatter.this.stickHeaderContainer.removeAllViews();
                            }
                        }
                    }, 650L);
                }
            }
        } else if (this.adapterListener != null && this.adapter != null) {
            if (ChannelItemCache.getInstance().getChannelItemCount(str) == 1) {
                i = 0;
            }
            // The remaining first item is rendered through the header view's adapter only to
            // measure it, then unbound.
            Item itemAt = this.adapter.getItemAt(0);
            int measuredHeight = 0;
            if (this.stickHeaderView != null && this.stickHeaderView.getAdapter() != null) {
                this.stickHeaderView.getAdapter().addItem(itemAt, 0);
                View view3 = this.stickHeaderView.getAdapter().getView(0, null, this.listView);
                if (view3 != null) {
                    view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Integer.MIN_VALUE is MeasureSpec.AT_MOST, bounding the width to the
                    // container's; the height spec 0 is UNSPECIFIED.
                    view3.measure(View.MeasureSpec.makeMeasureSpec(this.stickHeaderContainer.getMeasuredWidth(), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(this.stickHeaderContainer.getMeasuredHeight(), 0));
                    this.stickHeaderView.getAdapter().unbindItem(0);
                    measuredHeight = view3.getMeasuredHeight();
                    i += measuredHeight;
                }
            }
            Animation loadAnimation = AnimationUtils.loadAnimation(Application.getInstance(), R.anim.fade_out);
            // fillAfter keeps the faded row in its faded state after the animation ends.
            loadAnimation.setFillAfter(true);
            view.startAnimation(loadAnimation);
            if (view2 != null) {
                // The partner view is not clickable while the header animates and becomes
                // clickable again when it ends.
                view2.setClickable(false);
            }
            if (this.stickHeaderView != null) {
                int measuredHeight2 = this.stickHeaderView.getMeasuredHeight();
                // The target height grows by the stick height only when more than one item
                // remains, and only then is the header footer shown.
                if (ChannelItemCache.getInstance().getChannelItemCount(str) > 1) {
                    measuredHeight += ItemClickDispatcher.getInstance().getStickHeight();
                    this.stickHeaderView.setIfShowHeaderFooter(true);
                } else {
                    this.stickHeaderView.setIfShowHeaderFooter(false);
                }
                ItemClickDispatcher.getInstance().animateStick(this.stickHeaderView, measuredHeight2, measuredHeight, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RssChannelFormatter.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RssChannelFormatter.this.adapterListener.onLoadEvent(true);
                                if (view2 != null) {
                                    view2.setClickable(true);
                                }
                            }
                        });
                    }
                }, 350);
            }
        }
        return i;
    }

    /**
     * Subclasses override this to supply another adapter; here it is a MixedFeedListAdapter with a
     * ChannelAdapterDelegate.
     */
    protected MixedFeedListAdapter<? extends BaseChannelAdapter> createAdapterHolder() {
        ChannelAdapterDelegate adapterDelegate = new ChannelAdapterDelegate(this.context);
        return new MixedFeedListAdapter<>(this.context, getFeedListBuilder(), adapterDelegate);
    }

    /**
     * Adds the footer-click load, scroll handling, exposure reporting, the manual stick gate and
     * the update callback to the base listeners. It needs listAdapter, since it sets the exposure
     * listener on it.
     */
    @Override
    public void setupListeners() {
        super.setupListeners();
        this.listView.setOnClickFootViewListener(new PullRefreshListView.OnClickFootViewListener() {
            @Override
            public void onFootClick() {
                // Direction 1 is the same one loadData(1, ...) uses below, which handleListUpPull
                // appends for.
                TabRefreshManager.getInstance().refreshByDirection(1);
                TaskManager.execute(new NamedRunnable("RssRecommendCotentFormater_initListener") {
                    @Override
                    public void run() {
                        try {
                            if (RssChannelFormatter.this.loadController != null) {
                                // With a cache controller that has no cache for this channel type,
                                // the footer is reset and nothing loads.
                                if (RssChannelFormatter.this.cacheController != null && !RssChannelFormatter.this.cacheController.hasCache(RssChannelFormatter.this.getChannelType())) {
                                    RssChannelFormatter.this.listView.setFootViewAddMore();
                                    return;
                                }
                                RssChannelFormatter.this.userRefreshing = true;
                                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                                Channel channel = RssChannelFormatter.this.getChannel();
                                if (channel != null) {
                                    properties.put("chlid", channel.getServerId());
                                }
                                EventReporter.trackEventWithProps(RssChannelFormatter.this.context, "boss_channel_footer_refresh", properties);
                                RefreshReporter.reportRefresh("7", RssChannelFormatter.this.getChannel());
                                // The load source depends on whether the footer refresh came from
                                // a back press.
                                String str = RssChannelFormatter.this.listView.isBackPressFooterRefreshing() ? "back_press_footer" : "refresh_footer";
                                RssChannelFormatter.this.loadController.loadData(1, str);
                                ChannelExposureReporter.getInstance().reportPendingExposures();
                                return;
                            }
                            if (DisplayUtils.isDebug()) {
                                if (RssChannelFormatter.this.loadController == null) {
                                    LogUploader.debug("频道请求记录", "onClickFootView mCCallback is null chlid=" + RssChannelFormatter.this.getChannelId());
                                } else {
                                    LogUploader.debug("频道请求记录", "onClickFootView isSecondScreenLoaded is not done chlid=" + RssChannelFormatter.this.getChannelId());
                                }
                            }
                            // Reached without a load controller; the footer returns to its
                            // add-more state and nothing loads.
                            RssChannelFormatter.this.listView.setFootViewAddMore();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (DisplayUtils.isDebug()) {
                                LogUploader.debug("频道请求记录", "onClickFootView exception occur chlid=" + RssChannelFormatter.this.getChannelId() + e.getMessage());
                            }
                            // An exception also returns the footer to its add-more state.
                            RssChannelFormatter.this.listView.setFootViewAddMore();
                        }
                    }
                }, 14);
            }
        });
        this.listView.setOnScrollPositionListener(new PullRefreshListView.OnScrollPositionListener() {
            @Override
            public void onScrolled(AbsListView absListView, int i, int i2) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Acts on states other than 0, which AbsListView uses for SCROLL_STATE_IDLE, and
                // only when the list shows at least one child.
                if (absListView != null && absListView.getChildAt(0) != null && i != 0) {
                    if (RssChannelFormatter.this.listAdapter != null) {
                        RssChannelFormatter.this.listAdapter.onScrollChanged();
                    }
                    if (RssChannelFormatter.this.tipsHelper != null && !RssChannelFormatter.this.tipsHelper.isVisible()) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                ItemClickDispatcher.ClickJob findDispatcher;
                // At the top of the list the channel's expand job is disabled and hasStickHeader
                // set.
                if (RssChannelFormatter.this.listView.isAtTop() && (findDispatcher = ItemClickDispatcher.getInstance().findDispatcher(RssChannelFormatter.this.getChannelId())) != null) {
                    findDispatcher.setEnabled(false);
                    RssChannelFormatter.this.hasStickHeader = true;
                }
            }
        });
        this.exposureListener = new BaseChannelAdapter.ItemExposureListener() {
            @Override
            public void onItemExposed(Item item, int i) {
                if (item != null) {
                    String id = item.getId();
                    // Items with a null or empty id are not reported.
                    if (id != null && id.length() > 0) {
                        String channelId = RssChannelFormatter.this.getChannelId();
                        ChannelExposureReporter.getInstance().addExposure(channelId, item);
                    }
                    return;
                }
            }
        };
        this.listAdapter.setItemExposureListener(this.exposureListener);
        this.listView.setManuStickCallback(new StickCallback() {
            @Override
            public boolean isManuStickEnabled() {
                // Whether manual sticking is allowed is decided per channel id by the dispatcher.
                return ItemClickDispatcher.getInstance().isStickEnabled(RssChannelFormatter.this.getChannelId());
            }
        });
        this.listView.setUpdateCallback(new UpdateCallback() {
            @Override
            public void onUpdate(boolean z, String str) {
                LogUploader.debug("ChannelContent", "userAction = " + z + ", from = " + str + ", channel = " + RssChannelFormatter.this.getChannelId());
                // In "daily_timeline" only, a user update from a tab click, pull down or channel
                // click dismisses the config envelope.
                if (TextUtils.equals("daily_timeline", RssChannelFormatter.this.getChannelId()) && z && ("tab_click".equals(str) || "pull_down".equals(str) || "channel_click".equals(str))) {
                    ConfigManager.getInstance().dismissEnvelope();
                }
            }
        });
    }

    /**
     * A row the adapter binds or shows counts as an exposure, as a visible row does.
     */
    @Override
    public void onItemPositionChanged(Item item, int position) {
        // Does nothing before setupListeners has assigned exposureListener.
        if (this.exposureListener != null) {
            this.exposureListener.onItemExposed(item, position);
        }
    }

    protected void reportVideoItems() {
        VideoPreloader.SHARED.reportVideoItem(this.listView, getChannelId());
    }

    /**
     * AdExposureReporter.channelId is static, so whichever channel was shown last sets it for all
     * instances.
     */
    @Override
    public void onShow() {
        super.onShow();
        AdExposureReporter.channelId = getChannelId();
        reportVideoItems();
        if (this.adReportEvent != null) {
            this.adReportEvent.attachListView(this.listView);
        }
        checkAutoPlay();
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
        if (this.listAdapter != null && this.listAdapter.getItems() != null && this.clickedView != null) {
            // Pending input events on the clicked view are cancelled before its row may be
            // removed.
            this.clickedView.cancelPendingInputEvents();
            try {
                // The clicked row is removed on pause when its item was disliked meanwhile (from the
                // detail page). Position 0 is never handled here.
                if (this.clickedPosition > 0 && this.clickedPosition < createEmptyItemList().size() && DislikeManager.getInstance().isDisliked(createEmptyItemList().get(this.clickedPosition).getId())) {
                    removeItemAnimated(this.clickedPosition, this.clickedView);
                    moveStickNext(this.clickedPosition, this.clickedView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset so the next unselect does not act on the same click again.
        this.clickedPosition = -1;
        AdExposureReporter.channelId = getChannelId();
    }

    @Override
    public void onChannelRefresh(final boolean z, String str, boolean z2) {
        super.onChannelRefresh(z, str, z2);
        if (z2 && this.loadController != null) {
            this.loadController.loadData(0, str);
        }
        TaskManager.execute(new NamedRunnable("RssRecommendContentFormater_onPullToRefresh") {
            @Override
            public void run() {
                if (TextUtils.equals("daily_timeline", RssChannelFormatter.this.getChannelId()) && z) {
                    LoginManager.getInstance().refreshToken();
                }
            }
        }, 2);
        PermissionGuideManager.showIfNeeded(this.context, getChannel());
        ChannelExposureReporter.getInstance().reportPendingExposures();
        if ("refresh_from_after_select_world_cup_team".equals(str)) {
            VerticalSwitcher switcher = CustomVerticalManager.getSwitcher(getChannelId());
            if (switcher != null) {
                switcher.resetExpandCount();
            }
        } else {
            updateVerticalState();
        }
        // Net tips are hidden only when z is set and the channel is enabled.
        if (z && ChannelConfigUtils.isEnabledChannel(getChannel())) {
            hideNetTips();
        }
    }

    /**
     * Ends the list's refresh state and sets the refresh layout's status to 0.
     */
    public void subscribeAccountEvents() {
        this.listView.refreshComplete(true);
        this.refreshLayout.setStatus(0);
    }

    /**
     * Removes from listAdapter every cell whose tag is in list, plus every cell whose tag equals
     * the id of an incoming cell in list2, so the new copies replace the old ones. For example,
     * with tags [a, b, c], list [b] and incoming ids [c, d], it removes b and c, sets
     * removeItemNum to 2 and leaves [a].
     */
    protected void removeOutdatedItems(List<String> list, List<? extends Cell<Item>> list2) {
        List<Cell<Item>> allItems = this.listAdapter.getItems();
        if (allItems != null && allItems.size() != 0) {
            ArrayList arrayList = new ArrayList();
            for (Cell<Item> cell : allItems) {
                if (cell != null) {
                    if (list != null && list.size() > 0) {
                        for (String str : list) {
                            if (str != null && str.equals(cell.getTag())) {
                                arrayList.add(cell);
                            }
                        }
                    }
                    // An exception while comparing against the incoming cells ends that check for
                    // the current cell only; later cells are still checked.
                    try {
                        if (list2 != null && list2.size() > 0) {
                            for (Cell<Item> cell2 : list2) {
                                // The contains check adds each cell once, even when its tag
                                // matches both lists.
                                if (cell2 != null && cell2.getData() != null && cell2.getData().getId().equals(cell.getTag()) && !arrayList.contains(cell)) {
                                    arrayList.add(cell);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (arrayList.size() > 0) {
                allItems.removeAll(arrayList);
            }
            this.removeItemNum = arrayList.size();
            LogUploader.debug("频道请求记录", "removeDataOutOfDate 删除Adapter数据， removeItemNum: " + this.removeItemNum);
            if (DisplayUtils.isDebug()) {
                String str2 = "";
                if (list != null) {
                    str2 = "";
                    for (String str3 : list) {
                        str2 = str2 + str3 + ",";
                    }
                }
                Iterator<Cell<Item>> it = arrayList.iterator();
                String str4 = "";
                while (it.hasNext()) {
                    Cell<Item> next = it.next();
                    if (next != null) {
                        str4 = str4 + next.getTag() + ",";
                    }
                }
                LogUploader.debug("频道请求记录", "删除Adapter数据， toDelete: " + str2 + "  doDelete: " + str4);
            }
            // A type "19" row left at the top is dropped as well.
            if (allItems.size() > 0) {
                Item item = allItems.get(0).getData();
                if (item != null && "19".equals(item.getArticletype())) {
                    allItems.remove(0);
                }
            }
        }
    }

    /**
     * Removes at most one row, the first whose view type is 19; list is only checked for null.
     */
    protected void removeStickItems(List<? extends Cell<Item>> list) {
        if (list != null) {
            try {
                int i = -1;
                for (int i2 = 0; i2 < this.listAdapter.getCount(); i2++) {
                    if (this.listAdapter.getItemViewType(i2) == 19) {
                        i = i2;
                        break;
                    }
                }
                if (i >= 0) {
                    this.listAdapter.getItems().remove(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearList() {
        super.clearList();
    }

    @Override
    public void loadAfterDelay(int i, String str) {
        super.loadAfterDelay(i, str);
    }

    /**
     * i counts the rows left, header items included. Any rows end the refresh state and check
     * autoplay; zero shows the no-data view with no-interest tips and keeps the list visible.
     */
    protected void onCountChanged(int i) {
        if (i > 0) {
            subscribeAccountEvents();
            checkAutoPlay();
            return;
        }
        this.showNoInterestTips = true;
        showNoDataView();
        if (this.listView != null) {
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A row that its dislike dialog removes (the dialog's key is this channel, its view one of this
     * list's rows) leaves the list.
     */
    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        this.subscriptions.add(EventBus.getInstance().toObservable(ItemViewEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ItemViewEvent>() {
            @Override
            public void call(ItemViewEvent event) {
                // The parent check accepts only a view that is currently a direct child of this
                // list.
                if (TextUtils.equals(event.key, getChannelId()) && event.view != null && event.view.getParent() == RssChannelFormatter.this.listView) {
                    onItemDelete(event.view, event.item, event.position);
                }
            }
        }));
    }

    /**
     * Removes a row after a dislike and posts a NewsDeletionEvent. For article types "1201",
     * "1801" and "1101" the dislike is recorded, and undo is hidden while the recorded count is 3
     * or less: a count of 2 gives showUndo false, a count of 4 true. Other types record nothing
     * and always offer undo.
     */
    public void onItemDelete(View view, Item item, int i) {
        if (item != null) {
            boolean z = true;
            if (("1201".equals(item.getArticletype()) || "1801".equals(item.getArticletype()) || "1101".equals(item.getArticletype())) && DislikeManager.getInstance().recordDislike(item.getId()).getCount() <= 3) {
                z = false;
            }
            if (this.clickedView != null) {
                this.clickedView.cancelPendingInputEvents();
            }
            // The row at i is removed with an animation; when i is 0, a following type "19" row
            // leaves as well.
            removeItemAnimated(i, view);
            moveStickNext(i, view);
            NewsDeletionEvent newsDeletionEvent = new NewsDeletionEvent(getClass(), 0);
            // sourceHash carries this instance's hash code alongside the removed item's id and
            // channel type.
            newsDeletionEvent.sourceHash = hashCode();
            newsDeletionEvent.newsId = item.getId();
            newsDeletionEvent.channelType = getChannelType();
            newsDeletionEvent.showUndo = z;
            EventBus.getInstance().post(newsDeletionEvent);
        }
    }

    @Override
    public void onItemRemoveAnimation(View view, Item item, Animation.AnimationListener animationListener, int i) {
        if (item != null) {
            deleteItemInCache(item.getId());
            animateHeightChange(view, animationListener, i);
            moveStickNext(createEmptyItemList().indexOf(item), view);
        }
    }

    /**
     * When the removed row is at 0 and the next row is type "19", the on-screen view after the
     * removed view is animated out too. It removes index 0 as well, since the first removal shifts
     * that row to 0.
     */
    protected void moveStickNext(int i, View view) {
        if (i == 0 && this.listAdapter.getCount() > 1) {
            Item nextItem = this.listAdapter.getItemAt(1);
            if (nextItem != null && "19".equals(nextItem.getArticletype())) {
                View view2 = null;
                int childCount = this.listView.getChildCount();
                for (int i2 = 0; i2 < childCount; i2++) {
                    if (view == this.listView.getChildAt(i2)) {
                        int i3 = i2 + 1;
                        if (i3 < childCount) {
                            view2 = this.listView.getChildAt(i3);
                            break;
                        }
                    }
                }
                if (view2 != null) {
                    removeItemAnimated(i, view2);
                }
            }
        }
    }

    /**
     * Runs a 600 ms height animation, then removes index i from the items, redraws, and posts a
     * recount to onCountChanged. i is fixed at call time, so other removals in the meantime shift
     * which row it points at.
     */
    public void removeItemAnimated(final int i, View view) {
        animateHeight(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (RssChannelFormatter.this.listAdapter != null && RssChannelFormatter.this.listAdapter.getItems() != null) {
                        RssChannelFormatter.this.listAdapter.getItems().remove(i);
                        RssChannelFormatter.this.listAdapter.notifyDataSetChanged();
                        RssChannelFormatter.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The rows left: the list's and the stick header's.
                                    RssChannelFormatter.this.onCountChanged(RssChannelFormatter.this.getStickOffset() + RssChannelFormatter.this.listAdapter.getCount());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shrinks the row from its measured height to 0 over i ms, then removes it at the index read
     * from the view's BinderContract tag at the start. The tag must be a BinderContract. The
     * listener's start is called before the animator starts, and its end on the last frame.
     */
    public void animateHeightChange(final View view, final Animation.AnimationListener animationListener, int i) {
        final int itemPosition = ((BinderContract) view.getTag()).getIndex();
        final int measuredHeight = view.getMeasuredHeight();
        ValueAnimator ofInt = ValueAnimator.ofInt(measuredHeight, 0);
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                if (intValue > 0) {
                    // This yields the animated value itself. At measured height 200 and value 150,
                    // fraction 0.75 gives evaluate = 200 + 0.75 × (0 − 200) = 50, so the height is
                    // 200 − 50 = 150.
                    int intValue2 = measuredHeight - this.evaluator.evaluate((float) intValue / measuredHeight, Integer.valueOf(measuredHeight), Integer.valueOf(0)).intValue();
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, intValue2);
                        view.setLayoutParams(layoutParams2);
                    } else {
                        layoutParams.height = intValue2;
                    }
                    view.requestLayout();
                    return;
                }
                // On the last frame the height goes back to WRAP_CONTENT, so the view is full
                // height when reused, before the row is removed.
                AbsListView.LayoutParams layoutParams3 = (AbsListView.LayoutParams) view.getLayoutParams();
                if (layoutParams3 == null) {
                    AbsListView.LayoutParams layoutParams4 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams4);
                } else {
                    layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (animationListener != null) {
                    animationListener.onAnimationEnd(null);
                }
                view.requestLayout();
                // The row is removed only if the captured index is still inside the list.
                if (RssChannelFormatter.this.listAdapter != null && RssChannelFormatter.this.listAdapter.getItems() != null && itemPosition >= 0 && itemPosition < RssChannelFormatter.this.listAdapter.getCount()) {
                    RssChannelFormatter.this.listAdapter.getItems().remove(itemPosition);
                    RssChannelFormatter.this.listAdapter.notifyDataSetChanged();
                }
                // Posted, so the count of the rows left is read after the removal above.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int size = RssChannelFormatter.this.listAdapter != null ? RssChannelFormatter.this.listAdapter.getCount() : 0;
                        RssChannelFormatter.this.onCountChanged(RssChannelFormatter.this.getStickOffset() + size);
                    }
                });
            }
        });
        if (animationListener != null) {
            animationListener.onAnimationStart(null);
        }
        ofInt.setDuration(i).start();
    }

    /**
     * Shrinks the view from its measured height to 0 over 600 ms; at the end its height is set
     * back to its layout height, or -1 when it had no params. A view measured 300 with
     * WRAP_CONTENT runs 300 down to 0 and then gets -2 back.
     */
    protected void animateHeight(View view, Animation.AnimationListener animationListener) {
        if (view != null && animationListener != null) {
            int measuredHeight = view.getMeasuredHeight();
            int i = -1;
            if (view.getLayoutParams() != null) {
                i = view.getLayoutParams().height;
            }
            Animation heightAnimation = new HeightAnimation(view, measuredHeight, i, i);
            if (animationListener != null) {
                heightAnimation.setAnimationListener(animationListener);
            }
            heightAnimation.setDuration(600L);
            view.startAnimation(heightAnimation);
        }
    }

    /**
     * Same shrink as animateHeight, but it ends at 1 px, so the view stays in place, 1 px high.
     */
    private void animateCollapse(View view, Animation.AnimationListener animationListener) {
        if (view != null && animationListener != null) {
            int measuredHeight = view.getMeasuredHeight();
            int i2 = view.getLayoutParams() != null ? view.getLayoutParams().height : -1;
            Animation heightAnimation = new HeightAnimation(view, measuredHeight, i2, 1);
            if (animationListener != null) {
                heightAnimation.setAnimationListener(animationListener);
            }
            heightAnimation.setDuration(600L);
            view.startAnimation(heightAnimation);
        }
    }

    /**
     * A full, reload or first-screen fetch with at least one result clears listAdapter before the
     * new rows arrive; a fetch with zero results keeps the old rows.
     */
    @Override
    protected void onFetchResult(ChannelFetchType channelFetchType, int i) {
        if ((ChannelFetchType.FETCH_ALL == channelFetchType || ChannelFetchType.FETCH_RELOAD == channelFetchType || ChannelFetchType.FETCH_FIRST_SCREEN == channelFetchType) && i > 0) {
            if (this.listAdapter != null) {
                this.listAdapter.clearItems();
            }
            LogUploader.debug("ChannelContent", " dealIfClearAdapter clear adapter fetchType: " + channelFetchType.convertToString() + " resultSize: " + i + " chlid: " + getChannelId());
        }
    }

    /**
     * Drops the rows the result marks as removed and the old copies of incoming rows before the
     * new ones are inserted.
     */
    protected void processRemovedItems(ChannelListHolder channelListHolder) {
        if (channelListHolder != null) {
            List<String> idsToRemove = channelListHolder.getIdsToRemove();
            removeOutdatedItems(idsToRemove, channelListHolder.getItems());
            if (DisplayUtils.isDebug() && idsToRemove != null && idsToRemove.size() > 0) {
                LogUploader.debug("频道请求记录", "processRemove " + idsToRemove.size() + " 条 , chlidID " + getChannelId());
            }
        }
    }

    /**
     * Direction 0: removes the first type-19 row, inserts the new cells at the head, reports the
     * fetch and redraws. The app-init tracker is marked done on every call, even with no data.
     */
    void handleListDownPull(ChannelListHolder channelListHolder) {
        if (channelListHolder != null && channelListHolder.getItems() != null && channelListHolder.getItems().size() > 0) {
            List<? extends Cell<Item>> items = channelListHolder.getItems();
            removeStickItems(items);
            this.listAdapter.insertItems(items, 0);
            reportFetch(channelListHolder, 0);
            this.listAdapter.notifyDataSetChanged();
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("频道请求记录", "handleListDownPull 插入到 adapter 头部 " + items.size() + " 条 , chlidID " + getChannelId());
            }
        }
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().markDone(false);
        }
    }

    /**
     * Shows the list from its very top, header views included.
     */
    private void scrollToHeaderPosition() {
        this.listView.setSelection(0);
    }

    /**
     * The adapter position of the row whose item id is tag, or -1 when no row has it.
     */
    private int getHeaderOffsetByTag(String tag) {
        if (this.listAdapter == null || TextUtils.isEmpty(tag)) {
            return -1;
        }
        int count = this.listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Item item = this.listAdapter.getItemAt(i);
            if (item != null && tag.equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The number of stuck items shown above the list, 0 when there is no stick header.
     */
    protected int getStickOffset() {
        if (this.hasStickHeader && this.stickHeaderView != null && this.stickHeaderView.getAdapter() != null) {
            return this.stickHeaderView.getAdapter().getCount();
        }
        return 0;
    }

    /**
     * Converts adapter position i to a list position by adding the header count, so with 2 headers
     * i 5 selects 7. A row with a separator title is placed slightly above the top edge.
     */
    private void scrollToPosition(int i) {
        this.listView.setSelectionFromTop(this.listView.getHeaderViewsCount() + i, getSeparatorOffset(i, this.listView.getContext()));
    }

    /**
     * Returns minus the dp6 size when the row has a non-empty separator title, else 0.
     */
    private int getSeparatorOffset(int i, Context context) {
        Item itemAt;
        if (this.listAdapter != null && (itemAt = this.listAdapter.getItemAt(i)) != null) {
            String str = "";
            if (itemAt.separator != null) {
                str = itemAt.separator.title;
            }
            if (!TextUtils.isEmpty(str)) {
                return -MediaHeaderBinder.getDp6Size(context);
            }
            return 0;
        }
        return 0;
    }

    /**
     * Direction 1: with no anchor id the cells are appended; otherwise they go right after the row
     * tagged with the anchor, so an anchor at index 4 puts them at 5. When no row has the anchor
     * tag, index -1 is passed to insertItems.
     */
    void handleListUpPull(ChannelListHolder channelListHolder) {
        if (channelListHolder != null && channelListHolder.getItems() != null && channelListHolder.getItemCount() > 0) {
            List<? extends Cell<Item>> items = channelListHolder.getItems();
            if (TextUtils.isEmpty(channelListHolder.getAnchorNewsId())) {
                this.listAdapter.appendItems(items);
            } else {
                List<Cell<Item>> allItems = this.listAdapter.getItems();
                int i = -1;
                if (allItems != null) {
                    Iterator<Cell<Item>> it = allItems.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Cell<Item> next = it.next();
                            if (next != null && channelListHolder.getAnchorNewsId().equals(next.getTag())) {
                                i = allItems.indexOf(next) + 1;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                this.listAdapter.insertItems(items, i);
            }
            reportFetch(channelListHolder, 1);
            this.listAdapter.notifyDataSetChanged();
            if (DisplayUtils.isDebug()) {
                LogUploader.debug("频道请求记录", "handleListUpPull 插入到 adapter 尾部 " + items.size() + " 条 , chlidID " + getChannelId());
            }
        }
    }

    /**
     * Restores the scroll after a result. A full fetch jumps to its position, or to the top when
     * that is 0. A head load moves one row up from its jump position. A tail load treats the jump
     * as 1-based within the new batch, so 30 rows with 10 new and jump 3 selects 30 − 10 + 3 − 1 =
     * 22. Otherwise the row tagged str is kept at offset i.
     */
    @Override
    protected void onRestorePosition(ChannelListHolder channelListHolder, int i, String str) {
        if (channelListHolder != null) {
            ChannelFetchType fetchType = channelListHolder.getFetchType();
            if (fetchType != null) {
                switch (fetchType) {
                    case FETCH_ALL:
                        if (channelListHolder.getJumpToPosition() > 0) {
                            scrollToPosition(channelListHolder.getJumpToPosition());
                            return;
                        } else {
                            scrollToHeaderPosition();
                            return;
                        }
                    case FETCH_MORE:
                        switch (channelListHolder.getDirection()) {
                            case 0:
                                if (channelListHolder.getJumpToPosition() > 1) {
                                    scrollToPosition(channelListHolder.getJumpToPosition() - 1);
                                    return;
                                } else {
                                    scrollToHeaderPosition();
                                    return;
                                }
                            case 1:
                                if (channelListHolder.getJumpToPosition() < 1 || this.listAdapter.getItems() == null || this.listAdapter.getItems().size() <= 0 || channelListHolder.getItems() == null || channelListHolder.getItemCount() <= 0) {
                                    int headerOffsetByTag = getHeaderOffsetByTag(str);
                                    if (headerOffsetByTag != -1) {
                                        this.listView.setSelectionFromTop(headerOffsetByTag + this.listView.getHeaderViewsCount(), i);
                                        return;
                                    }
                                    return;
                                }
                                scrollToPosition((this.listAdapter.getItems().size() - channelListHolder.getItemCount()) + channelListHolder.getJumpToPosition() + (-1));
                                return;
                            default:
                                return;
                        }
                    case FETCH_FIRST_OTHERS:
                        this.listView.setSelection(0);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Footer shown in its add-more state with the refreshing flags off, ignoring hasMore.
     */
    protected void updateFootViewDefault() {
        this.listView.setFootVisibility(true);
        this.listView.setFootViewAddMore(true, false, false);
        if (this.listView instanceof DoublyPullRefreshListView) {
            ((DoublyPullRefreshListView) this.listView).setFooterRefreshing(false, true);
        }
    }

    @Override
    public void beforeHandleResult(ChannelListHolder channelListHolder) {
        // On the UI thread, as the list's readers: onFormatResult runs on a loader thread.
        processRemovedItems(channelListHolder);
        // isOver 1: the server has no page after this one.
        this.hasMore = channelListHolder == null || channelListHolder.isOver() != 1;
        // Network data of a list that reports gaze exposure gets the default footer, whatever hasMore is.
        if (channelListHolder != null && channelListHolder.getDataFrom() == ChannelListResultWrapper.DataFrom.FROM_NET && isGazeExposureEnabledFor(channelListHolder)) {
            updateFootViewDefault();
            return;
        }
        // The footer's add-more and refreshing states follow hasMore.
        this.listView.setFootVisibility(true);
        this.listView.setFootViewAddMore(true, this.hasMore, false);
        if (this.listView instanceof DoublyPullRefreshListView) {
            ((DoublyPullRefreshListView) this.listView).setFooterRefreshing(this.hasMore, true);
        }
    }

    /**
     * The video preloader is reset on every fetch. Network data for "daily_timeline", while the
     * current tab type is "kuaibao", also triggers RssRefreshManager's refresh; the direction
     * argument is not read. The holder must not be null.
     */
    protected void reportFetch(ChannelListHolder channelListHolder, int i) {
        VideoPreloader.SHARED.reset();
        if (ChannelListResultWrapper.DataFrom.FROM_NET == channelListHolder.getDataFrom() && TextUtils.equals(NavigateManager.getCurrentTabType(), "kuaibao") && TextUtils.equals("daily_timeline", getChannelId())) {
            RssRefreshManager.getInstance().refresh();
        }
    }

    /**
     * Direction 0 goes to the head and 1 to the tail; any other value inserts nothing but still
     * completes the refresh.
     */
    @Override
    protected void updateListData(ChannelListHolder channelListHolder) {
        if (channelListHolder != null) {
            int direction = channelListHolder.getDirection();
            if (direction != 0) {
                if (direction == 1) {
                    handleListUpPull(channelListHolder);
                }
            } else {
                handleListDownPull(channelListHolder);
            }
            completeRefresh(channelListHolder, direction);
        }
        VideoPreloader.SHARED.reset();
    }

    /**
     * After the base preparation, the header's items get their title layout again and the header
     * is expanded.
     */
    @Override
    protected void prepareData(ChannelListHolder channelListHolder) {
        super.prepareData(channelListHolder);
        if (this.stickHeaderView != null && this.stickHeaderView.getAdapter() != null) {
            TitleLayoutHelper.getInstance().layoutItems(this.stickHeaderView.getAdapter().getItems(), this.itemTypeCalculator, this.listener, getTitleTextLayoutParam());
            this.stickHeaderView.setCollapsed(false);
        }
    }

    @Override
    public void setTipsText(String str) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setTipsText(str);
        }
    }

    @Override
    public void initHelpers() {
        super.initHelpers();
    }

    /**
     * The comment-like subscription is not ended here: RxLifecycleAndroid.bindView ends it when
     * the list view detaches.
     */
    @Override
    public void destroy() {
        super.destroy();
        CustomVerticalManager.detachCell();
        this.pendingEvent = null;
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        if (this.listAdapter != null && this.dataSetObserver != null) {
            this.listAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
    }

    /**
     * Only with a stick job for this channel is the header put back to WRAP_CONTENT height.
     */
    protected void resetStickHeight() {
        if (ItemClickDispatcher.getInstance().getStickJob(getChannelId()) != null && this.stickHeaderView != null) {
            ViewGroup.LayoutParams layoutParams = this.stickHeaderView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            this.stickHeaderView.setLayoutParams(layoutParams);
        }
    }

    /**
     * True only when a stick container exists and, after scrollListCompat(-1), the first visible
     * position is still inside the header views. With 2 headers, position 1 gives true and 3 gives
     * false.
     */
    protected boolean isGazeExposureEnabled() {
        if (this.stickHeaderContainer != null) {
            this.listView.scrollListCompat(-1);
            if (this.listView.getFirstVisiblePosition() < this.listView.getHeaderViewsCount()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Sets the vertical cell between the performance marks. With no plugin type and a channel
     * other than "kb_news_young1", cells are removed. Plugin types "40001" and "2501", and that
     * channel, load the custom cell. Any other plugin type binds a switcher cell.
     */
    @Override
    protected void beforeUpdateData(ChannelListHolder channelListHolder) {
        channelListHolder.getPerformance().markStartProcessVerticalCell();
        Channel channel = getChannel();
        if (channel != null) {
            String pluginType = VerticalPluginUtils.getPluginType(channel);
            boolean equals = "kb_news_young1".equals(channel.getServerId());
            if (StringUtils.isEmpty(pluginType) && !equals) {
                removeVerticalCells(channel);
                if (this.contentView != null && this.contentView.getSearchBox() != null) {
                    LogUploader.debug("SwitcherBase", "handleVerticalCell (nonVerticalCase) channel:" + getChannelId() + " | searchBoxList.hashcode:" + this.contentView.getSearchBox().hashCode());
                }
            } else {
                if (!"40001".equals(pluginType) && !"2501".equals(pluginType) && !equals) {
                    bindVerticalCell(channel, pluginType);
                } else {
                    this.verticalCellShown = true;
                    CustomVerticalManager.loadCell(this.context, this.contentView, getChannelId(), this.eventListener);
                }
                if (this.contentView != null && this.contentView.getSearchBox() != null) {
                    LogUploader.debug("SwitcherBase", "handleVerticalCell (verticalCellCase) channel:" + getChannelId() + " | searchBoxList.hashcode:" + this.contentView.getSearchBox().hashCode());
                }
            }
        }
        channelListHolder.getPerformance().markEndProcessVerticalCell();
    }

    /**
     * Binds once until removeVerticalCells clears verticalCellShown. The switcher is looked up by
     * server id and context hash; auto behaviour is off inside ChannelPreViewActivity, and the
     * flag is set even when no switcher is found.
     */
    private void bindVerticalCell(Channel channel, String str) {
        if (this.context != null && this.contentView != null && !this.verticalCellShown) {
            VerticalSwitcher switcher = SwitcherCache.getSwitcher(channel.getServerId(), this.context.hashCode());
            if (switcher != null) {
                boolean z = !(this.context instanceof ChannelPreViewActivity);
                switcher.attach(this.context, this.contentView, z);
                // An empty server id is passed when the content view has no channel.
                new VerticalCellBinder(this.context, channel, str, switcher).attach(this.contentView.getmChannel() != null ? this.contentView.getmChannel().getServerId() : "");
            }
            this.verticalCellShown = true;
        }
    }

    /**
     * Removes plugin views and sets the search box type: -1 for the listed sports-like channels, 2
     * for "kb_news_life" and any id containing "kb_location". Marker subclasses then set the
     * content view's search box type to -1 for channel preview in plus builds, and 2 otherwise.
     */
    private void removeVerticalCells(Channel channel) {
        if (this.contentView != null && this.contentView.getSearchBox() != null) {
            this.contentView.removePluginView();
            LogUploader.debug("SwitcherBase", "RssRecommendContentFormater remove verticall cell all views! channel:" + getChannelId() + " | searchBoxList.hashcode:" + this.contentView.getSearchBox().hashCode());
            if (!StringUtils.isEmpty(channel.getServerId())) {
                this.verticalCellShown = false;
                String serverId = channel.getServerId();
                if ("kb_news_sports".equals(serverId) || "kb_news_nba".equals(serverId) || "kb_news_car".equals(serverId) || "kb_news_finance".equals(serverId) || "kb_news_young1".equals(serverId) || "kb_news_worldcup".equals(serverId)) {
                    this.contentView.getSearchBox().setType(-1, serverId);
                    if (this.contentView.getSearchBox() != null) {
                        LogUploader.debug("ChannelContent", "setVerticalBottomLineVisiblity, nonVerticalCase normal vertical");
                    }
                } else if ("kb_news_life".equals(serverId) || serverId.contains("kb_location")) {
                    this.contentView.getSearchBox().setType(2, serverId);
                    if (this.contentView.getSearchBox() != null) {
                        LogUploader.debug("ChannelContent", "setVerticalBottomLineVisiblity, nonVerticalCase kb_location");
                    }
                }
            }
        }
        if ((this instanceof BaseRssContentFormatterMarker) && this.contentView != null) {
            if (SystemInfo.isPlus() && "channel_preview".equals(getChannelType())) {
                this.contentView.setSearchBoxType(-1);
            } else {
                this.contentView.setSearchBoxType(2);
            }
        }
    }

    /**
     * Counts one more expansion on the channel's cached switcher and checks auto-fold; marker
     * subclasses also update its show time 500 ms later. Plugin types "40001" and "2501" apply the
     * same count and check to the custom switcher.
     */
    private void updateVerticalState() {
        if (getChannel() != null && getChannel().getServerId() != null) {
            final VerticalSwitcher switcher = SwitcherCache.getSwitcher(getChannel().getServerId(), this.context.hashCode());
            if (switcher != null) {
                switcher.incrementExpandCount();
                switcher.checkAutoFold();
                if (this instanceof BaseRssContentFormatterMarker) {
                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            switcher.updateShowTime();
                        }
                    }, 500L);
                }
            }
            String pluginType = VerticalPluginUtils.getPluginType(getChannel());
            if ("40001".equals(pluginType) || "2501".equals(pluginType)) {
                VerticalSwitcher customSwitcher = CustomVerticalManager.getSwitcher(getChannelId());
                if (customSwitcher != null) {
                    customSwitcher.incrementExpandCount();
                    customSwitcher.checkAutoFold();
                }
            }
        }
    }

    /**
     * Returns the adapter's item list from getItems2; a new empty list appears only when there is
     * no adapter.
     */
    public List<Item> createEmptyItemList() {
        if (this.listAdapter != null) {
            return this.listAdapter.getItems2();
        }
        return new ArrayList<>();
    }

    /**
     * A comment like sets needsRefresh and updates the adapter's rows. Enabled channels also
     * follow value events: value 1 scrolls past the stuck rows at once, and values 2 and 3 are
     * kept in pendingEvent, the later one replacing the earlier.
     */
    private void subscribeAdapterEvents() {
        EventBus.getInstance().toObservable(CommentAgreeEvent.class).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(this.listView)).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                onCommentAgree((CommentAgreeEvent) obj);
            }

            public void onCommentAgree(CommentAgreeEvent event) {
                RssChannelFormatter.this.needsRefresh = true;
                RssChannelFormatter.this.listAdapter.onCommentAgreeEvent(event);
            }
        });
        if (ChannelConfigUtils.isEnabledChannel(getChannel())) {
            this.subscription = EventBus.getInstance().toObservable(ValueEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                @Override
                public void call(Object obj) {
                    onValueEvent((ValueEvent) obj);
                }

                public void onValueEvent(ValueEvent valueEvent) {
                    switch (valueEvent.value) {
                        case 1:
                            if (RssChannelFormatter.this.listAdapter != null && RssChannelFormatter.this.listAdapter.getCount() > 0) {
                                RssChannelFormatter.this.scrollToStickItems();
                                return;
                            }
                            return;
                        case 2:
                        case 3:
                            RssChannelFormatter.this.pendingEvent = valueEvent;
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }

    /**
     * After the base handling, a pending value event is checked against this result's data source.
     */
    @Override
    public void handleResult(ChannelListHolder channelListHolder, Message message) {
        super.handleResult(channelListHolder, message);
        onDataSourceChanged(channelListHolder.getDataFrom());
    }

    /**
     * Counts the leading rows with stick 1 and, when the view starts inside them, selects the
     * first row after them. With 2 headers, 3 stuck rows and first visible 3, 3 − 2 = 1 is under
     * 3, so position 5 is selected.
     */
    protected void scrollToStickItems() {
        if (this.listAdapter != null && this.listView != null) {
            List<Cell<Item>> items = this.listAdapter.getItems();
            int i = 0;
            if (items != null && items.size() > 0) {
                for (Cell<Item> cell : items) {
                    if (cell == null || cell.getData() == null || 1 != cell.getData().getStick()) {
                        break;
                    }
                    i++;
                }
            }
            if (i > 0 && this.listView.getFirstVisiblePosition() - this.listView.getHeaderViewsCount() < i) {
                this.listView.setSelection(i + this.listView.getHeaderViewsCount());
            }
        }
    }

    /**
     * A pending value 2 is used only for local data and value 3 only for network data; on any
     * other source it stays pending for a later result.
     */
    protected void onDataSourceChanged(ChannelListResultWrapper.DataFrom dataFrom) {
        if (this.pendingEvent != null) {
            if (dataFrom != ChannelListResultWrapper.DataFrom.FROM_LOCAL || this.pendingEvent.value != 2) {
                if (dataFrom == ChannelListResultWrapper.DataFrom.FROM_NET && this.pendingEvent.value == 3) {
                    this.pendingEvent = null;
                    scrollToStickItems();
                    return;
                }
                return;
            }
            this.pendingEvent = null;
            scrollToStickItems();
        }
    }

    /**
     * Subclasses return false to keep refreshSearchBox from setting the search box type.
     */
    protected boolean isSupportsStick() {
        return true;
    }

    /**
     * Shrinks a view's layout height from its start height to zero, then sets the end height.
     */
    public static class HeightAnimation extends Animation {
        private View targetView;
        private int originalHeight;
        private int startHeight;
        private int endHeight;

        public HeightAnimation(View view, int i, int i2, int i3) {
            this.targetView = view;
            this.originalHeight = i2;
            this.startHeight = i;
            this.endHeight = i3;
        }

        @Override
        protected void applyTransformation(float f, Transformation transformation) {
            // The last frame sets the end height and forces a layout. Other frames set startHeight
            // minus startHeight × f, so 200 at f 0.25 gives 150.
            if (f == 1.0f) {
                this.targetView.getLayoutParams().height = this.endHeight;
                this.targetView.forceLayout();
                return;
            }
            ViewGroup.LayoutParams layoutParams = this.targetView.getLayoutParams();
            int i = this.startHeight;
            layoutParams.height = i - ((int) (i * f));
            this.targetView.requestLayout();
        }

        /**
         * Tells the animation framework that this animation changes the view's bounds.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Asked by the list whether manual sticking is enabled for this channel.
     */
    public interface StickCallback {
        boolean isManuStickEnabled();
    }

    /**
     * Receives whether an update came from a user action, and its source string.
     */
    public interface UpdateCallback {
        void onUpdate(boolean z, String str);
    }
}
