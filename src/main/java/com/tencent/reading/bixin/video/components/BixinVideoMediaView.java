/*
 * Shows the media account behind an item, with head icon and name, next to a subscribe button, and
 * handles clicks on both. setData takes the item's card, fills the head view and reads the
 * subscription state from RssMediaManager, hiding the button once subscribed. A subscribe click
 * sends two reports and posts a CatSubscribeEvent; while attached, the view listens for
 * RssMediaChangeEvent and updates the button when the event's real media id matches the card's.
 * setFromChannel picks which media page a head click opens.
 */
package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadNameIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.functions.Action1;

public class BixinVideoMediaView extends RelativeLayout implements View.OnClickListener {

    public SubscribeImageAndBgView subscribeView; // 订阅按钮
    public HeadNameIconView headView;  // 媒体信息
    protected Context context;
    /**
     * Taken from the bound item; null until setData sees an item with a card, and each click path
     * checks it.
     */
    protected RssCatListItem card;
    /**
     * Source passed to the subscription report; replaced on every setData call, even one with a
     * null item.
     */
    protected String fromSource;

    private Item item;
    /**
     * Chooses the media page path in openMediaPage; false until setFromChannel is called.
     */
    private boolean fromChannel;

    public BixinVideoMediaView(Context context) {
        super(context);
        initView(context);
    }

    public BixinVideoMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BixinVideoMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from each constructor; both child views must be present in the inflated layout, since
     * bindClickListeners calls them directly.
     */
    private void initView(Context context) {
        System.currentTimeMillis();
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.discover_video_tag_view, this);

        headView = (HeadNameIconView) view.findViewById(R.id.discover_video_media_head_name_icon_view);
        subscribeView = (SubscribeImageAndBgView) view.findViewById(R.id.discover_video_media_subscribe_iv);

