/*
 * Renders the header strip of a video detail page: title, play count, like button and count,
 * dislike entry, a media-account card with a subscribe button, and at most one promotional card in
 * adLayout. setData stores a VideosEntity, an Item and an optional RssCatListItem, then
 * refreshContent, bindMediaCard and updateDislikeVisibility rebuild the UI from them, so initView
 * must already have found the child views. A like tap goes through toggleSubscribe into
 * handleLikeToggle, which flips the state kept in InterestReportPrefs, rewrites the item's like
 * count, sends reports and posts events on the shared EventBus. While attached, the view listens
 * on that bus for subscribe flags and like-count refreshes, and subscribe outcomes come back
 * through weakly held callback actions.
 */
package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.game.model.ExtraInfo;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.view.VideoLikeHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.rad.ui.ExternalAdLinkView;
import com.tencent.reading.module.rad.ui.VideoAdGameView;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.ItemReportHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.LikeRequestEvent;
import com.tencent.reading.rss.event.RefreshNumEvent;
import com.tencent.reading.shareprefrence.DataPrefs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.event.BooleanEvent;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 此控件对应详情页面上方 订阅按钮 和 播放量点赞量。
 */
public class VideoDetailSubscribeView extends VideoDetailListBaseView implements View.OnClickListener, Action1 {

    /**
     * Lottie like button. Progress 1 shows the liked state and progress 0 the unliked one. Tapping
     * it calls toggleSubscribe(false).
     */
    private LottieAnimationView likeAnimView;
    /**
     * Taken from data[0] in setData and used for the title, the play count and the promotional
     * card content. If a later setData call omits it, the earlier value is kept.
     */
    private VideosEntity videosEntity;
    /**
     * Taken from data[1] in setData. Its id keys the like state in InterestReportPrefs, and its
     * likeCount is rewritten on each toggle. Most like paths dereference it without a null check,
     * so they need setData to have supplied one.
     */
    private Item item;
    private Context context;
    private Subscription subscription;
    private TextView dislikeTextView;
    private AdvertiseLinkView advertiseLinkView;
    private ExternalAdLinkView externalAdLinkView;
    private TextView likeNumView;
    /**
     * Taken from data[4] in setData and reset to null when that slot is missing. While it is null
     * the media card is hidden and author_id is blank in reports.
     */
    private RssCatListItem rssCatListItem;
    /**
     * Latest subscribe state. It is written by BooleanEvent bus events and by the subscribe result
     * callbacks.
     */
    private boolean subscribed;
    private AppDownloadView appDownloadView;
    private VideoAdGameView adGameView;
    private IconFont dislikeIcon;
    private TextView recommendVideoTitle;
    /**
     * Holds the single promotional card chosen by updateAdLayout. It is hidden when no card
     * applies.
     */
    private LinearLayout adLayout;
    private VideoDetailMediaCardView mediaCardView;
    private IconFont playCountIcon;
    private TextView playCountView;
    private LongVideoLinkedView longVideoLinkedView;

    /**
     * Starts true and is set true again when setData replaces the item with one whose id differs.
     */
    private boolean needsRebind = true;

    // 登录事件回调
    @Override
    public void call(Object o) {
        // Action1 entry for login results. The cast throws ClassCastException for any argument
        // that is not an AccountEvent.
        onLoginEvent((AccountEvent) o);
    }

    public VideoDetailSubscribeView(Context context) {
        super(context);
    }

