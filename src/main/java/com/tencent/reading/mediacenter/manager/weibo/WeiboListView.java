/*
 * Presents the media center weibo list in a pull-refresh list view. The adapter chain is a
 * FeedListAdapter wrapping a WeiboDeleteAdapter, and it reports item exposure and empties back to
 * this view. Event bus subscriptions for praise and update events are made in the constructor,
 * dropped in onPause and onDestroy, and remade in onResume. Data messages reach the list through
 * onMessage, which always hands the holder to dispatchData on the UI thread. Auto refresh and auto
 * load are switched off, and further pages load when the footer is tapped.
 */
package com.tencent.reading.mediacenter.manager.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.tencent.reading.mediacenter.manager.common.BaseMediaCoverFormatter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.weibo.event.WeiboPraiseEvent;
import com.tencent.reading.rss.channels.weibo.event.WeiboUpdateEvent;
import com.tencent.reading.rss.feedlist.adapter.FeedListAdapter;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.DoublyPullRefreshListView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.AbstractMap;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 微博列表
 */
public class WeiboListView extends BaseMediaCoverFormatter<RssContentView> implements WeiboDeleteAdapter.OnEmptyListener {

    /**
     * Taken from the content holder and passed to WeiboDeleteAdapter as its delete flag.
     */
    private boolean showTitle = true;
    private boolean pendingRefresh = false;
    /**
     * Replaced by a new CompositeSubscription each time subscribeWeiboEvents runs.
     */
    private CompositeSubscription subscriptions;
    /**
     * Set on the UI thread after the first dispatchData; volatile so reads from other threads see
     * the update.
     */
    private volatile boolean hasLoadedData = false;
    protected ChannelListAdapter.ItemPositionListener itemClickListener;

    public WeiboListView(Context context, ChannelSource source) {
        super(context, source);
        // Subscribed here and again in onResume after a pause; unsubscribeWeiboEvents in onPause
        // and onDestroy ends both subscriptions.
        subscribeWeiboEvents();
    }

    /**
     * Exposure is recorded only for items with a non-empty id, under this view's channel key. The
     * listener is installed only if an adapter exists, which is why bindAdapter calls this.
     */
    private void setupItemClickListener() {
        this.itemClickListener = new ChannelListAdapter.ItemPositionListener() {
            @Override
            public void onItemPositionChanged(Item item, int position) {
                if (item == null) {
                    return;
                }
                String id = item.getId();
                if (id != null && id.length() > 0) {
                    String channelKey = WeiboListView.this.getChannelKey();
                    ChannelExposureReporter.getInstance().addExposure(channelKey, item);
                }
            }
        };
        if (this.adapter != null) {
            this.adapter.setPageListener(this.itemClickListener);
        }
    }

