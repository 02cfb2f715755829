/*
 * Drives the read-history list. It loads the summary on a background scheduler, then pages of
 * history items, prepares each item for display off the main thread, and hands results to the view
 * on the main thread. Paging is keyed on the last item seen: lastTimeStamp and lastNewsId carry
 * over from one loadDetail call to the next. The constructor subscribes to event-bus events for
 * follow changes, plus animations, comment counts, like counts and weibo status, and registers a
 * broadcast receiver. unsubscribeAll releases them. KEY_PREFIX marks which channel events belong
 * to this screen.
 */
package com.tencent.reading.articlehistory.readhistory.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.articlehistory.base.BaseArticleClickHandler;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryContract;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.articlehistory.readhistory.model.HistoryItem;
import com.tencent.reading.articlehistory.readhistory.model.ReadHistorySummary;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.RssFilterRouter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.weibo.event.LikeCountEvent;
import com.tencent.reading.rss.channels.weibo.event.PlusAnimationEvent;
import com.tencent.reading.rss.channels.weibo.event.SubscribeChangeEvent;
import com.tencent.reading.rss.channels.weibo.event.WeiboUpdateEvent;
import com.tencent.reading.rss.event.RefreshCommentEvent;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.LiveStatusReceiver;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ReadHistoryPresenter extends BaseArticleClickHandler implements ReadHistoryContract.ReadHistoryBaseView {
    public static String KEY_FORMAT = "read_history_%s";
    /**
     * Returned by getKey and compared against channel server ids and event channel ids. It is
     * public and non-final, which is why the comparisons guard against null.
     */
    public static String KEY_PREFIX = "read_history";
    private LiveStatusReceiver statusReceiver;
    private ReadHistoryContract.ReadHistoryView view;
    private Context context;
    private BaseFragment fragment;

    /**
     * Subscriptions and the receiver are set up right away, so every constructed presenter needs a
     * matching unsubscribeAll to release them.
     */
    public ReadHistoryPresenter(ReadHistoryContract.ReadHistoryView view, Context context, BaseFragment fragment) {
        this.view = view;
        this.context = context;
        this.fragment = fragment;
        initSubscriptions();
        registerStatusReceiver(context, view.getAdapter());
    }

    /**
     * The receiver wraps the view's list adapter and listens for "refresh_rose_flag" broadcasts.
     * It is kept in a field so unsubscribeAll can release and unregister it.
     */
    private void registerStatusReceiver(Context context, PullRefreshListAdapter adapter) {
        this.statusReceiver = new LiveStatusReceiver(adapter);
        IntentFilter ift = new IntentFilter("refresh_rose_flag");
        BroadcastHelper.registerReceiver(context, this.statusReceiver, ift);
    }

    /**
     * The summary query runs on its own named scheduler and is bound to the fragment until
     * DESTROY. On success the view first gets the summary list and then the first detail page is
     * requested, so details are only loaded after a successful summary. On error the failure is
     * only logged and no details are loaded.
     */
    public void loadSummary() {
        Observable.create(new Action1<Emitter<List<ReadHistorySummary>>>() {
            public void call(Emitter<List<ReadHistorySummary>> emitter) {
                emitter.onNext(ReadHistoryHelper.getSummaryList());
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(SchedulerFactory.createScheduler("load_read_history_summary")).compose(this.fragment.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ReadHistorySummary>>() {
            public void call(List<ReadHistorySummary> data) {
                ReadHistoryPresenter.this.view.onLoadSummaryComplete(data);
                ReadHistoryPresenter.this.loadDetail();
            }
        }, new Action1<Throwable>() {
            public void call(Throwable ex) {
                LogUploader.error("ReadHistoryPresenter", "loadData error", ex);
            }
        });
    }

    /**
     * Long.MAX_VALUE with an empty id means "start from the newest entry". After a page whose last
     * item has timestamp 1000 and news id "a", the next query passes (1000, "a") to continue after
     * it.
     */
    private long lastTimeStamp = Long.MAX_VALUE;
    private String lastNewsId = "";

    public void loadDetail() {
        Observable.create(new Action1<Emitter<List<HistoryItem>>>() {
            public void call(Emitter<List<HistoryItem>> emitter) {
                // Requests at most 20 entries after the current paging position.
                // processHistoryItems mutates the items here on the background thread, before they
                // reach the UI.
                List<HistoryItem> items = ReadHistoryHelper.queryHistory(ReadHistoryPresenter.this.lastTimeStamp, ReadHistoryPresenter.this.lastNewsId, 20);
                if (items != null) {
                    ReadHistoryPresenter.this.processHistoryItems(items);
                }
                // A null result is still emitted, so the view may receive null from
                // onLoadItemsComplete.
                emitter.onNext(items);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(SchedulerFactory.createScheduler("load_read_history_detail")).observeOn(AndroidSchedulers.mainThread()).compose(this.fragment.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<List<HistoryItem>>() {
            public void call(List<HistoryItem> items) {
                // The paging position only advances on a non-empty page. After an empty or null
                // page, the next call repeats the same query.
                if (items != null && items.size() > 0) {
                    ReadHistoryPresenter.this.lastTimeStamp = items.get(items.size() - 1).timeStamp;
                    ReadHistoryPresenter.this.lastNewsId = items.get(items.size() - 1).newsId;
                }
                ReadHistoryPresenter.this.view.onLoadItemsComplete(items);
            }
        }, new Action1<Throwable>() {
            public void call(Throwable ex) {
                LogUploader.error("ReadHistoryPresenter", "loadDetail error", ex);
            }
        });
    }

    /**
     * Opens the item through the view, passing null as the third argument.
     */
    public void openItem(int position, Item item) {
        this.view.startNextActivity(position, item, null);
    }

    /**
     * Each Subscription returned here goes into the inherited subscriptions collection so that it
     * can be cancelled together with the others. subscribeToUpdates is called without adding a
     * result.
     */
    private void initSubscriptions() {
        subscribeToUpdates();
        this.subscriptions.add(subscribeFollowChange());
        this.subscriptions.add(subscribePlusEvent());
        this.subscriptions.add(subscribeCommentNum());
        this.subscriptions.add(subscribeLikeCount());
        this.subscriptions.add(subscribeWeiboStatus());
        this.subscriptions.add(subscribeRefreshEvent());
    }

    private Subscription subscribeWeiboStatus() {
        return EventBus.getInstance().toObservable(WeiboUpdateEvent.class).subscribe(new Action1<WeiboUpdateEvent>() {
            public void call(WeiboUpdateEvent event) {
                if (ReadHistoryPresenter.this.view != null) {
                    ReadHistoryPresenter.this.view.updateWeiboStatus(event.itemId, event.status);
                }
            }
        });
    }

    private Subscription subscribeFollowChange() {
        return EventBus.getInstance().toObservable(SubscribeChangeEvent.class).subscribe(new Action1<SubscribeChangeEvent>() {
            public void call(SubscribeChangeEvent event) {
                // Acts only on events for this screen's channel. An item that is currently
                // subscribed is unfollowed, and any other item is followed.
                if (ReadHistoryPresenter.this.isCurrentChannel(event.channel)) {
                    if (event.item.isSubscribe()) {
                        ReadHistoryPresenter.this.unfollowItem(event.item);
                    } else {
                        ReadHistoryPresenter.this.followItem(event.item);
                    }
                }
            }
        });
    }

    /**
     * Returns false when either the key or the channel is null. Otherwise it matches the channel's
     * server id against KEY_PREFIX.
     */
    private boolean isCurrentChannel(Channel channel) {
        if (KEY_PREFIX == null || channel == null) {
            return false;
        }
        return KEY_PREFIX.equals(channel.getServerId());
    }

    private boolean isCurrentChannelId(String channelId) {
        if (KEY_PREFIX != null) {
            return KEY_PREFIX.equals(channelId);
        }
        return false;
    }

    public void followItem(final Item item) {
        if (item != null) {
            RssCatListItem user = item.getCard();
            // Proceeds only when the card has a non-empty chlid, or both coral uin and coral uid
            // are non-empty. getChlid() is dereferenced directly, so it must not return null.
            if (user != null && (user.getChlid().length() > 0 || !StringUtils.isEmpty(user.getCoral_uin()) && !StringUtils.isEmpty(user.getCoral_uid()))) {
                // The result is delivered on the main thread, and the subscription is stored so
                // that it is cancelled with the others.
                this.subscriptions.add(RssMediaManager.getInstance().fetchItems(user, 18).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                    boolean completed;

                    public void onNext(TypedResult result) {
                        handleResult(result);
                    }

                    public void handleResult(TypedResult<RssMediaChangeEvent> result) {
                        this.completed = true;
                        // Only result type 1 triggers UI work: a focus tip (unless the item is an
                        // own-media card) and a list refresh. Without a context the tip falls back
                        // to a toast built from the application's resources. Any other type does
                        // nothing.
                        if (result.getType() == 1) {
                            if (!ItemTypes.isOwnMediaCard(item)) {
                                if (ReadHistoryPresenter.this.context != null) {
                                    FocusTagHelper.showFocusTagTipOnce(ReadHistoryPresenter.this.context);
                                } else {
                                    TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.focus_tag_tip));
                                }
                            }
                            ReadHistoryPresenter.this.view.notifyDataSetChanged();
                        }
                    }

                    // On error the list is redrawn and a follow-failure tip is shown.
                    public void onError(Throwable e) {
                        ReadHistoryPresenter.this.view.notifyDataSetChanged();
                        FocusTagHelper.showFocusFailureTip();
                    }
                }));
            }
        }
    }

    public void unfollowItem(final Item item) {
        if (item != null) {
            RssCatListItem user = item.getCard();
            if (user != null && (user.getChlid().length() > 0 || !StringUtils.isEmpty(user.getCoral_uin()) && !StringUtils.isEmpty(user.getCoral_uid()))) {
                // Unlike following, unfollowing uses fetchItemsWhenReady. doOnTerminate redraws
                // the list after completion or error, on top of the redraws in handleResult and
                // onError.
                this.subscriptions.add(RssMediaManager.getInstance().fetchItemsWhenReady(user, 18).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
                    public void call() {
                        if (ReadHistoryPresenter.this.view != null) {
                            ReadHistoryPresenter.this.view.notifyDataSetChanged();
                        }
                    }
                }).subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                    boolean completed;

                    public void onNext(TypedResult result) {
                        handleResult(result);
                    }

                    public void handleResult(TypedResult<RssMediaChangeEvent> result) {
                        // A type 1 result clears the focus state before redrawing.
                        if (result.getType() == 1) {
                            FocusTagHelper.clearFocusState();
                            ReadHistoryPresenter.this.view.notifyDataSetChanged();
                        }
                        this.completed = true;
                    }

                    public void onError(Throwable e) {
                        ReadHistoryPresenter.this.view.notifyDataSetChanged();
                        FocusTagHelper.showFocusRemovalFailureTip();
                    }
                }));
            }
        }
    }

    private Subscription subscribePlusEvent() {
        return EventBus.getInstance().toObservable(PlusAnimationEvent.class).subscribe(new Action1<PlusAnimationEvent>() {
            public void call(PlusAnimationEvent event) {
                // Needs a matching channel id, a non-null event view and a non-null presenter
                // view. The event view's on-screen x and y start the plus animation, with the
                // remaining three arguments zero.
                if (ReadHistoryPresenter.this.isCurrentChannelId(event.channelId) && event.view != null && ReadHistoryPresenter.this.view != null) {
                    int[] loc = new int[2];
                    event.view.getLocationOnScreen(loc);
                    ReadHistoryPresenter.this.view.showPlusAnim(loc[0], loc[1], 0, 0, 0);
                    ReadHistoryPresenter.this.view.showPlusScaleAnim(event.view);
                }
            }
        });
    }

    private Subscription subscribeCommentNum() {
        return EventBus.getInstance().toObservable(RefreshCommentEvent.class).subscribe(new Action1<RefreshCommentEvent>() {
            public void call(RefreshCommentEvent event) {
                Intent intent = event.getIntent();
                String action = event.getAction();
                // Handles only the "refresh.comment.number.action" action. Missing extras default
                // to an empty id and 0, and the view is updated only for a non-blank id with a
                // positive count.
                if (intent != null && "refresh.comment.number.action".equals(action)) {
                    String commentid = "";
                    if (intent.hasExtra("refresh_comment_item_id")) {
                        commentid = intent.getStringExtra("refresh_comment_item_id");
                    }
                    int commentNum = 0;
                    if (intent.hasExtra("refresh_comment_number")) {
                        commentNum = intent.getIntExtra("refresh_comment_number", 0);
                    }
                    if (!commentid.trim().equals("") && commentNum > 0 && ReadHistoryPresenter.this.view != null) {
                        ReadHistoryPresenter.this.view.updateCommentNums(commentid, commentNum);
                    }
                }
            }
        });
    }

    private Subscription subscribeLikeCount() {
        return EventBus.getInstance().toObservable(LikeCountEvent.class).subscribe(new Action1<LikeCountEvent>() {
            public void call(LikeCountEvent event) {
                if (ReadHistoryPresenter.this.view != null) {
                    ReadHistoryPresenter.this.view.updateLikeCount(event.itemId, event.likeCount);
                }
            }
        });
    }

    @Override
    public void onTextSizeChange2() {
        this.view.onTextSizeChange();
    }

    @Override
    public void unsubscribeAll() {
        super.unsubscribeAll();
        if (this.statusReceiver != null) {
            this.statusReceiver.release();
            BroadcastHelper.unregisterReceiver(this.context, this.statusReceiver);
        }
    }

    /**
     * The layout parameter is fetched once per page. Only the first entry of a page keeps its
     * RSS-head flag; any later entry flagged as head is reset with "0". indexOf matches by
     * identity because HistoryItem defines no equals, and it rescans the list, so a 20-item page
     * costs up to 400 comparisons.
     */
    private void processHistoryItems(List<? extends HistoryItem> items) {
        ListTitleTextLayoutParam layoutParam = getLayoutParam();
        for (HistoryItem item : items) {
            Item mItem = item.item;
            if (mItem != null) {
                if (items.indexOf(item) != 0 && mItem.isRssHead()) {
                    mItem.setRssHead("0");
                }
                prepareItem(mItem, getChannel(), layoutParam);
            }
        }
    }

    /**
     * Does nothing when the item or the channel from getChannel() is null.
     */
    private void prepareItem(Item mItem, Channel mChannel, ListTitleTextLayoutParam layoutParam) {
        if (mItem != null && mChannel != null) {
            processItem(mItem);
            // An item with no channel name gets a fixed default name.
            if (StringUtils.isEmpty(mItem.getChlname())) {
                mItem.setChlname("看点快报");
            }
            // This only applies to articletype "301" items that are not own-media cards and whose
            // card has cardType 0. The follow button is disabled exactly when is_virtual is
            // non-zero.
            if ("301".equals(mItem.articletype) && !ItemTypes.isOwnMediaCard(mItem) && mItem.getCard() != null && mItem.getCard().cardType == 0) {
                if (mItem.getCard().is_virtual == 0) {
                    mItem.getCard().disableFollowButton = 0;
                } else {
                    mItem.getCard().disableFollowButton = 1;
                }
            }
            // Items whose filter index is 0 or 1 lose their RSS type.
            int filterIndex = RssFilterRouter.getInstance().findFilterIndex(mItem);
            if (filterIndex == 0 || filterIndex == 1) {
                mItem.setRssType("");
            }
            // God-comment data is dropped from every prepared item.
            mItem.godCommentInfo = null;
            mItem.hasGodComment = 0;
        }
    }

    @Override
    protected void onChannelChanged(String channelName) {
        // After the base handling, the view is told which channel name was read, if a view is
        // present.
        super.onChannelChanged(channelName);
        if (this.view != null) {
            this.view.onItemRead(channelName);
        }
    }

    @Override
    public int get(Item item) {
        // Item view types come from the view, with no null check on it.
        return this.view.getItemType(item);
    }

    @Override
    public String getKey() {
        return KEY_PREFIX;
    }

    @Override
    public boolean isEditable() {
        // Read history reports itself as not editable to the base handler.
        return false;
    }
}