    public VideoDetailSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailSubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The context is kept for card construction and reports. Inflating with this view as root
        // attaches the layout as its children, so the lookups below resolve against it.
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.video_detail_subscribe_view_layout, this);
        mediaCardView = (VideoDetailMediaCardView) view.findViewById(R.id.video_detail_media_card);
        recommendVideoTitle = (TextView) view.findViewById(R.id.recomend_video_title);
        adLayout = (LinearLayout) view.findViewById(R.id.video_detail_ad_layout);
        likeAnimView = (LottieAnimationView) view.findViewById(R.id.like_img);
        likeNumView = (TextView) view.findViewById(R.id.like_num);
        playCountIcon = (IconFont) view.findViewById(R.id.play_count_icon);
        playCountView = (TextView) view.findViewById(R.id.play_count_view);
        dislikeIcon = (IconFont) view.findViewById(R.id.video_detail_dislike_if);
        dislikeTextView = (TextView) view.findViewById(R.id.video_detail_dislike_tv);
        // Gives both counters the number typeface once, here, rather than on every bind.
        NumberTypefaceHelper.applyNumberFont(playCountView);
        NumberTypefaceHelper.applyNumberFont(likeNumView);
        // The dislike listeners are attached once. Whether those views show is decided per item in
        // updateDislikeVisibility.
        bindDislikeClick();
    }

    private void bindDislikeClick() {
        dislikeTextView.setOnClickListener(this);
        dislikeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that follows another too quickly, so a double tap files a single report.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.video_detail_dislike_if:
            case R.id.video_detail_dislike_tv:
                // The item is rechecked at tap time, because setData may have replaced it after
                // the dislike views were shown.
                if (ItemUtils.isDislikeEnabled(item)) {
                    ItemReportHelper.reportItem(getContext(), item, false, "detail");
                }
                break;

            default:
                break;
        }
    }

    /************************************* 订阅 **********************************/

    @Override
    protected void onAttachedToWindow() {
        // Both bus listeners start on every attach. RxLifecycleAndroid.bindView ends each one when
        // the view detaches, so reattaching does not stack duplicate listeners.
        super.onAttachedToWindow();
        observeSubscribeState();
        observeRefreshUpCount();
    }

    /**
     * Delivers BooleanEvent flags on the main thread, because the handler touches views.
     */
    private Subscription observeSubscribeState() {
        return EventBus.getInstance()
                .observe(BooleanEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof BooleanEvent) {
                            boolean subscribed = ((BooleanEvent) o).flag;
                            // The field is updated even when the subscribe button is absent, so
                            // later code still sees the current state.
                            VideoDetailSubscribeView.this.subscribed = subscribed;
                            if (mediaCardView != null && mediaCardView.getSubscribeSv() != null) {
                                updateSubscribeState(subscribed);
                            }
                        }
                    }
                });
    }

    /**
     * Delivers RefreshNumEvent on the main thread while the view is attached.
     */
    private Subscription observeRefreshUpCount() {
        return EventBus.getInstance()
                .observe(RefreshNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleRefreshEvent((RefreshNumEvent) o);
                    }

                    // Updates only when the intent carries "refresh_up_count_item" and that Item
                    // has the same id as this view's item. The count is then read from this view's
                    // own item, not from the received one, and no animation runs. The events this
                    // class posts in sendLikeNumberRefresh lack that extra, so they pass through
                    // here without effect.
                    private void handleRefreshEvent(RefreshNumEvent event) {
                        Intent intent = event.getIntent();
                        event.getCommentId();
                        // Any exception, such as a null intent or an extra that is not an Item, is
                        // swallowed so that one malformed event cannot end the subscription.
                        try {
                            if (intent.hasExtra("refresh_up_count_item")) {
                                Item newItem = (Item) intent.getSerializableExtra("refresh_up_count_item");
                                //如果是自己的item的点赞、来切回来后的数目浮层,需要更新点赞的数目;但不执行点赞动画的逻辑
                                if (newItem != null && item != null && TextUtils.equals(newItem.getId(), item.getId())) {
                                    int likeCount = ChannelItemUtils.getLikeNumber(item, KkVideoDetailBaseActivity.CHANNEL_ID, false);
                                    // An interest value of 1 means liked. Any other value,
                                    // including no stored value, means not liked.
                                    boolean liked = InterestReportPrefs.getInterest(item.getId()) == 1;
                                    updateLikeState(liked, likeCount);
                                }
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                });
    }

    @Override
    public void setData(Object... data) {
        // With a null or empty array, only the view's own click listener is cleared and the bound
        // content stays as it was.
        if (data == null || data.length <= 0) {
            setOnClickListener(null);
            return;
        }

        // Expected slots: data[0] is a VideosEntity, data[1] is an Item and data[4] is a
        // RssCatListItem. Slots of other types are ignored, and the previous values are kept.
        if (data[0] instanceof VideosEntity) {
            videosEntity = (VideosEntity) data[0];
        }
        if (data.length > 1 && data[1] instanceof Item) {
            // The flag is raised only when an existing item is replaced by one with a different
            // id. The first item leaves the flag at its initial value.
            if (item != null && !TextUtils.equals(item.getId(), ((Item) data[1]).getId())) {
                needsRebind = true;
            }
            item = (Item) data[1];
        }
        // This needs at least five elements. For example, a three-element array sets
        // rssCatListItem to null, and bindMediaCard then hides the card.
        if (data.length > 4 && data[4] instanceof RssCatListItem) {
            rssCatListItem = (RssCatListItem) data[4];
        } else {
            rssCatListItem = null;
        }
        // Both objects must be present, from this call or an earlier one, before any UI is
        // rebuilt.
        if (videosEntity == null || item == null) {
            return;
        }
        // refreshContent also rebuilds the promotional card through updateAdLayout, before the
        // media card and dislike views are bound.
        refreshContent();
        bindMediaCard();
        updateDislikeVisibility();
    }

    /**
     * The card is added only when the remote config's open flag is 1 and goods_id is not on the
     * blacklist; a null blacklist allows every id. Otherwise adLayout stays empty after
     * updateAdLayout cleared it, and its previous visibility is kept. The caller guarantees that
     * commodityInfo is non-null.
     */
    private void bindCommodityCard(RemoteConfigV2 config) {
        if (config != null && config.getOpenCommodity() == 1
                && (config.getCommodityBlackList() == null
                || !config.getCommodityBlackList().contains(videosEntity.commodityInfo.goods_id))) {
            // The card view is created once and reused. updateAdLayout's removeAllViews detaches
            // it before it is added again; adding a view that still has a parent throws
            // IllegalStateException.
            if (advertiseLinkView == null) {
                advertiseLinkView = new AdvertiseLinkView(context);
            }
            advertiseLinkView.setId(R.id.video_detail_gouwu_ad);
            adLayout.setVisibility(VISIBLE);
            adLayout.addView(advertiseLinkView);
            advertiseLinkView.setText(videosEntity.commodityInfo.name);
            advertiseLinkView.setVisibility(VISIBLE);
            advertiseLinkView.setIcon(videosEntity.commodityInfo.icon);
            advertiseLinkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler rereads videosEntity, because setData may have replaced it
                    // after the card was bound.
                    if (videosEntity == null || videosEntity.commodityInfo == null) {
                        return;
                    }
                    // This bundle layout is shared by the web cards: not offline, the channel id,
                    // the target url, AppConstants.lastValue and gestures disabled. It opens
                    // through the "/detail/web/browse" route.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
                    bundle.putString("com.tencent_news_detail_chlid", videosEntity.getChlid());
                    if (videosEntity.commodityInfo != null && !TextUtils.isEmpty(videosEntity.commodityInfo.url)) {
                        bundle.putString("com.tencent.reading.url",
                                videosEntity.commodityInfo.url);
                        bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
                        bundle.putBoolean("com.tencent.reading.disable_guesture", true);
                        Router.buildRequestFromString(context, "/detail/web/browse")
                                .withExtras(bundle).open();
                        // A popuSource of "om" selects the newjd event with spread_id; any other
                        // source selects the jd event with commodity_type as source.
                        if (TextUtils.equals(videosEntity.commodityInfo.popuSource, "om")) {
                            KkVideoReporter.report(context, "boss_video_newjd_btn_click",
                                    "business_id",
                                    videosEntity.commodityInfo.goods_id,
                                    "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                                    "video_id", videosEntity != null ? videosEntity.getId() : "",
                                    "idStr", videosEntity.commodityInfo.url,
                                    "spread_id", videosEntity.commodityInfo.spread_id);
                        } else {
                            KkVideoReporter.report(context, "boss_video_jd_btn_click",
                                    "business_id",
                                    videosEntity.commodityInfo.goods_id,
                                    "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                                    "video_id", videosEntity != null ? videosEntity.getId() : "",
                                    "idStr", videosEntity.commodityInfo.url,
                                    "source", videosEntity.commodityInfo.commodity_type);
                        }

                        // This second report is sent for both sources, after the route has opened.
                        ReportHelper.reportIdUrlSourceEvent(context,
                                videosEntity.commodityInfo.goods_id, videosEntity.commodityInfo.url,
                                videosEntity.commodityInfo.commodity_type, "commodity_video_click_event");
                    }
                }
            });
        }
    }

    /**
     * Called only when longVideo has a non-empty url. The card is added full width with wrapped
     * height, and tapping it opens that url in the in-app web route.
     */
    private void bindLongVideoCard() {
        if (longVideoLinkedView == null) {
            longVideoLinkedView = new LongVideoLinkedView(context);
        }
        longVideoLinkedView.setId(R.id.video_detail_long_video);
        adLayout.setVisibility(VISIBLE);
        adLayout.addView(longVideoLinkedView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        longVideoLinkedView.setVisibility(VISIBLE);
        longVideoLinkedView.setText(videosEntity.longVideo.subtitle);
        longVideoLinkedView.setIcon(videosEntity.longVideo.icon);
        longVideoLinkedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videosEntity == null || videosEntity.longVideo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
                bundle.putString("com.tencent_news_detail_chlid", videosEntity.getChlid());
                bundle.putString("com.tencent.reading.url",
                        videosEntity.longVideo.url);
                bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
                bundle.putBoolean("com.tencent.reading.disable_guesture", true);
                Router.buildRequestFromString(context, "/detail/web/browse")
                        .withExtras(bundle).open();
                // The long-video click report carries no business id, only the url as idStr.
                reportBossEvent("boss_video_txsp_btn_click", "", videosEntity.longVideo.url);
            }
        });
    }

    /**
     * Shared event helper. author_id is blank without a media account, and video_id is blank
     * without an entity.
     */
    private void reportBossEvent(String name, String businessId, String idstr) {
        KkVideoReporter.report(context, name,
                "business_id", businessId,
                "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                "video_id", videosEntity != null ? videosEntity.getId() : "",
                "idStr", idstr);
    }

    /**
     * Returns true only when every condition holds: videoInfo has isKuaishou equal to 1,
     * downloadUrl is not empty, the config is present with getEnableKuaiShouDownload() equal to 1,
     * and the package checked by isAppInstalled is absent. For example, with that package
     * installed the result is false and updateAdLayout moves on to the game card check.
     */
    private boolean canDownloadKuaishou(RemoteConfigV2 config, VideoInfo videoInfo) {
        if (videoInfo == null || videoInfo.isKuaishou != 1
                || TextUtils.isEmpty(videoInfo.downloadUrl)
                || config == null || config.getEnableKuaiShouDownload() != 1) {
            return false;
        }

        return !DisplayUtils.isAppInstalled("com.smile.gifmaker");
    }

    /**
     * The listener goes on the card's button, not on the whole card. A tap opens downloadUrl in
     * the web route and sends two reports.
     */
    private void bindKuaishouCard(VideoInfo videoInfo) {
        if (appDownloadView == null) {
            appDownloadView = new AppDownloadView(context);
        }
        adLayout.addView(appDownloadView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayout.setVisibility(VISIBLE);
        appDownloadView.setId(R.id.video_detail_kuaishou_view);
        appDownloadView.setVisibility(VISIBLE);
        appDownloadView.setIntroduce(videoInfo.kuaishouCardDecs);
        // videoInfo is the method parameter captured at bind time, not a value reread from the
        // item on click.
        appDownloadView.setButtonOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videosEntity == null || videoInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
                bundle.putString("com.tencent_news_detail_chlid", videosEntity.getChlid());
                bundle.putString("com.tencent.reading.url",
                        videoInfo.downloadUrl);
                bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
                bundle.putBoolean("com.tencent.reading.disable_guesture", true);
                Router.buildRequestFromString(context, "/detail/web/browse")
                        .withExtras(bundle).open();
                reportBossEvent("boss_video_ks_btn_click", "", videoInfo.downloadUrl);
                ReportActions.trackEvent(context, "boss_kuai_shou_download");
            }
        });
    }

    /**
     * Called only when linkAdInfo has a non-empty url. The card reuses a single ExternalAdLinkView
     * across binds.
     */
    private void bindExternalAdCard() {
        if (externalAdLinkView == null) {
            externalAdLinkView = new ExternalAdLinkView(context);
        }
        externalAdLinkView.setId(R.id.video_detail_external_ad);
        adLayout.setVisibility(VISIBLE);
        adLayout.addView(externalAdLinkView);
        externalAdLinkView.setText(videosEntity.linkAdInfo.title);
        externalAdLinkView.setIcon(videosEntity.linkAdInfo.icon);
        externalAdLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videosEntity == null || videosEntity.linkAdInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
                bundle.putString("com.tencent_news_detail_chlid", videosEntity.getChlid());
                bundle.putString("com.tencent.reading.url",
                        videosEntity.linkAdInfo.url);
                bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
                bundle.putBoolean("com.tencent.reading.disable_guesture", true);
                Router.buildRequestFromString(context, "/detail/web/browse")
                        .withExtras(bundle).open();
                // The click report identifies the ad by its own id and spread id, and carries its
                // title as the content.
                KkVideoReporter.report(context, "boss_trade_olink_word_btn_click",
                        "olink_id", videosEntity.linkAdInfo.id,
                        "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                        "spread_id", videosEntity.linkAdInfo.spread_id,
                        "content", videosEntity.linkAdInfo.title);
            }
        });
    }

    /**
     * Opens the game's h5 page by wrapping its url in a throwaway Item that is passed as a
     * parcelable to the "/detail/web/item/custom" route, with sharing turned off. A null info does
     * nothing.
     */
    private void openGameDetail(GameInfo info) {
        if (info != null) {
            Bundle bundle = new Bundle();
            Item tempItem = new Item();
            tempItem.setUrl(info.h5GameInfoUrl);
            bundle.putString("com.tencent.reading.newsdetail", " ");
            bundle.putBoolean("is_share_support", false);
            bundle.putParcelable("com.tencent.reading.detail", tempItem);
            Router.buildRequestFromString(getContext(), "/detail/web/item/custom")
                    .withExtras(bundle).open();
        }
    }

    /**
     * The game card is added only when videosEntity exists. Its setData receives gameInfo even
     * when it is null, together with the author channel id or "".
     */
    private void bindGameCard() {
        if (adGameView == null) {
            adGameView = new VideoAdGameView(context);
        }
        if (videosEntity != null) {
            adLayout.setVisibility(VISIBLE);
            adLayout.addView(adGameView);
            // localInfo is replaced on every bind, before the card reads gameInfo in setData.
            if (videosEntity.gameInfo != null) {
                videosEntity.gameInfo.localInfo = new ExtraInfo(4);
            }
            adGameView.setData(videosEntity.gameInfo, true, rssCatListItem != null ? rssCatListItem.getChlid() : "");
            adGameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videosEntity == null || videosEntity.gameInfo == null) {
                        return;
                    }
                    openGameDetail(videosEntity.gameInfo);
                    KkVideoReporter.report(context, "boss_video_APP_card_btn_click",
                            "APP_id", videosEntity.gameInfo.appid,
                            "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                            "spread_id", videosEntity.gameInfo.spread_id);
                }
            });
        }
    }

    /**
     * Chooses exactly one card in a fixed priority: commodity with a url, then long video with a
     * url, then the canDownloadKuaishou check, then game info, then link ad with a url. For
     * example, an entity with both a long-video url and gameInfo gets only the long-video card. If
     * nothing matches, the container is hidden.
     */
    private void updateAdLayout() {
        if (adLayout == null || videosEntity == null) {
            return;
        }

        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        VideoInfo videoInfo = null;
        if (item != null) {
            // This assumes that getVideo_channel() is non-null whenever the item exists.
            videoInfo = item.getVideo_channel().getVideo();
        }

        if (videosEntity.commodityInfo != null
                && !TextUtils.isEmpty(videosEntity.commodityInfo.url)) {
            // Each branch clears the container first, so a rebind never keeps an earlier card
            // beside the new one.
            adLayout.removeAllViews();
            bindCommodityCard(config);

        } else if (videosEntity.longVideo != null
                && !TextUtils.isEmpty(videosEntity.longVideo.url)) {
            adLayout.removeAllViews();
            bindLongVideoCard();

        } else if (canDownloadKuaishou(config, videoInfo)) {
            adLayout.removeAllViews();
            bindKuaishouCard(videoInfo);

        } else if (videosEntity.gameInfo != null) {
            adLayout.removeAllViews();
            bindGameCard();

        } else if (videosEntity.linkAdInfo != null
                && !TextUtils.isEmpty(videosEntity.linkAdInfo.url)) {
            adLayout.removeAllViews();
            bindExternalAdCard();

        } else {
            adLayout.setVisibility(GONE);
        }
    }

    private void refreshContent() {
        if (videosEntity != null) {
            recommendVideoTitle.setText(videosEntity.getTitle());
            // The resource size is scaled by the user's text scale. For example, 48 px at a scale
            // of 1.2 gives 57.6 px, which is applied in pixel units.
            int titlSize = getContext().getResources().getDimensionPixelSize(
                    R.dimen.video_detail_recommend_item_text_size);
            recommendVideoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    titlSize * SettingManager.getInstance().getTextScale());
            bindLikeView();
            // Both the count and its icon are hidden when the play count is zero or negative.
            if (videosEntity.getPlaycount() > 0) {
                playCountView.setText(StringUtils.formatCount((long) videosEntity.getPlaycount()));
                playCountView.setVisibility(VISIBLE);
                playCountIcon.setVisibility(VISIBLE);
            } else {
                playCountView.setVisibility(GONE);
                playCountIcon.setVisibility(GONE);
            }
        }
        // This runs even without a videosEntity, but updateAdLayout then returns immediately.
        updateAdLayout();
    }

    /**
     * The click listener is replaced on every bind. The initial state comes from
     * InterestReportPrefs, where 1 means liked and anything else means not liked. The count comes
     * from ChannelItemUtils. VideoLikeHelper's "key_dianzan_shipin" key then drives the animation
     * for this item.
     */
    private void bindLikeView() {
        if (likeAnimView != null) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSubscribe(false);
                }
            };
            likeAnimView.setOnClickListener(onClickListener);
        }
        if (item != null) {
            // 是否喜欢，（默认不喜欢）
            boolean isLike = false;
            int likeInterest = InterestReportPrefs.getInterest(item.getId());
            if (likeInterest == 1) {
                isLike = true;
            }
            updateLikeState(isLike, ChannelItemUtils.getLikeNumber(item, KkVideoDetailBaseActivity.CHANNEL_ID, false));
            VideoLikeHelper.getInstance().forKey("key_dianzan_shipin").playAnimation(item, likeAnimView, "detail");
        }
    }

    /**
     * Toggles the like on the current item when the item allows likes. A true fromSh skips both
     * the local animation and the area report inside handleLikeToggle. Afterwards a
     * LikeRequestEvent carrying the new state is posted for other listeners.
     */
    public void toggleSubscribe(boolean fromSh) {
        if (ItemUtils.isLikeEnabled(item)) {
            // When offline, a warning toast is shown and nothing is stored, counted or reported.
            if (!NetStatusReceiver.isNetworkAvailable()) {
                TipsToaster.getInstance().showWarning(
                        Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
                return;
            }
            if (!fromSh) {
                likeAnimView.playAnimation();
            }
            boolean isLiked = handleLikeToggle(fromSh);
            LikeRequestEvent event = new LikeRequestEvent(VideoDetailSubscribeView.class);
            event.itemId = item.getId();
            // This reads item.likeCount after handleLikeToggle has already adjusted it, so the
            // event carries the new count.
            event.likeCount = StringUtils.formatLikeCount(item.likeCount);
            event.mEventType = 3;
            event.liked = isLiked;
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Passes the current media account and its index from RssMediaManager along with the state. It
     * does nothing when the card has no subscribe button.
     */
    private void updateSubscribeState(boolean subscribed) {
        if (mediaCardView != null && mediaCardView.getSubscribeSv() != null) {
            mediaCardView.getSubscribeSv().setRssCatListItem(rssCatListItem);
            mediaCardView.getSubscribeSv().setSubscribedState(subscribed, RssMediaManager.getInstance().getItemIndex(rssCatListItem));
        }
    }

    /**
     * Holds the view weakly, so a pending subscribe callback does not keep a detached view in
     * memory. It returns silently once the view has been collected. ADD marks the view subscribed,
     * updates the button and reports a follow; any other operation marks it unsubscribed and
     * resets the card through updateMediaCardLike(false, 0).
     */
    static class SubscribeResultAction implements Action2<SubOperation, RssCatListItem> {
        private WeakReference<VideoDetailSubscribeView> viewRef;

        public SubscribeResultAction(VideoDetailSubscribeView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void call(SubOperation type, RssCatListItem item) {
            final VideoDetailSubscribeView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (type == SubOperation.ADD) {
                view.subscribed = true;
                view.updateSubscribeState(true);
                view.reportFollowInterest(true);
            } else {
                view.subscribed = false;
                view.updateMediaCardLike(false, 0);
            }
        }
    }

    /**
     * ADD failures revert the button to unsubscribed and report the follow as unselected. Failures
     * of other operations restore the subscribed card, using the index of getRssCatListItem(),
     * which is a fresh object built from item rather than the rssCatListItem field.
     */
    static class SubscribeErrorAction implements Action2<SubOperation, Throwable> {
        private WeakReference<VideoDetailSubscribeView> viewRef;

        public SubscribeErrorAction(VideoDetailSubscribeView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void call(SubOperation type, Throwable throwable) {
            final VideoDetailSubscribeView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (type == SubOperation.ADD) {
                view.updateSubscribeState(false);
                view.reportFollowInterest(false);
            } else {
                view.updateMediaCardLike(true, RssMediaManager.getInstance().getItemIndex(view.getRssCatListItem()));
            }
        }
    }

    /**
     * Returns "" when no entity is bound, so report calls never receive null from this method.
     */
    public String getAlgInfo() {
        return videosEntity != null ? videosEntity.getAlginfo() : "";
    }

    /**
     * Returns "" unless the whole chain of item, video channel and video is present.
     */
    private String getVid() {
        String vid = "";
        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
            vid = item.getVideo_channel().getVideo().vid;
        }
        return vid;
    }

    /**
     * Builds a new RssCatListItem from the item's channel fields and marks it empty. It requires
     * item to be non-null.
     */
    private RssCatListItem getRssCatListItem() {
        RssCatListItem result = new RssCatListItem();
        result.setChlid(item.getChlid());
        result.setChlname(item.getChlname());
        result.setOm_chlid(item.getOm_chlid());
        result.setIcon(item.getChlicon());
        result.setDesc(item.getChlmrk());
        result.setIntro(item.getIntro());
        result.setWechat(item.getWechat());
        result.setOpenid(item.getOpenid());
        result.setEmpty(true);
        return result;
    }

    /**
     * Sends the same vid in both id positions of the interest report.
     */
    private void reportFollowInterest(boolean isFollowed) {
        if (isFollowed) {
            KkVideoReporter.reportInterest("interestInfoArea", "followBtn", "selected",
                    getVid(), getAlgInfo(), getVid());
        } else {
            KkVideoReporter.reportInterest("interestInfoArea", "followBtn", "unselected",
                    getVid(), getAlgInfo(), getVid());
        }
    }

    /**
     * Does nothing when the card has no subscribe button, even though the update goes to the card
     * itself.
     */
    private void updateMediaCardLike(boolean subscribe, int subscribeCount) {
        if (mediaCardView != null && mediaCardView.getSubscribeSv() != null) {
            mediaCardView.updateLike(subscribe, subscribeCount);
        }
    }

    /**
     * Tags the account with the source "videoDetail" and posts a CatSubscribeEvent whose outcome
     * returns through the two weak callback actions. It does nothing without a media account or a
     * card.
     */
    private void onSubscribeClick() {
        if (rssCatListItem != null && mediaCardView != null) {
            ExtraInfoHelper.setFrom(rssCatListItem, "videoDetail");
            CatSubscribeEvent.builder()
                    .forClass(VideoDetailSubscribeView.class)
                    .item(rssCatListItem)
                    .view(mediaCardView.getSubscribeSv())
                    .onSuccess(new SubscribeResultAction(this))
                    .onError(new SubscribeErrorAction(this))
                    .build()
                    .post();
        }
    }

    /**
     * Hides the card when there is no media account or when ItemUtils rules it out for the item.
     * Otherwise it binds the account, wires the subscribe button and forwards card taps.
     */
    private void bindMediaCard() {
        if (mediaCardView == null) {
            return;
        }

        // 媒体账号为空时隐藏整个节点
        if (rssCatListItem == null) {
            mediaCardView.setVisibility(GONE);
            return;
        }

        if (!ItemUtils.isMediaCardVisible(item)) {
            mediaCardView.setVisibility(GONE);
            return;
        }
        mediaCardView.setVisibility(VISIBLE);
        // When GuestInfoUtil reports that the account is not another user's, the card is marked as
        // the user's own.
        if (!GuestInfoUtil.isOtherUser(
                rssCatListItem.getRealMediaId(),
                rssCatListItem.getCoral_uid(),
                rssCatListItem.getCoral_uin())) {
            mediaCardView.setIsSelf(true);
        }
        mediaCardView.bindItem(rssCatListItem);
        if (mediaCardView.getSubscribeSv() != null) {
            // SafeClickListener guards the subscribe button, while the card body has its own
            // double-tap check below.
            mediaCardView.getSubscribeSv().setSubscribeClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onSubscribeClick();
                }
            });
        }
        mediaCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }

                // Without an actionListener a tap does nothing. With one but no item, the report
                // is skipped and the tap is still forwarded.
                if (actionListener != null) {
                    if (item != null) {
                        // The entity id fills both id positions, and the item's channel id is
                        // added last.
                        KkVideoReporter.reportAreaClick("interestInfoArea", "vplusBtn", "7",
                                videosEntity.getId(), videosEntity.getAlginfo(), videosEntity.getId(), item.getChlid());
                    }

                    actionListener.onViewActionClick(256, v, item);
                }
            }
        });
    }

    private void updateDislikeVisibility() {
        // Both dislike views follow the same per-item check, so they always show or hide together.
        boolean dislikeEnabled = ItemUtils.isDislikeEnabled(item);
        dislikeTextView.setVisibility(dislikeEnabled ? VISIBLE : GONE);
        dislikeIcon.setVisibility(dislikeEnabled ? VISIBLE : GONE);
    }

    /**
     * 保存点赞状态并上报兴趣
     */
    private void setLikeState(boolean isLike) {
        // handleLikeToggle passes the previous state here. A previous true stores saveInterest(id,
        // false) and a previous false stores saveInterest(id, true); the same flag is sent in the
        // interest request. An item with no id changes nothing.
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return;
        }
        if (isLike) {
            InterestReportPrefs.saveInterest(item.getId(), false);
        } else {
            InterestReportPrefs.saveInterest(item.getId(), true);
        }
        // 点赞兴趣上报
        final String reportedId = item.getId();
        TaskExecutor.execute(NewsApiRequests.getInstance().createReportInterestRequest(
                KkVideoDetailBaseActivity.CHANNEL_ID, item.getId(),
                "like", isLike, item.getStick() == 1, null, item.getSeq_no(), item.getAlg_version()
        ), new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object o) {
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                // Only a failure whose tag is REPORT_INTEREST records "1" under
                // "detail_interest_report_" plus the id. Success and cancellation do nothing.
                if (request.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST)) {
                    DataPrefs.putValue("detail_interest_report_" + reportedId, "1");
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
            }
        });
    }

    /**
     * 详情页上报点赞信息
     */
    private void reportLikeInterest(boolean isLike) {
        // Sends three reports: the like click event, the like boss report, and a selected or
        // unselected interest report. The algo comes from the item's KkItemInfo when present and
        // is "" otherwise.
        if (item != null) {
            ChannelItemUtils.reportVideoEvent(context, item.id,
                    VideoItemHelper.getVideoVid(item),
                    KkVideoDetailBaseActivity.CHANNEL_ID,
                    "boss_video_click_like", item.getSeq_no());
            ChannelItemUtils.reportLikeBoss(context, item, KkVideoDetailBaseActivity.CHANNEL_ID);
            String vid = VideoItemHelper.getVideoVid(item);
            String algo = "";
            if (item != null && item.getKkItemInfo() != null) {
                algo = item.getKkItemInfo().getAlgo();
            }
            if (isLike) {
                KkVideoReporter.reportInterest("interestInfoArea", "likeBtn", "selected", vid, algo, vid);
            } else {
                KkVideoReporter.reportInterest("interestInfoArea", "likeBtn", "unselected", vid, algo, vid);
            }

        }
    }

    /**
     * Reads the stored state and inverts it. For example, stored 1 (liked) gives isLike false,
     * which means unlike. It then stores the state, adjusts the count, sends reports, optionally
     * sends the area report, and posts the count refresh. Returns the new state.
     */
    private boolean handleLikeToggle(boolean fromSh) {
        boolean isLike = false;
        int interest = InterestReportPrefs.getInterest(item.getId());
        if (interest == 1) {
            isLike = true;
        }
        isLike = !isLike;
        setLikeState(!isLike);
        updateLikeCount(isLike);
        reportLikeInterest(isLike);
        if (!fromSh) {
            // The area action is "1" for a like and "2" for an unlike. The report is skipped when
            // fromSh is true.
            ElementAreaReport.create().setArea("article")
                    .setAction(BossCommonParams.create(isLike ? "1" : "2"))
                    .setElement(ElementInfoBuilder.buildElementInfo(item))
                    .withParam("is_fullscreen", "2")
                    .send();
        }
        // Posted after updateLikeCount, so listeners receive the adjusted number.
        sendLikeNumberRefresh();
        return isLike;
    }

    public View getLikeView() {
        return likeAnimView;
    }

    /**
     * Returns early without an item or the like views. When likes are disabled for the item, the
     * button is hidden but the count is still updated.
     */
    private void updateLikeState(boolean isLike, int likeCount) {
        if (item == null || likeNumView == null || likeAnimView == null) {
            return;
        }
        if (ItemUtils.isLikeEnabled(item)) {
            setDefaultLikeView(isLike);
        } else {
            likeAnimView.setVisibility(View.GONE);
        }
        // A count of zero or less hides the number. A positive count is shown through
        // StringUtils.formatCount.
        if (likeCount <= 0) {
            likeNumView.setVisibility(View.GONE);
        } else {
            likeNumView.setVisibility(View.VISIBLE);
            likeNumView.setText(StringUtils.formatCount((long) likeCount));
        }
    }

    /**
     * 设置赞默认ui
     */
    private void setDefaultLikeView(boolean isLike) {
        if (isLike) {
            // Jumps straight to the final frame so the liked look appears without animating.
            likeAnimView.setProgress(1f);
        } else {
            // Stops any running animation before rewinding to frame 0, so a like animation still
            // in progress does not finish over the unliked state.
            likeAnimView.cancelAnimation();
            likeAnimView.setProgress(0f);
        }
        likeAnimView.setVisibility(View.VISIBLE);
    }

    /**
     * Broadcasts the item's current like count and id under the action
     * "refresh.like.number.action" on the shared bus.
     */
    private void sendLikeNumberRefresh() {
        Intent intent = new Intent();
        intent.setAction("refresh.like.number.action");
        intent.putExtra("refresh_mark_number", ChannelItemUtils.getLikeNumber(item, KkVideoDetailBaseActivity.CHANNEL_ID, false));
        intent.putExtra("refresh_mark_item_id", item.getId());
        EventBus.getInstance().post(new RefreshNumEvent("refresh.like.number.action", intent));
    }

    /**
     * 点赞数加1或减1
     */
    private void updateLikeCount(boolean isLike) {
        // Adds or removes one from the current count and never goes below zero. For example, 5
        // becomes "6" on a like and "4" on an unlike, and 0 stays "0" on an unlike. The view then
        // rereads the stored count.
        if (item != null) {
            int tempLikeCount = ChannelItemUtils.getLikeNumber(item, KkVideoDetailBaseActivity.CHANNEL_ID, false);
            if (isLike) {
                item.setLikeCount((tempLikeCount + 1) + "");
            } else {
                if (tempLikeCount == 0) {
                    item.setLikeCount("0");
                } else {
                    item.setLikeCount((tempLikeCount - 1) + "");
                }
            }
            updateLikeState(isLike, ChannelItemUtils.getLikeNumber(item, KkVideoDetailBaseActivity.CHANNEL_ID, false));
        }
    }

    /**
     * Handles an account event after login. Type 1 completes a pending like, while types 2 and 5
     * show a failure toast. Every type ends by unsubscribing the held subscription when it is
     * still active.
     */
    public void onLoginEvent(AccountEvent event) {
        switch (event.mEventType) {
            case 1:
                // When the item is not yet liked, the like is toggled with fromSh false, which
                // sends the area report but not the button animation. When it is already liked,
                // only the UI is refreshed from the stored state.
                if (InterestReportPrefs.getInterest(item.getId()) != 1) {
                    handleLikeToggle(false);
                } else {
                    boolean isRefresh = false;
                    if (InterestReportPrefs.getInterest(item.getId()) == 1) {
                        isRefresh = true;
                    }
                    updateLikeState(isRefresh, ChannelItemUtils.getLikeNumber(item, KkVideoDetailBaseActivity.CHANNEL_ID, false));
                }
                break;
            case 2:
            case 5:
                TipsToaster.getInstance()
                        .showDefault(getResources().getString(R.string.video_detail_like_failed_tips));
                break;
            default:
                break;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Reports that the promotional card was shown, following the same priority as updateAdLayout.
     * Here commodity, long video and link ad are matched by non-null alone, without the url check.
     */
    public void reportCardShow() {
        if (videosEntity == null) {
            return;
        }

        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        VideoInfo videoInfo = null;
        if (item != null) {
            // As in updateAdLayout, this assumes that getVideo_channel() is non-null whenever the
            // item exists.
            videoInfo = item.getVideo_channel().getVideo();
        }
        if (videosEntity.commodityInfo != null) {
            if (TextUtils.equals(videosEntity.commodityInfo.popuSource, "om")) {
                KkVideoReporter.report(context, "boss_video_newjd_show",
                        "business_id", videosEntity.commodityInfo.goods_id,
                        "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                        "video_id", videosEntity.getId(),
                        "idStr", videosEntity.commodityInfo.url,
                        "spread_id", videosEntity.commodityInfo.spread_id);
            } else {
                KkVideoReporter.report(context, "boss_video_jd_show",
                        "business_id", videosEntity.commodityInfo.goods_id,
                        "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                        "video_id", videosEntity.getId(),
                        "idStr", videosEntity.commodityInfo.url,
                        "source", videosEntity.commodityInfo.commodity_type);
            }

        } else if (videosEntity.longVideo != null) {
            reportBossEvent("boss_video_txsp_show", "", videosEntity.longVideo.url);

        } else if (canDownloadKuaishou(config, videoInfo)) {
            // Reached only when canDownloadKuaishou is true, so videoInfo is non-null here.
            reportBossEvent("boss_video_ks_show", "", videoInfo.downloadUrl);

        } else if (videosEntity.gameInfo != null) {
            KkVideoReporter.report(context, "boss_video_APP_card_show",
                    "APP_id", videosEntity.gameInfo.appid,
                    "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                    "spread_id", videosEntity.gameInfo.spread_id);

        } else if (videosEntity.linkAdInfo != null) {
            KkVideoReporter.report(context, "boss_trade_olink_word_show",
                    "olink_id", videosEntity.linkAdInfo.id,
                    "author_id", rssCatListItem != null ? rssCatListItem.getChlid() : "",
                    "spread_id", videosEntity.linkAdInfo.spread_id,
                    "content", videosEntity.linkAdInfo.title);
        }
    }

    /**
     * Exposes the promotional container, so callers can reach the card currently shown.
     */
    public View getAdLayout() {
        return adLayout;
    }

}
