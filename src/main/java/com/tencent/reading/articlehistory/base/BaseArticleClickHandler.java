/*
 * Opens a list item's detail screen and prepares items for list display, as a base whose behaviour
 * subclasses adjust through overridable hooks. openDetail caches the item and fills an extras
 * Bundle. It then routes either to the video launcher or to the router's item request.
 * processItems lays out each title using a channel, a layout parameter and a width provider, each
 * built lazily and each tied to the channel id. Event-bus subscriptions drive the onRefresh and
 * onChannelChanged hooks. The ClassEvent one lives in the shared CompositeSubscription that
 * unsubscribeAll ends; the PairEvent one is returned to the caller.
 */
package com.tencent.reading.articlehistory.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.articlehistory.readhistory.fragment.ReadHistoryFragment;
import com.tencent.reading.bixin.video.detail.VideoDetailLauncher;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.jump.AnswerDetailLauncher;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.report.ArticleReport;
import com.tencent.reading.rss.channels.ChannelNameGetter;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.event.PairEvent;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseArticleClickHandler implements ItemOpener, ItemComparator {
    /**
     * Built on first use by getLayoutParam and reused after that.
     */
    private ListTitleTextLayoutParam layoutParam;
    protected Channel channel = null;
    /**
     * Default channel id. getChannelId returns it, and the width provider reads the field
     * directly.
     */
    private String channelId = "common";
    private TitleLayoutHelper.ItemWidthProvider orderProvider;
    /**
     * Holds the ClassEvent subscription so that unsubscribeAll can end it in one call.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * i is the zero-based list position. A null item does nothing. The map holds extra string
     * extras from the caller.
     */
    @Override
    public void openDetail(int i, Activity activity, Intent intent, Item item, Map<String, String> map) {
        if (item != null) {
            // One-based position, so i = 0 gives "1". It is used both for the detail cache and as
            // the list-item extra.
            String str = (i + 1) + "";
            DetailCacheManager.getInstance().cacheDetail(getChannelId(), item, str, getChannelId(), null, false, false, null);
            // Article type "301" also sends a list click report before navigation.
            if ("301".equals(item.getArticletype())) {
                ArticleReport.builder(activity).channel(getChannelId()).from("boss_list_weibo_cell_click").report().send();
            }
            BroadcastHelper.putExtras(intent, getChannelId(), item);
            Bundle bundle = new Bundle();
            // Copies the caller's extras, logging and skipping empty keys. The fixed keys put
            // below come later, so they override map entries with the same key.
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        LogUploader.error("doOpenDetailActivity", "");
                    } else {
                        bundle.putString(key, entry.getValue());
                    }
                }
            }
            item.boss_ref_area = "list_article";
            // Looks up whether a read position is stored for this item in this channel; the result
            // feeds is_skip_load_pos.
            boolean hasPosition = NewsReadPrefs.hasReadPosition(ItemTypes.getItemKey(item, getChannelId()));
            // Types "404" and "116" open the video detail and return here. The bundle, the map
            // extras and shouldRecordHistory are not used on that path.
            if ("404".equals(item.getArticletype()) || "116".equals(item.getArticletype())) {
                VideoDetailLauncher.open(activity, item, getChannelId(), getChannelId(), true).start();
                return;
            }
            bundle.putString("com.tencent.reading.detail.id", item.getId());
            bundle.putParcelable("com.tencent.reading.detail", item);
            bundle.putString("com.tencent_news_detail_chlid", getChannelId());
            bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
            bundle.putString("com.tencent_news_list_item", str);
            bundle.putString("jump_from_activity", ReadHistoryFragment.TAG);
            bundle.putString("activity_open_from", getChannelId());
            // Tells the detail screen to skip restoring a position when none is stored.
            bundle.putBoolean("is_skip_load_pos", !hasPosition);
            // Type "334" clears whereFromToQaDetail and merges answer-detail extras, which can
            // overwrite keys set above.
            if (item.getArticletype().equals("334")) {
                item.whereFromToQaDetail = "";
                bundle.putAll(AnswerDetailLauncher.buildExtras(item, item.reply_id, item.coral_uid, "", 0, true));
            }
            // ignore_read_history is true exactly when a subclass returns false from
            // shouldRecordHistory.
            Router.buildItemRequest(activity, ItemDetailModelMapper.map(item)).withExtras(bundle).withFlag("ignore_read_history", !shouldRecordHistory()).start();
        }
    }

    /**
     * The first call also creates the channel through getChannel.
     */
    public ListTitleTextLayoutParam getLayoutParam() {
        if (this.layoutParam == null) {
            this.layoutParam = new ListTitleTextLayoutParam();
            this.layoutParam.channel = getChannel();
            this.layoutParam.titleGetter = new ChannelNameGetter();
        }
        return this.layoutParam;
    }

    /**
     * The server id is taken from getChannelId once, at creation, and is not updated afterwards.
     */
    public Channel getChannel() {
        if (this.channel == null) {
            this.channel = new Channel();
            this.channel.setServerId(getChannelId());
        }
        return this.channel;
    }

    /**
     * Created once, then shared by every processItem call.
     */
    public TitleLayoutHelper.ItemWidthProvider getOrderProvider() {
        if (this.orderProvider == null) {
            this.orderProvider = new TitleLayoutHelper.ItemWidthProvider() {
                @Override
                public int getTitleWidth(Item item) {
                    if (item != null) {
                        // Reads the channelId field rather than getChannelId(), so a subclass
                        // override of getChannelId does not change this lookup.
                        Map<Integer, Integer> widthMap = ItemWidthCache.getInstance().getWidthMap(BaseArticleClickHandler.this.channelId);
                        if (widthMap == null) {
                            return ItemWidthCache.screenWidth;
                        }
                        // Example: with a width map {1: 300, 2: 280}, a two-line title returns
                        // 280, a three-line title returns Integer.MAX_VALUE, and a channel with no
                        // map returns the screen width.
                        int titleLineCount = getTitleLineCount(item);
                        Integer num = widthMap.get(Integer.valueOf(titleLineCount));
                        if (num != null) {
                            return num.intValue();
                        }
                        return Integer.MAX_VALUE;
                    }
                    return Integer.MAX_VALUE;
                }

                @Override
                public int getTitleLineCount(Item item) {
                    // Delegates to the enclosing handler's get(Item).
                    return BaseArticleClickHandler.this.get(item);
                }
            };
        }
        return this.orderProvider;
    }

    /**
     * Lays out the title with this handler acting as the comparator, then fills the topic PK
     * comments.
     */
    public void processItem(Item item) {
        TitleLayoutHelper.getInstance().layoutItem(item, getOrderProvider(), this, getLayoutParam(), true);
        TitleLayoutHelper.getInstance().fillTopicPkComments(item);
    }

    @Override
    public void processItems(List<Item> list) {
        if (list != null) {
            for (Item item : list) {
                processItem(item);
            }
        }
    }

    @Override
    public void unsubscribeAll() {
        // Skips when already unsubscribed. After this runs, the composite unsubscribes anything
        // added to it at once, so a later subscribeToUpdates has no effect.
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
    }

    protected void subscribeToUpdates() {
        // Each ClassEvent is delivered on the main thread and triggers onRefresh, with
        // RxSubscriber's onNext and onCompleted called around it.
        this.subscriptions.add(EventBus.getInstance().toObservable(ClassEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber() {
            public void handleClassEvent(ClassEvent classEvent) {
                super.onNext(classEvent);
                BaseArticleClickHandler.this.onRefresh();
                onCompleted();
            }

            @Override
            public void onNext(Object obj) {
                handleClassEvent((ClassEvent) obj);
            }
        }));
    }

    protected Subscription subscribeRefreshEvent() {
        // Not added to subscriptions, so the caller owns the returned Subscription and must end
        // it. No observeOn is applied, so the hook runs on the thread that emits the event.
        return EventBus.getInstance().toObservable(PairEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handlePairEvent((PairEvent) obj);
            }

            public void handlePairEvent(PairEvent pairEvent) {
                // Events that are null or whose second value is empty are ignored.
                if (pairEvent != null && !TextUtils.isEmpty(pairEvent.getSecond())) {
                    BaseArticleClickHandler.this.onChannelChanged(pairEvent.getSecond());
                }
            }
        });
    }

    protected void onChannelChanged(String str) {
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Whether opening an entry records it in read history again.
     */
    protected boolean shouldRecordHistory() {
        return true;
    }

    protected void onRefresh() {
    }
}