    private void subscribeWeiboEvents() {
        // A fresh container is needed because an unsubscribed CompositeSubscription cannot hold
        // new subscriptions.
        this.subscriptions = new CompositeSubscription();
        this.subscriptions.add(EventBus.getInstance().observe(WeiboPraiseEvent.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        handlePraiseEvent((WeiboPraiseEvent) obj);
                    }

                    public void handlePraiseEvent(WeiboPraiseEvent event) {
                        // Only praise events for this channel's server id that carry an anchor
                        // view are handled. The plus-one is placed at the anchor's screen
                        // position.
                        if (isSameServerId(event.serverId) && event.anchorView != null) {
                            RssContentView contentView = getContentView();
                            if (contentView != null) {
                                int[] locationArr = new int[2];
                                event.anchorView.getLocationOnScreen(locationArr);
                                contentView.showPlusOne(locationArr[0], locationArr[1], 0, 0, 0);
                                contentView.playPraiseAnimation(event.anchorView);
                            }
                        }
                    }
                }));
        this.subscriptions.add(EventBus.getInstance().observe(WeiboUpdateEvent.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        handleUpdateEvent((WeiboUpdateEvent) obj);
                    }

                    public void handleUpdateEvent(WeiboUpdateEvent updateEvent) {
                        // Update events are forwarded as id and item, with no channel filter here.
                        onItemEvent(updateEvent.id, updateEvent.item);
                    }
                }));
    }

    private boolean isSameServerId(String serverId) {
        // With no channel nothing matches.
        return getChannel() != null && getChannel().getServerId().equals(serverId);
    }

    private void unsubscribeWeiboEvents() {
        // The guard makes a second unsubscribe, such as onDestroy after onPause, a no-op.
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
    }

    @Override
    public void initWithIntent(Intent intent, ContentHolder holder,
                               ChannelListAdapter.ScrollListener scrollListener,
                               RssContentView.RssContentListener rssContentListener,
                               HomeContentManager.StickCallback stickCallback) {
        // Set before the super call. A null holder keeps the default of true, which createAdapter
        // then reads.
        if (holder != null) {
            this.showTitle = holder.isShowTitle();
        }
        super.initWithIntent(intent, holder, scrollListener, rssContentListener, stickCallback);

    }


    @Override
    public void setupFootListener() {
        super.setupFootListener();
        this.listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // The footer tap queues a named task instead of loading inline.
                TaskExecutor.execute(new NamedTask("RssRecommendCotentFormater_initListener") {
                    @Override
                    public void run() {
                        try {
                            if (controller != null) {
                                // A channel that fails the checker stops the load.
                                if (channelChecker != null && !channelChecker.check(getChannelId())) {
                                    return;
                                }
                                controller.loadMore(1, "refresh_footer");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3);
            }
        });
    }

    @Override
    public void setupHeader() {
        super.setupHeader();
        // A blank header view with the default media background is added. The list's own header
        // and search header are off and the footer is on.
        this.customView = new View(context);
        this.customView.setBackgroundResource(R.color.media_background_default_color);
        this.listView.addHeaderView(this.customView);
        this.listView.setHasHeader(false);
        this.listView.setHasSearchHeader(false);
        this.listView.setHasFooter(true);
        this.listView.setSelector(R.drawable.cy_yue_item_bg_selector);
        // Auto loading is turned off for this list.
        this.autoLoadEnabled = false;
    }

    @Override
    public void createAdapter() {
        // The delete adapter is wrapped by a FeedListAdapter that also gets the channel supplier.
        WeiboDeleteAdapter adapter = new WeiboDeleteAdapter(this.context, this.showTitle);
        this.adapter = new FeedListAdapter(this.context, getSupplier(), adapter);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void bindAdapter() {
        if (this.adapter != null) {
            // Attaches the adapter to the list, handler, channel and list callback; the second
            // argument is passed as null.
            this.adapter.attach(this.listView, null, this.handler, getChannel(), getChannelId(), this.listCallback);
            this.adapter.setHasHeader(false);
            this.adapter.setLoadingEnabled(true);
            // createAdapter always builds a FeedListAdapter, so this view is registered as the
            // empty listener on that path.
            if (this.adapter instanceof FeedListAdapter) {
                this.adapter.setEmptyListener(this);
            }
            // Runs after attach so the exposure listener goes on the attached adapter.
            setupItemClickListener();
            this.adapter.setItemActionListener(this);
        }
    }

    @Override
    protected boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    public void onEmpty() {
        // When the last weibo is deleted, the view state is reset.
        resetState();
    }

    @Override
    public void onDataLoaded(String str) {

    }

    @Override
    public void onAfterLoad() {

    }

    @Override
    public void onMessage(final ChannelListHolder holder, Message msg) {
        // The finally block posts dispatchData to the UI thread even if super.onMessage throws. It
        // is skipped when the context is gone.
        try {
            super.onMessage(holder, msg);
        } finally {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        dispatchData(holder);
                        hasLoadedData = true;
                    }
                }
            });
        }
    }


    @Override
    public boolean handleDataMessage(ChannelListHolder holder, int what, Message msg) {
        return super.handleDataMessage(holder, what, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resubscribes only after onPause unsubscribed, so the first resume does not add a second
        // set to the constructor's subscriptions.
        if (this.subscriptions.isUnsubscribed()) {
            subscribeWeiboEvents();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unsubscribeWeiboEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeWeiboEvents();
    }

    @Override
    protected void updateFootView(ChannelListHolder holder) {
        if (holder != null) {
            // isOver of 1 marks the last page; any other value keeps "load more" and footer
            // loading enabled.
            this.listView.setFootViewAddMore(true, holder.isOver() != 1, false);
            if ((this.listView instanceof DoublyPullRefreshListView)) {
                ((DoublyPullRefreshListView) this.listView).setFootLoadEnabled(holder.isOver() != 1, true);
            }
        }
    }

    @Override
    protected Map.Entry<String, String>[] getExtraParams() {
        // Adds boss_ref_area=list_weibo to this list's extra parameters.
        return new AbstractMap.SimpleImmutableEntry[]{
                new AbstractMap.SimpleImmutableEntry<>("boss_ref_area", "list_weibo")
        };
    }

}
