/*
 * Media variant of the article header, showing the publisher's avatar and name, the time, the flag
 * label, and either a follow button or the push-feedback button. bindItem fills the label and
 * time, stores the card from the news detail and binds the avatar and name. It then calls
 * showPushFeedback, which picks between the two buttons; for the follow button it goes through
 * setSubscribeInfo. setSubscribeInfo wires the click to toggleSubscribe and listens on the event
 * bus for follow changes, and onAttachedToWindow repeats this when the view returns to a window.
 * The comment count and special-comment marker are disabled because initViews never looks those
 * views up.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.push.feedback.PushFeedbackConfig;
import com.tencent.reading.push.feedback.PushFeedbackReporter;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 文章页标题栏 媒体标签\订阅按钮\推送反馈按钮
 */
public class DetailTitleMediaCardView extends DetailTitleCardView {
    private HeadIconView userIconView;
    private TextView userNameView;
    private SubscribeImageAndBgView subscribeView;

    private RssCatListItem cardItem;
    /**
     * Records the last choice made by showPushFeedback, so onAttachedToWindow restores the follow
     * button only when that button is the one shown.
     */
    private boolean pushFeedbackShown;
    /**
     * Used to open the media page on an avatar or name click; it is assigned after super()
     * returns, so it is still null while initViews runs.
     */
    private Context context;

    public DetailTitleMediaCardView(Context context) {
        this(context, null);
    }

    public DetailTitleMediaCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleMediaCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    protected void initViews(Context context) {
        // initViews runs inside the superclass constructor, so the view fields above must keep
        // having no initializers; an initializer would overwrite these lookups once this class's
        // own field initialization runs.
        LayoutInflater.from(context).inflate(getResId(), this, true);
        userIconView = (HeadIconView) findViewById(R.id.user_icon_view);
        userNameView = (TextView) findViewById(R.id.user_name_tv);
        timeView = (TextView) findViewById(R.id.time);
        originalView = (TextView) findViewById(R.id.original);
        subscribeView = (SubscribeImageAndBgView) findViewById(R.id.subscribe_sv);
        // commentCountView, flagWrapper, askIcon and the special-comment views are not looked up
        // here and stay null, which is why the methods that use them are overridden below.
        pushFeedbackView = (TextView) findViewById(R.id.media_card_push_feedback);
    }

    /**
     * Overridden as a no-op because commentCountView is null in this layout and the base version
     * would dereference it.
     */
    @Override
    public void setCommentCount(int commentCount) {
        //媒体卡片不显示评论数
    }

    @Override
    protected void updateCommentCount(Item item){
        //留空
    }

    /**
     * No-op because the special-comment views are not looked up in this layout.
     */
    @Override
    public void setSuperCommentVisible(boolean visible) {
    }

    @Override
    public void bindItem(Item item, SimpleNewsDetail newsDetail) {
        // A null item binds nothing and leaves the previous content on screen.
        if (item != null) {
            boolean hasFlag = applyFlagLabel(item);
            if (hasFlag) {
                originalView.setVisibility(View.VISIBLE);
            } else {
                originalView.setVisibility(View.GONE);
            }
            String time = ItemTypes.formatTime(item);
            timeView.setText(time);
            updateNameLayout(hasFlag, time);
            updateCommentCount(item);

            // cardItem must be stored before showPushFeedback, whose follow-button branch reads it
            // through setSubscribeInfo; a null newsDetail is not handled.
            cardItem = newsDetail.getCard();
            bindCardInfo(item, cardItem);
            showPushFeedback(newsDetail.pushFeedback, item.id);
        }
    }

