/*
 * Shows a pull-to-refresh list of recommended media, headed by a tip card and a "you may like"
 * label, with a top tip bar that counts how many of the listed media are subscribed. The nested
 * SubEmptyPresenter owns the item list. setpresenter hands a presenter to the view, copies its
 * items into the CardAdapter and starts the first fetch, and results come back through the
 * BaseView callbacks onDataReceived and onLoadComplete. Event-bus subscriptions tied to the view's
 * lifetime recount subscriptions when media change and hide the tip bar on one account event type.
 * Row clicks open the media and send reports, and footer clicks load the next page from the stored
 * cursor.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.AdapterListener;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.RecommendMediaCard;
import com.tencent.reading.subscription.card.SubEmptyCard;
import com.tencent.reading.subscription.card.YouMayLikeLabelCard;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.SubscriptionData;
import com.tencent.reading.subscription.data.YouMayLikeLabelInfo;
import com.tencent.reading.subscription.event.ResetEvent;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.subscription.presenter.BasePresenter;
import com.tencent.reading.subscription.presenter.BaseView;
import com.tencent.reading.subscription.presenter.SubscriptionPresenter;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.subscription.request.DiscoverRequestBuilder;
import com.tencent.reading.subscription.response.SubDiscoverResponse;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.SafeItemClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RssSubEmptyContentView extends RssContentView implements BaseView<RssSubEmptyContentView.SubEmptyPresenter> {
    private TextView mediaCountText;
    /**
     * Null until setpresenter runs; getFocusMediaCount and the row click use it without a check,
     * so both assume a presenter has been set.
     */
    private SubEmptyPresenter presenter;
    private CardAdapter adapter;
    private PullRefreshListView listView2;
    private RelativeLayout topTipsLayout;
    private TextView viewNowText;

    /**
     * Returns the same object as getCurrentPresenter, typed as SubscriptionPresenter for callers
     * that expect that type.
     */
    public SubscriptionPresenter getPresenter() {
        return getCurrentPresenter();
    }

    public RssSubEmptyContentView(Context context) {
        this(context, null);
    }

    public RssSubEmptyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Maps each item class to the card that draws it: SubscriptionData becomes the tip card,
     * YouMayLikeLabelInfo the label card, and RssCatListItem a CardDefinition whose only subtype,
     * 0, is a RecommendMediaCard that reports row actions.
     */
    class CardTypeRegistry extends CardAdapterBase {
        public CardTypeRegistry() {
            register(SubscriptionData.class, new SubEmptyCard(-1));
            register(YouMayLikeLabelInfo.class, new YouMayLikeLabelCard(-1));
            SparseArray cardTypeList = new SparseArray();
            RecommendMediaCard commonListCard = new RecommendMediaCard(-1);
            commonListCard.setActionListener(new MaybeLikeClickReporter());
            cardTypeList.put(0, commonListCard);
            register(RssCatListItem.class, new CardDefinition(cardTypeList));
        }
    }

    /**
     * Reports an action on a recommended media row, sending "2" if the item is subscribed when the
     * report is built and "1" otherwise, together with the index the presenter's indexOfItem gives
     * for that item.
     */
    class MaybeLikeClickReporter implements RecommendMediaCard.OnItemActionListener {
        @Override
        public void onAction(RssCatListItem item, int subState) {
            if (item == null) {
                return;
            }
            boolean isSubscribed = RssMediaManager.getInstance().isItemSubscribed(item);
            int position = RssSubEmptyContentView.this.presenter.indexOfItem(RssCatListItem.class, item);
            ElementAreaReport.create().setArea("list_media_maylike").withParams(BossCommonParams.create(isSubscribed ? "2" : "1")).setElement(BossCommentParams.create(item.getRealMediaId(), "", String.valueOf(position))).send();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be looked up before the event subscriptions start, because the handlers touch
        // topTipsLayout and the adapter.
        initViews2();
        subscribeMediaEvent();
        initPlusOne();
    }

    /**
     * bindView ends the subscription when the view detaches; onFinishInflate discards the returned
     * Subscription.
     */
    private Subscription subscribeMediaEvent() {
        return EventBus.getInstance().observe(RssMediaChangeEvent.class).compose(RxLifecycleAndroid.bindView(this)).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleMediaChange((RssMediaChangeEvent) obj);
            }

            public void handleMediaChange(RssMediaChangeEvent rssMediaChangeEvent) {
                // Events without an item are ignored. Any other media change recounts the
                // subscribed items, refreshes the tip and rebinds the rows' buttons.
                if (rssMediaChangeEvent != null && rssMediaChangeEvent.getRssItem() != null) {
                    initGirlHang();
                }
            }
        });
    }

    /**
     * Hides the top tip bar only for AccountEvent instances whose mEventType is 3; every other
     * account event is filtered out before the subscriber runs.
     */
    private void initPlusOne() {
        EventBus.getInstance().observe(AccountEvent.class).filter(new Func1() {
            @Override
            public Object call(Object obj) {
                return matchesLogout((AccountEvent) obj);
            }

            public Boolean matchesLogout(AccountEvent event) {
                return event.mEventType == 3;
            }
        }).compose(RxLifecycleAndroid.bindView(this)).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                hideTopTips((AccountEvent) obj);
            }

            public void hideTopTips(AccountEvent event) {
                if (RssSubEmptyContentView.this.topTipsLayout != null) {
                    RssSubEmptyContentView.this.topTipsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each call with a positive count sends an exposure report, so every media change that keeps
     * the count above zero reports again. For example, three subscribed rows show the bar with
     * R.string.media_count formatted with "3", and zero hides it.
     */
    private void updateTopTips() {
        int mediaCount = getFocusMediaCount();
        if (mediaCount <= 0) {
            this.topTipsLayout.setVisibility(View.GONE);
            return;
        }
        this.topTipsLayout.setVisibility(View.VISIBLE);
        SubscriptionReporter.getInstance(getContext()).event("boss_subfeed_blank_button_expo").build().send();
        this.mediaCountText.setText(Application.getInstance().getString(R.string.media_count, new Object[]{String.valueOf(mediaCount)}));
    }

    /**
     * Counts only RssCatListItem entries, so the tip and label cards are never counted. For
     * example, items [tip, label, A subscribed, B, C subscribed] give 2.
     */
    private int getFocusMediaCount() {
        int mediaCount = 0;
        List<RssCatListItem> cateList = CollectionUtils.filterByType(RssCatListItem.class, this.presenter.getItems());
        if (!CollectionUtils.isEmpty(cateList)) {
            for (RssCatListItem item : cateList) {
                if (RssMediaManager.getInstance().isItemSubscribed(item)) {
                    mediaCount++;
                }
            }
        }
        return mediaCount;
    }

    private void initViews2() {
        this.topTipsLayout = (RelativeLayout) findViewById(R.id.top_tips_ll);
        // The bar stays hidden until updateTopTips finds at least one subscribed media.
        this.topTipsLayout.setVisibility(View.GONE);
        this.mediaCountText = (TextView) findViewById(R.id.media_count_tv);
        this.viewNowText = (TextView) findViewById(R.id.view_now_tv);
        // The "view now" click hides the bar, reports the click and posts a ResetEvent tagged with
        // this class for other listeners.
        this.viewNowText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                RssSubEmptyContentView.this.topTipsLayout.setVisibility(View.GONE);
                SubscriptionReporter.getInstance(RssSubEmptyContentView.this.getContext()).event("boss_subfeed_blank_button_click").build().send();
                EventBus.getInstance().post(new ResetEvent(RssSubEmptyContentView.class));
            }
        });
        PullToRefreshFrameLayout pullToRefreshFrameLayout = (PullToRefreshFrameLayout) findViewById(R.id.content_prfl);
        this.listView2 = pullToRefreshFrameLayout.getPullToRefreshListView();
        this.listView2.setFooterType(9);
        this.listView2.getFootView().setType(9);
        this.listView2.getFootView().register(9, getResources().getString(R.string.sub_channel_empty_page_footer_complete_text));
        this.listView2.setDivider(null);
        // Auto-loading starts off; onLoadComplete turns it on only once the presenter holds more
        // than two items.
        this.listView2.setAutoLoading(false);
        setFootClickListener();
        CardAdapter cardAdapter = new CardAdapter(getContext(), new CardTypeRegistry());
        AdapterListener listener = new AdapterListener();
        listener.source = "sub_channel_empty_page";
        cardAdapter.setListener(listener);
        this.adapter = cardAdapter;
        this.listView2.setAdapter(cardAdapter);
        this.listView2.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> parent, View adapterView, int position, long id) {
                // ListView positions include header rows, so the header count is subtracted to get
                // the adapter index; with one header, a tap at position 3 reads adapter item 2.
                // The bounds check drops taps on headers and the footer.
                int position2 = position - RssSubEmptyContentView.this.listView2.getHeaderViewsCount();
                if (position2 >= 0 && position2 < RssSubEmptyContentView.this.adapter.getCount()) {
                    Object item = RssSubEmptyContentView.this.adapter.getItem(position2);
                    if (item instanceof RssCatListItem) {
                        RssCatListItem mediaInfo = (RssCatListItem) item;
                        // The page index passed along is the presenter's count of loaded pages, as
                        // a string.
                        SubscriptionJumper.jump(RssSubEmptyContentView.this.getContext(), mediaInfo, "sub_channel_empty", "list_media_maylike", BossCommentParams.create(mediaInfo.getRealMediaId(), RssSubEmptyContentView.this.presenter.getPageIndex2(), String.valueOf(position2)));
                        SubscriptionReporter.getInstance(RssSubEmptyContentView.this.getContext()).mediaId(mediaInfo.getRealMediaId()).event("boss_sub_channel_empty_cp_click").reason(mediaInfo.getNotNullRecommendReason()).build().send();
                    }
                }
            }
        });
    }

    /**
     * A null presenter is ignored. The previous presenter is destroyed before the new one replaces
     * it. The adapter first receives the items the new presenter already holds (the tip card its
     * constructor adds), then loadMore("refresh_init") starts the first-page fetch.
     */
    public void setpresenter(SubEmptyPresenter p) {
        if (p != null) {
            SubEmptyPresenter subEmptyPresenter = this.presenter;
            if (subEmptyPresenter != null) {
                subEmptyPresenter.destroy();
            }
            this.presenter = p;
            this.adapter.addItems(this.presenter.getItems());
            this.presenter.loadMore("refresh_init");
        }
    }

    private void setFootClickListener() {
        // With a network, the footer click fetches the next page from the stored cursor. Without
        // one, the footer is reset using the presenter's hasMore flag and a network warning is
        // shown.
        this.listView2.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    RssSubEmptyContentView.this.getCurrentPresenter().refresh("refresh_footer");
                } else {
                    RssSubEmptyContentView.this.listView2.setFootViewAddMore(true, RssSubEmptyContentView.this.getCurrentPresenter().isHasMore(), true);
                    TipsToaster.getInstance().showWarning(RssSubEmptyContentView.this.getResources().getString(R.string.network_error));
                }
            }
        });
    }

    @Override
    public void onDataReceived(List data) {
        // A null list is ignored, leaving the adapter unchanged.
        if (data != null) {
            this.adapter.addItems(data);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadComplete(int code, ApiErrorCode errorCode) {
        if (this.presenter == null) {
            return;
        }
        // The presenter starts with the tip card and only gains the label and media rows after a
        // successful non-empty first fetch, so two or fewer items means no media were loaded. For
        // example, after an offline first load the items are [tip], size 1, so the footer and
        // auto-loading are switched off.
        if (CollectionUtils.size(this.presenter.getItems()) <= 2) {
            this.listView2.setFootVisibility(false);
            this.listView2.setHasFooter(false);
            this.listView2.setAutoLoading(false);
            return;
        }
        this.listView2.setFootVisibility(true);
        this.listView2.setHasFooter(true);
        this.listView2.setAutoLoading(true);
        boolean hasMore = this.presenter.isHasMore();
        this.listView2.setHasMoreData(hasMore);
        // Any result other than SUCCESS passes an error flag to the footer, alongside the
        // presenter's hasMore value.
        this.listView2.setFootViewAddMore(hasMore, hasMore, errorCode != ApiErrorCode.SUCCESS);
    }

    public SubEmptyPresenter getCurrentPresenter() {
        return this.presenter;
    }

    /**
     * Called when a subscribed media changes. It recounts the tip bar and redraws every row so
     * their subscribe state matches the media manager. It needs a presenter, because updateTopTips
     * reads its items.
     */
    public void initGirlHang() {
        updateTopTips();
        CardAdapter cardAdapter = this.adapter;
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resetting the request counter makes exposure reports count requests per showing of the page:
     * the first request after this reports "1", because the counter is incremented before
     * reportExposure reads it.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();
        if (getCurrentPresenter() != null) {
            getCurrentPresenter().resetRequestCount();
        }
    }

    /**
     * Holds the list items, the cursor (updated through updateCursor from each response),
     * pageIndex2 and requestCount. pageIndex2 counts successful pages and is never reset in this
     * class. requestCount counts requests since the page was last shown.
     */
    public static class SubEmptyPresenter extends BasePresenter<RssSubEmptyContentView> {
        private AtomicInteger requestCount = new AtomicInteger(0);
        private String serverId = "";
        private String tipsText = Application.getInstance().getString(R.string.tips_no_focus);
        private int pageIndex2 = 0;

        /**
         * The tip card is added here, so the item list is never empty when setpresenter copies it
         * into the adapter.
         */
        public SubEmptyPresenter(RssSubEmptyContentView view, String tips) {
            super(view.getContext(), view);
            this.tipsText = tips;
            addItem(createLabelInfo());
            this.serverId = view.getmChannel() != null ? view.getmChannel().getServerId() : "";
        }

        public String getPageIndex2() {
            return String.valueOf(this.pageIndex2);
        }

        /**
         * The key contains no channel or instance data, so every instance builds the same cache
         * key.
         */
        @Override
        protected String buildCacheKey() {
            return AppDirs.onlineDir + StringUtils.getString("you_may_like");
        }

        @Override
        public void onRequestStart(String source) {
        }

        /**
         * With a network, this always restarts from an empty cursor rather than continuing. The
         * exposure report is sent as soon as the request is issued, so it describes the items held
         * before the response arrives. Offline, it notifies data and a code-0 failure so the view
         * settles its footer with what it already has.
         */
        @Override
        public void loadMore(String source) {
            if (NetStatusReceiver.isNetworkAvailable()) {
                fetchGuessLikeInitial();
                this.requestCount.incrementAndGet();
                reportExposure(source);
                return;
            }
            notifyDataReceived();
            notifyLoadComplete(0, ApiErrorCode.FAILURE);
        }

        /**
         * Fetches the next page from the stored cursor and appends the cards to the list. doOnNext
         * moves the cursor forward before the subscriber adds items. A success notifies data, then
         * load-complete with code 1, then advances pageIndex2; any failure or error notifies only
         * load-complete with FAILURE.
         */
        @Override
        public void refresh(String source) {
            addSubscription(buildRequest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(getView())).doOnNext(new Action1() {
                @Override
                public void call(Object obj) {
                    handleResponse((SubDiscoverResponse) obj);
                }

                public void handleResponse(SubDiscoverResponse it) {
                    RssSubEmptyContentView.SubEmptyPresenter.this.updateCursor(it.base, it.hasMore());
                }
            }).subscribe(new RxSubscriber<SubDiscoverResponse>() {
                @Override
                public void onNext(SubDiscoverResponse response) {
                    if (response != null && response.isSuccess()) {
                        SubEmptyPresenter.this.addItems(response.cardList);
                        SubEmptyPresenter.this.notifyDataReceived();
                        SubEmptyPresenter.this.notifyLoadComplete(1, ApiErrorCode.SUCCESS);
                        SubEmptyPresenter.this.pageIndex2++;
                        return;
                    }
                    SubEmptyPresenter.this.notifyLoadComplete(1, ApiErrorCode.FAILURE);
                }

                @Override
                public void onError(Throwable e) {
                    SubEmptyPresenter.this.notifyLoadComplete(1, ApiErrorCode.FAILURE);
                }
            }));
            this.requestCount.incrementAndGet();
            reportExposure(source);
        }

        /**
         * Builds a discover request that continues from the cursor left by the last response.
         */
        private Observable<SubDiscoverResponse> buildRequest() {
            return DiscoverRequestBuilder.getInstance().withCursor(this.cursor).withTag("forcus_guess_like").build().sendAsync();
        }

        /**
         * An empty cursor asks for the first page. A successful non-empty response rebuilds the
         * list as tip card, label card and new cards, so repeated first loads replace the rows
         * instead of duplicating them. An empty success keeps the old items and pageIndex2 but
         * still reports SUCCESS. Unlike refresh, load-complete is notified before the data.
         */
        private void fetchGuessLikeInitial() {
            DiscoverRequestBuilder.getInstance().withCursor("").withTag("forcus_guess_like").build().sendAsync().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(getView())).doOnNext(new Action1() {
                @Override
                public void call(Object obj) {
                    handleResponse((SubDiscoverResponse) obj);
                }

                public void handleResponse(SubDiscoverResponse it) {
                    if (it == null) {
                        return;
                    }
                    RssSubEmptyContentView.SubEmptyPresenter.this.updateCursor(it.base, it.hasMore());
                }
            }).subscribe(new RxSubscriber<SubDiscoverResponse>() {
                @Override
                public void onNext(SubDiscoverResponse response) {
                    super.onNext(response);
                    if (response != null && response.isSuccess()) {
                        if (!CollectionUtils.isEmpty(response.cardList)) {
                            SubEmptyPresenter.this.clearItems();
                            SubEmptyPresenter.this.addItem(SubEmptyPresenter.this.createLabelInfo());
                            SubEmptyPresenter.this.addItem(new YouMayLikeLabelInfo());
                            SubEmptyPresenter.this.addItems(response.cardList);
                            SubEmptyPresenter.this.pageIndex2++;
                        }
                        SubEmptyPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                        SubEmptyPresenter.this.notifyDataReceived();
                        return;
                    }
                    SubEmptyPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    SubEmptyPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                }
            });
        }

        /**
         * Builds the tip card whose title is the text given to the constructor.
         */
        private SubscriptionData createLabelInfo() {
            SubscriptionData subscriptionData = new SubscriptionData();
            subscriptionData.title = this.tipsText;
            return subscriptionData;
        }

        private void resetRequestCount() {
            this.requestCount.set(0);
        }

        /**
         * buildExposureParams can return null when there are no items, and that null is passed
         * straight to the reporter.
         */
        private void reportExposure(String source) {
            RssListReporter.reportElementClick(source, "list_media_maylike", buildExposureParams());
        }

        /**
         * Joins the real media ids of the RssCatListItem entries, and their 1-based order among
         * those entries, with "|", and adds the request count. For example, items [tip, label, A,
         * B] after one request give ids "idA|idB", count "1" and indices "1|2".
         */
        private ElementInfoWrapper buildExposureParams() {
            List<Object> itemList = getItems();
            if (itemList == null) {
                return null;
            }
            int len = itemList.size();
            if (len == 0) {
                return null;
            }
            StringBuilder mediaIdStr = new StringBuilder();
            StringBuilder indexStr = new StringBuilder();
            int realLen = 0;
            for (int i = 0; i < len; i++) {
                if (itemList.get(i) instanceof RssCatListItem) {
                    mediaIdStr.append(((RssCatListItem) itemList.get(i)).getRealMediaId());
                    realLen++;
                    indexStr.append(realLen);
                    if (i != len - 1) {
                        mediaIdStr.append("|");
                        indexStr.append("|");
                    }
                }
            }
            return BossCommentParams.create(mediaIdStr.toString(), String.valueOf(this.requestCount.get()), indexStr.toString());
        }
    }
}