        bindClickListeners();
    }

    /**
     * Overridable so subclasses can rebind clicks. A subscribe click without a card or channel id
     * shows an error toast instead of toggling.
     */
    protected void bindClickListeners() {
        headView.setOnClickListener(this);
        subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (card != null
                        && !TextUtils.isEmpty(card.getChlid())
                        && !TextUtils.isEmpty(card.getChlid())) {
                    toggleSubscribe();
                } else {
                    TipsToaster.getInstance().showPlainDefault("数据有误");
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes anew on each attach.
        observeSubscriptionEvents();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }


    /**
     * bindView ends the subscription on detach. Only events for the current card's real media id
     * count; the event's success flag becomes the checked state and the index comes from
     * RssMediaManager, with no animation. Unlike setData, this leaves the button's visibility
     * unchanged.
     */
    private void observeSubscriptionEvents() {
        EventBus.getInstance().toObservable(RssMediaChangeEvent.class).compose(RxLifecycleAndroid.bindView(this)).subscribe(new Action1<RssMediaChangeEvent>() {
            @Override
            public void call(RssMediaChangeEvent rssMediaChangeEvent) {
                handleEvent(rssMediaChangeEvent);
            }

            public void handleEvent(RssMediaChangeEvent rssMediaChangeEvent) {
                if (rssMediaChangeEvent != null && rssMediaChangeEvent.getRssItem() != null)
                    if (card != null && card.getRealMediaId().equals(rssMediaChangeEvent.getRssItem().getRealMediaId())) {
                        updateSubscribeState(rssMediaChangeEvent.isSucceeded(),
                                RssMediaManager.getInstance().getItemIndex(rssMediaChangeEvent.getRssItem()),
                                false);
                    }
            }
        });
    }

    private void updateSubscribeState(boolean isChecked, int itemIndex, boolean needAnim) {
        if (subscribeView != null) {
            subscribeView.setSubscribedState(isChecked,itemIndex,needAnim);
        }
    }


    /**
     * Rebinds only when both items are non-null and share an id; the passed item then replaces the
     * stored one.
     */
    public void refreshIfSameItem(Item item, String fromSource) {
        if (item != null && this.item != null && TextUtils.equals(item.getId(), this.item.getId())) {
            setData(item, fromSource);
        }
    }

    /**
     * Rereads the state from RssMediaManager for the current card without changing visibility;
     * does nothing before a card is bound.
     */
    public void refreshSubscribeState() {
        if (subscribeView != null && card != null) {
            boolean isChecked = RssMediaManager.getInstance().isSubscribed(card.getRealMediaId());
            int itemIndex = RssMediaManager.getInstance().getItemIndex(card);
            subscribeView.setSubscribedState(isChecked,itemIndex,false);
        }
    }

    /**
     * A null item keeps the previous item and card, and a null card leaves the views as they were.
     * The button's state is set before its visibility, and a subscribed media hides the button
     * entirely.
     */
    public void setData(Item item, String fromSource) {
        this.fromSource = fromSource;
        if (item != null) {
            this.item = item;
            this.card = item.getCard();
            if (card != null) {
                if (headView != null) {
                    headView.setUrlInfo(HeadIconUrlBuilder.create(card.getIcon())
                            .setDefaultRes(R.drawable.comment_wemedia_head)
                            .setVipLevel(card.getVipLevel())
                            .setName(card.getChlname())
                            .build());
                }

                if (subscribeView != null) {
                    subscribeView.setRssCatListItem(card);
                    subscribeView.setEnabled(true);

                    final boolean mediaSubscribed = RssMediaManager.getInstance().isSubscribed(card.getRealMediaId());
                    final int mediaItemIndex = RssMediaManager.getInstance().getItemIndex(card);
                    subscribeView.setSubscribedState(mediaSubscribed, mediaItemIndex, false);

                    //关注后按钮就隐藏
                    if (mediaSubscribed) {
                        subscribeView.setVisibility(GONE);
                    } else {
                        subscribeView.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped. Only the head view is handled here, and it opens the
        // media page only when the card has both a channel id and an icon.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.discover_video_media_head_name_icon_view) {
            if (card != null && !TextUtils.isEmpty(card.getChlid()) && !TextUtils.isEmpty(card.getIcon())) {
                openMediaPage();
            }
        }
    }

    /**
     * fromChannel selects between two entry points with different source tags and codes.
     */
    protected void openMediaPage() {
        if (fromChannel) {
            MediaCenterFactory.openMediaCatItem(context, card, "xiaoshipin_tl", 101);
        } else {
            MediaHeartCenterIntentBuilder.create(context, card, "bixin_hot_tl", 102)
                    .setBossRef("list_article", ElementInfoBuilder.buildElementInfo(item));
        }
    }


    private void toggleSubscribe() {
        if (card == null) {
            return;
        }

        // The state is read before anything is posted, so both reports describe the click against
        // the state at click time: action "2" and "cancel" when already subscribed, "1" and "sub"
        // otherwise.
        boolean subscribed = RssMediaManager.getInstance().isItemSubscribed(card);

        final ElementClickReport elementClickReport = ElementClickReport.create()
                .setArea("list_article")
                .setAction(BossCommonParams.buildAction(subscribed ? "2" : "1"))
                .setElement(BossCommentParams.buildMediaElement(card.getRealMediaId(), "", ""));
        elementClickReport.withParam("article_id", item != null ? item.getId() : "").send();
        //关注按钮点击
        SubscriptionReporter.with(context).setAction(subscribed ? "cancel" : "sub")
                .setEvent("boss_subscribe_button_clicked")
                .setFrom(fromSource)
                .build()
                .report();

        //更新ExtraInfo的来源
        ExtraInfoHelper.setFrom(card, "bixin_hot_tab");
        CatSubscribeEvent.builder()
                .setType(22)
                .setSource(BixinVideoMediaView.class)
                .setItem(card)
                .setView(subscribeView)
                .build()
                .post();
    }

    /**
     * Must be set before a head click for it to take effect.
     */
    public void setFromChannel(boolean fromChannel) {
        this.fromChannel = fromChannel;
    }
}