    /**
     * 若无原创标签且时间为空，用户名垂直居中
     * @param hasFlag 是否有原创标签
     */
    protected void updateNameLayout(boolean hasFlag, String time){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userNameView.getLayoutParams();
        // For example, no flag with an empty time centers the name vertically, while a flag or any
        // time text removes the rule and the name takes its default place in the layout.
        if (!hasFlag && StringUtils.isEmpty(time)){
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * 推送反馈 与订阅按钮互斥
     */
    @Override
    protected void showPushFeedback(List<PushFeedbackConfig> configList, String articleId) {
        // Same condition as in the base class, but stored so that onAttachedToWindow can tell
        // which button is showing.
        pushFeedbackShown = isPushLaunch() && hasPushFeedbackConfigs(configList);
        if (pushFeedbackShown) {
            if (pushFeedbackView != null) {
                showPushFeedbackButton();
                PushFeedbackReporter.reportShow(articleId);
            }
            // The two buttons exclude each other: showing feedback hides the follow button.
            subscribeView.setVisibility(View.GONE);
            bindPushFeedbackClick(configList, articleId);
        } else {
            // Made visible here, but setSubscribeInfo may hide it again for a null card, an empty
            // media id, or a card rejected by GuestInfoUtil.isOtherUser.
            subscribeView.setVisibility(View.VISIBLE);
            if (pushFeedbackView != null) {
                pushFeedbackView.setVisibility(View.GONE);
            }
            setSubscribeInfo(cardItem);
        }
    }

    @Override
    public ViewType getViewType() {
        return ViewType.DETAIL_TITLE_MEDIA_CARD_VIEW;
    }

    protected int getResId() {
        return R.layout.detail_title_media_card_view;
    }

    public void setSubscribeInfo(final RssCatListItem rssItem) {
        // The button shows only for a card that has a media id and that isOtherUser accepts by its
        // id, uid and uin; otherwise it is hidden and disabled, and neither the click nor the
        // event listener is attached.
        if (rssItem == null || StringUtils.isEmpty(rssItem.getRealMediaId())
             || !GuestInfoUtil.isOtherUser(rssItem.getRealMediaId(), rssItem.getCoral_uid(), rssItem.getCoral_uin())) {
            subscribeView.setVisibility(View.GONE);
            subscribeView.setEnabled(false);
            return;
        }
        DisplayUtils.setViewSize(subscribeView, DisplayUtils.dp2px(30));
        subscribeView.setVisibility(View.VISIBLE);
        subscribeView.setEnabled(true);
        // The initial state is read from RssMediaManager, and the card is stored on the button as
        // a tag under subview_rss_cat_listitem.
        boolean isSubscribed = RssMediaManager.getInstance().isItemSubscribed(rssItem);
        subscribeView.setSubscribedState(isSubscribed, false);
        subscribeView.setTag(R.id.subview_rss_cat_listitem, rssItem);
        bindSubscribeClick();
    }

    private void setSubscribedState(boolean isSubscribed, int index, boolean isActionSucceeded) {
        subscribeView.setSubscribedState(isSubscribed, index, isActionSucceeded);
    }

    /**
     * 订阅按钮点击,点击后更改订阅状态
     */
    private void bindSubscribeClick() {
        subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                toggleSubscribe();
            }
        });

        // Listening starts each time the follow button is set up, which happens from both
        // showPushFeedback and onAttachedToWindow.
        subscribeToUpdates();
    }

    /**
     * The article's list takes the card off the window whenever it lays its rows out anew or
     * scrolls the article away, which ends the listening above: back on the window, the card
     * reads the follow state again and listens again, so a follow or unfollow made elsewhere (the
     * page's script), while it was off or after, still reaches it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cardItem != null && !pushFeedbackShown) {
            setSubscribeInfo(cardItem);
        }
    }

    private void subscribeToUpdates() {
        // bindView ties the subscription to this view's window attachment, so it ends on detach
        // and must be renewed after reattaching.
        EventBus.getInstance().getEvent(RssMediaChangeEvent.class).compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<RssMediaChangeEvent>() {
                    @Override
                    public void call(RssMediaChangeEvent event) {
                        onSubscribeChanged(event);
                    }

                    public void onSubscribeChanged(RssMediaChangeEvent event) {
                        if (event == null || cardItem == null) {
                            return;
                        }
                        // An event without an item is treated as a general change, so the card's
                        // state is read again from RssMediaManager.
                        if (event.getRssItem() == null) {
                            boolean isSubscribed = RssMediaManager.getInstance().isItemSubscribed(cardItem);
                            subscribeView.setSubscribedState(isSubscribed, false);
                            return;
                        }
                        String mediaId = cardItem.getRealMediaId();
                        // Events for other media ids are ignored; for the same media id,
                        // event.isSucceeded becomes the displayed follow state.
                        if (mediaId.equals(event.getRssItem().getRealMediaId())) {
                            boolean isSubscribed = event.isSucceeded();
                            subscribeView.setSubscribedState(isSubscribed, false);
                        }
                    }

                });
    }

    private void bindCardInfo(Item item, final RssCatListItem cardItem) {
        // A missing card hides the avatar and removes the name's click listener.
        if (cardItem == null) {
            userIconView.setVisibility(View.GONE);
            userNameView.setOnClickListener(null);
        } else {
            if (!StringUtils.isEmpty(cardItem.getIcon())) {
                final HeadIconUrlBuilder builder = HeadIconUrlBuilder.of(cardItem.getIcon())
                        .defaultIcon(R.drawable.default_icon_head_round)
                        .vipLevel(cardItem.getVipLevel());

                // A vip_type of "100" switches the avatar to the partner badge, passes the big-V
                // flag and sets the authority level to 0.
                if ("100".equals(cardItem.vip_type)) {
                    builder.vipIcon(R.drawable.partner).bigV(cardItem.isBigV()).authorityLevel(0);
                }

                userIconView.setUrlInfo(builder.build());
                userIconView.setVisibility(View.VISIBLE);
            } else {
                userIconView.setVisibility(View.GONE);
            }

            OnClickListener listDetailEntranceListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the avatar or the name open the media page only when the card has
                    // a channel id.
                    if (TextUtils.isEmpty(cardItem.getChlid())) {
                        return;
                    }
                    MediaCenterFactory.openMediaCatItem(context, cardItem, "detail_title");
                }
            };
            userIconView.setOnClickListener(listDetailEntranceListener);
            userNameView.setOnClickListener(listDetailEntranceListener);
        }

        // The name falls back from the card's channel name, to the item's source, to the item's
        // channel name, then to a fixed default; for example, a null card, source "" and channel
        // name "X" give "X".
        String chlName = cardItem != null ? cardItem.getChlname() : "";
        if (StringUtils.isEmpty(chlName)) {
            if (!StringUtils.isEmpty(item.getSource())) {
                chlName = item.getSource();
            } else if (!StringUtils.isEmpty(item.getChlname())) {
                chlName = item.getChlname();
            } else {
                chlName = "看点快报";
            }
        }

        if (StringUtils.isEmpty(chlName)) {
            userNameView.setVisibility(View.GONE);
        } else {
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(chlName);
        }
    }

    /**
     * 点击订阅与取消订阅, 置灰按钮
     */
    protected void toggleSubscribe() {
        if (cardItem == null) return;

        // The button stays disabled while a request runs, so repeated taps cannot start a second
        // one; doAfterTerminate enables it again whatever the outcome.
        setSubscribeEnabled(false);
        ExtraInfoHelper.setFrom(cardItem, "articleTop");

        // When the card is already followed, a result of type 1 shows it as unfollowed; an error,
        // or a stream that ends with no result, restores the followed state at the card's current
        // index.
        if (RssMediaManager.getInstance().isItemSubscribed(cardItem)) {
            // Results arrive on the main thread because they update views, and bindView ends the
            // stream if the view detaches first.
            RssMediaManager.getInstance().fetchItemsWhenReady(cardItem, 40).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.<TypedResult<RssMediaChangeEvent>>bindView(this))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            setSubscribeEnabled(true);
                        }
                    })
                    .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                        boolean received = false;

                        @Override
                        public void onNext(TypedResult<RssMediaChangeEvent> t) {
                            int state = t.getType();
                            received = true;

                            // Only type 1 changes the button; other types still set received, so
                            // onCompleted will not revert the state.
                            if (state == 1) {
                                setSubscribeEnabled(true);
                                setSubscribedState(false, 0, true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            setSubscribedState(true, RssMediaManager.getInstance().getItemIndex(cardItem), false);
                        }

                        @Override
                        public void onCompleted() {
                            if (!received) {
                                setSubscribedState(true, RssMediaManager.getInstance().getItemIndex(cardItem), false);
                            }
                        }
                    });
        } else {
            // When the card is not followed, a result of type 1 shows it as followed at the index
            // RssMediaManager reports; an error or no result shows it as unfollowed.
            RssMediaManager.getInstance().fetchItems(cardItem, 40).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.<TypedResult<RssMediaChangeEvent>>bindView(this))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            setSubscribeEnabled(true);
                        }
                    })
                    .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                        boolean received = false;

                        @Override
                        public void onNext(TypedResult<RssMediaChangeEvent> t) {
                            int state = t.getType();
                            received = true;

                            if (state == 1) {
                                setSubscribeEnabled(true);
                                setSubscribedState(true, RssMediaManager.getInstance().getItemIndex(cardItem), true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            setSubscribedState(false, 0, false);
                        }

                        @Override
                        public void onCompleted() {
                            if (!received) {
                                setSubscribedState(false, 0, false);
                            }
                        }
                    });
        }
    }

    private void setSubscribeEnabled(boolean enable) {
        subscribeView.setEnabled(enable);
    }
}
