/*
 * Shows a media header (avatar, name, follow button) in the title bar's second container for an
 * article, and keeps its follow state in step with changes made elsewhere. setItemData or refresh
 * rebuild the head from the item and its RssCatListItem. The follow button runs toggleSubscribe,
 * which reports the click, disables the button and calls RssMediaManager; back on the main thread
 * it sets the button state and tells the SubscribeCallback. A RssMediaChangeEvent subscription,
 * renewed on each rebuild, mirrors follow changes from other places. Recommendation cards come
 * from a MediaCardLoader that exists only after loadRecom has run with needShowRecom set, and they
 * are shown as a popup after a successful follow.
 */
package com.tencent.reading.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.action.ActionParams;
import com.tencent.reading.boss.good.params.element.CommentParams;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.MeidaHeadView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.presenter.MediaCardLoader;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.NewsTitleView;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class MediaHeaderTitleBar extends TitleBar {
    /**
     * Set together with catItem by setItemData; a null item stops updateHeadView from building
     * anything.
     */
    private Item item;
    /**
     * Media info for the header; when null the head shows only a name, with no follow button and
     * no click handling.
     */
    private RssCatListItem catItem;
    /**
     * Created lazily by loadRecom and dropped by releaseRecom; showRecomPopup does nothing while
     * it is null.
     */
    private MediaCardLoader recomManager;
    private SubscribeCallback subscribeCallback;
    private MeidaHeadView mediaHeadView;
    /**
     * Off by default, so loadRecom and showRecomPopup do nothing until setNeedShowRecom(true) is
     * called.
     */
    private boolean needShowRecom = false;
    /**
     * Event subscription for the current head; it is unsubscribed before a rebuild replaces it, so
     * only one listener runs at a time.
     */
    private Subscription followSubscription;

    public interface SubscribeCallback {
        void onSubscribeClick();

        /**
         * subscribed is the request's flag for a delivered result; loadRecom is true for a follow
         * request and false for an unfollow request.
         */
        void onSubscribeStateChanged(boolean subscribed, boolean loadRecom);
    }

    public MediaHeaderTitleBar(Context context) {
        super(context);
    }

    public MediaHeaderTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MediaHeaderTitleBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    /**
     * Stores both values and rebuilds the head at once; cat may be null, which gives a plain
     * name-only head.
     */
    public void setItemData(Item item, RssCatListItem cat) {
        this.item = item;
        this.catItem = cat;
        updateHeadView();
    }

    public void bindTitle(Item item, RssCatListItem cat) {
        setItemData(item, cat);
    }

    /**
     * Rebuilds the head from the stored item and cat, creating a new MeidaHeadView.
     */
    public void refresh() {
        updateHeadView();
    }

    /**
     * With the title shown the media head gives way to it, and the other way round.
     */
    public void setTitleShown(boolean shown) {
        setHeadVisible(!shown);
        if (shown) {
            showTitleText();
        } else {
            hideTitleText();
        }
    }

    /** Back to the media head with no title. */
    public void resetState() {
        setTitleShown(false);
    }

    /** A plain bar: the title in place of the media head, the right button cleared. */
    public void resetTitleBar() {
        resetRightButtons();
        setTitleShown(true);
    }

    /** The comment page has a title of its own in place of the media head. */
    public void enterCommentMode() {
        setTitleShown(true);
    }

    public void exitCommentMode() {
        setTitleShown(false);
    }

    public void setOnSubscribedCallback(SubscribeCallback cb) {
        this.subscribeCallback = cb;
    }

    public void setNeedShowRecom(boolean needShowRecom) {
        this.needShowRecom = needShowRecom;
    }

    /**
     * Rebuilds the media head from scratch, so the follow state and listeners reflect the current
     * item and catItem. Nothing happens, and any earlier head stays, when item is null, when its
     * type is "301" or "334", or when it is a normal article whose type is not "0". For example,
     * type "0" goes on even when isNormalArticle is true.
     */
    private void updateHeadView() {
        if (this.item == null || "301".equals(this.item.getArticletype()) || "334".equals(this.item.getArticletype()) || (NewsTitleView.isNormalArticle(this.item) && !"0".equals(this.item.getArticletype()))) {
            return;
        }
        // Old head views are removed before the new one is added, so repeated calls don't stack
        // heads.
        getSecondContainer().removeAllViews();
        this.mediaHeadView = new MeidaHeadView(this.context);
        String name = "";
        if (this.catItem == null) {
            // No media info: fall back to the article's source or channel name
            if (this.item.getSource() != null && !"".equals(this.item.getSource())) {
                name = this.item.getSource();
            } else {
                if (this.item.getChlname() != null) {
                    name = this.item.getChlname();
                }
            }
            // Uses an empty icon url and an unrounded icon; this path sets no follow button and no
            // click listeners.
            this.mediaHeadView.setHeadIconInfo(HeadIconUrlBuilder.of("").setName(name).setRounded(false).build());
        } else {
            // The name is ellipsized by the head view itself before it is shown.
            HeadIconUrlBuilder builder = HeadIconUrlBuilder.of(this.catItem.getIcon()).setDefaultIcon(R.drawable.comment_wemedia_head).setFlexIcon(this.catItem.getFlex_icon()).setVipLevel(this.catItem.getVipLevel()).setName(this.mediaHeadView.ellipsizeTitle(this.catItem.getChlname()));
            // vip_type "100" adds the partner badge; any other value gets none.
            if ("100".equals(this.catItem.vip_type)) {
                builder.setBadge(R.drawable.partner);
            }
            this.mediaHeadView.setHeadIconInfo(builder.build());
            // The follow button shows only when the disable flag is 0 and
            // GuestInfoUtil.isOtherUser says the media is not the current user's own.
            if (this.catItem.getDisableFollowButton() == 0 && GuestInfoUtil.isOtherUser(this.catItem.getChlid(), this.catItem.getCoral_uid(), this.catItem.getUin())) {
                SubscribeImageAndBgView personFocusImageView = this.mediaHeadView.getPersionFocusImageView();
                personFocusImageView.setVisibility(View.VISIBLE);
                // A non-zero index from RssMediaManager counts as subscribed; the index itself is
                // passed on to the view.
                int index = RssMediaManager.getInstance().getItemIndex(this.catItem);
                personFocusImageView.setSubscribedState(index != 0, index);
                personFocusImageView.setSubscribeClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The callback hears of the click before the request starts.
                        if (MediaHeaderTitleBar.this.subscribeCallback != null) {
                            MediaHeaderTitleBar.this.subscribeCallback.onSubscribeClick();
                        }
                        MediaHeaderTitleBar.this.toggleSubscribe();
                    }
                });
            }
            this.mediaHeadView.setAsyncImageViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field rather than a captured copy, so the click acts on whatever
                    // catItem is current at that time.
                    if (MediaHeaderTitleBar.this.catItem != null && !TextUtils.isEmpty(MediaHeaderTitleBar.this.catItem.getChlid())) {
                        SubscriptionReporter.with(MediaHeaderTitleBar.this.context).setEventId(MediaHeaderTitleBar.this.getCPEventIdByType()).build().report();
                        ArrayList<GalleryPhotoPositon> list = new ArrayList<>();
                        if (MediaHeaderTitleBar.this.mediaHeadView.getAsyncImageView() != null) {
                            // Screen positions of the avatar (if present) and then the title, with
                            // the status bar height as offset, are handed to the media center
                            // page.
                            list.add(GalleryPhotoPositon.create(MediaHeaderTitleBar.this.mediaHeadView.getAsyncImageView(), 0, DisplayUtils.getStatusBarHeight(Application.getInstance())));
                        }
                        list.add(GalleryPhotoPositon.create(MediaHeaderTitleBar.this.mediaHeadView.getTitleView(), 0, DisplayUtils.getStatusBarHeight(Application.getInstance())));
                        // The source tag is "video" only when the article type is "116", and
                        // "detail_title" otherwise, including for a null item.
                        MediaHeartCenterIntentBuilder.createFromNewsDetail(MediaHeaderTitleBar.this.context, MediaHeaderTitleBar.this.catItem, (MediaHeaderTitleBar.this.item == null || !TextUtils.equals(MediaHeaderTitleBar.this.item.getArticletype(), "116")) ? "detail_title" : "video", list, null).setBossRef("top_bar", ElementInfoBuilder.buildElementInfo(MediaHeaderTitleBar.this.item));
                    }
                }
            });
            this.mediaHeadView.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the name behaves like clicking the avatar.
                    MediaHeaderTitleBar.this.mediaHeadView.performHeadClick();
                }
            });
            // The previous event subscription is dropped first; otherwise each rebuild would add
            // another listener.
            if (this.followSubscription != null) {
                this.followSubscription.unsubscribe();
            }
            this.followSubscription = subscribeFollowEvents();
        }
        getSecondContainer().addView(this.mediaHeadView);
        setSecondContainerVisiblity(0);
    }

    /**
     * Listens for RssMediaChangeEvent on the app event bus; bindView ends the subscription when
     * this view detaches.
     */
    private Subscription subscribeFollowEvents() {
        return EventBus.getInstance().observe(RssMediaChangeEvent.class).compose(RxLifecycleAndroid.bindView(this)).subscribe(new Action1() {
            @Override
            public void call(Object event) {
                handleFollowEvent((RssMediaChangeEvent) event);
            }

            public void handleFollowEvent(RssMediaChangeEvent event) {
                // Events without an item, or events arriving while no catItem is set, are ignored.
                if (event == null || event.getRssItem() == null || MediaHeaderTitleBar.this.catItem == null) {
                    return;
                }
                // Only events for the same real media id change the button, and they change it
                // without animation.
                if (MediaHeaderTitleBar.this.catItem.getRealMediaId().equals(event.getRssItem().getRealMediaId())) {
                    MediaHeaderTitleBar.this.setFocusStateAnimated(event.isSucceeded(), RssMediaManager.getInstance().getItemIndex(event.getRssItem()), false);
                }
                // A successful event with source 27 for this media also opens the recommendation
                // popup, which still needs needShowRecom and an existing loader.
                if (event.isSucceeded() && 27 == event.getSource() && MediaHeaderTitleBar.this.catItem.getRealMediaId().equals(event.getRssItem().getRealMediaId())) {
                    MediaHeaderTitleBar.this.showRecomPopup();
                }
            }
        });
    }

    /**
     * Follows or unfollows catItem depending on RssMediaManager's current state; it does nothing
     * when catItem is null. The follow button stays disabled until the request terminates. Each
     * branch's RxSubscriber uses its subscribed flag to tell a delivered result from an empty
     * stream.
     */
    protected void toggleSubscribe() {
        if (this.catItem == null) {
            return;
        }
        // Article type "4" marks the media's extra info as coming from videoDetail; any other
        // type, or a null item, marks it as articleTop.
        if (this.item != null && "4".equals(this.item.getArticletype())) {
            ExtraInfoHelper.setFrom(this.catItem, "videoDetail");
        } else {
            ExtraInfoHelper.setFrom(this.catItem, "articleTop");
        }
        // Action "2" is sent when the media is already subscribed (an unfollow), and "1"
        // otherwise; article_id is empty when there is no item.
        ElementAreaReport.create().setArea("top_bar").setAction(ActionParams.of(RssMediaManager.getInstance().isItemSubscribed(this.catItem) ? "2" : "1")).setCommentParams(CommentParams.of(this.catItem.getRealMediaId(), "", "")).withParam("article_id", this.item != null ? this.item.getId() : "").send();
        setFocusEnabled(false);
        if (RssMediaManager.getInstance().isItemSubscribed(this.catItem)) {
            SubscriptionReporter.with(this.context).setAction("cancel").setEventId(getSubEventIdByType()).build().report();
            // Unfollow path: results come back on the main thread, and the subscription ends with
            // the view.
            RssMediaManager.getInstance().fetchItemsWhenReady(this.catItem, 22).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(this)).doAfterTerminate(new Action0() {
                @Override
                public void call() {
                    MediaHeaderTitleBar.this.setFocusEnabled(true);
                }
            }).subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                boolean subscribed = false;

                @Override
                public void onNext(TypedResult<RssMediaChangeEvent> result) {
                    handleSubscribeResult(result);
                }

                public void handleSubscribeResult(TypedResult<RssMediaChangeEvent> result) {
                    int type = result.getType();
                    // Any onNext marks a result, but only type 1 updates the button and the
                    // callback.
                    this.subscribed = true;
                    if (type == 1) {
                        MediaHeaderTitleBar.this.setFocusEnabled(true);
                        // Shows the unfollowed state with animation; passing loadRecom as false
                        // keeps the popup off.
                        MediaHeaderTitleBar.this.setFocusState(false, 0);
                        MediaHeaderTitleBar.this.notifySubscribeResult(this.subscribed, false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On error the button goes back to subscribed, using the current index.
                    MediaHeaderTitleBar.this.setFocusState(true, RssMediaManager.getInstance().getItemIndex(MediaHeaderTitleBar.this.catItem));
                    MediaHeaderTitleBar.this.notifySubscribeResult(this.subscribed, false);
                }

                @Override
                public void onCompleted() {
                    // A stream that completes with no onNext is handled like a failure: the button
                    // returns to subscribed.
                    if (!this.subscribed) {
                        MediaHeaderTitleBar.this.setFocusState(true, RssMediaManager.getInstance().getItemIndex(MediaHeaderTitleBar.this.catItem));
                        MediaHeaderTitleBar.this.notifySubscribeResult(this.subscribed, false);
                    }
                }
            });
        } else {
            // Builds and refreshes the loader before the follow request; showRecomPopup after a
            // successful follow needs the loader to exist.
            loadRecom();
            SubscriptionReporter.with(this.context).setAction("sub").setEventId(getSubEventIdByType()).build().report();
            RssMediaManager.getInstance().fetchItems(this.catItem, 22).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(this)).doAfterTerminate(new Action0() {
                @Override
                public void call() {
                    MediaHeaderTitleBar.this.setFocusEnabled(true);
                }
            }).subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                boolean subscribed = false;

                @Override
                public void onNext(TypedResult<RssMediaChangeEvent> result) {
                    handleSubscribeResult(result);
                }

                public void handleSubscribeResult(TypedResult<RssMediaChangeEvent> result) {
                    int type = result.getType();
                    this.subscribed = true;
                    if (type == 1) {
                        MediaHeaderTitleBar.this.setFocusEnabled(true);
                        // Follow succeeded: shows subscribed with the new index and passes
                        // loadRecom as true, which opens the popup.
                        MediaHeaderTitleBar.this.setFocusState(true, RssMediaManager.getInstance().getItemIndex(MediaHeaderTitleBar.this.catItem));
                        MediaHeaderTitleBar.this.notifySubscribeResult(this.subscribed, true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An error, or an empty completion, resets the button to unfollowed with index
                    // 0.
                    MediaHeaderTitleBar.this.setFocusState(false, 0);
                    MediaHeaderTitleBar.this.notifySubscribeResult(this.subscribed, true);
                }

                @Override
                public void onCompleted() {
                    if (!this.subscribed) {
                        MediaHeaderTitleBar.this.setFocusState(false, 0);
                        MediaHeaderTitleBar.this.notifySubscribeResult(this.subscribed, true);
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless needShowRecom is set and catItem exists. The loader is built once, with
     * the real media id of the catItem at that moment, and is refreshed on every call.
     */
    public void loadRecom() {
        if (!this.needShowRecom || this.catItem == null) {
            return;
        }
        if (this.recomManager == null) {
            this.recomManager = new MediaCardLoader(this.context, this.catItem.getRealMediaId(), "content");
        }
        this.recomManager.refresh();
    }

    public void showRecomPopup() {
        if (!this.needShowRecom || this.recomManager == null) {
            return;
        }
        // Anchors the popup to this bar at offset 0, 0.
        this.recomManager.showPopup(this, 0, 0, this.catItem, this.item);
    }

    private void notifySubscribeResult(boolean subscribed, boolean loadRecom) {
        // The popup opens only for a follow that delivered a result; the callback is told in every
        // case.
        if (subscribed && loadRecom) {
            showRecomPopup();
        }
        if (this.subscribeCallback != null) {
            this.subscribeCallback.onSubscribeStateChanged(subscribed, loadRecom);
        }
    }

    /**
     * Animated variant used on the user's own click path; event updates call setFocusStateAnimated
     * with anim false.
     */
    private void setFocusState(boolean isSubscribed, int rssmediaId) {
        setFocusStateAnimated(isSubscribed, rssmediaId, true);
    }

    /**
     * Has no effect when no head or follow button exists yet.
     */
    private void setFocusStateAnimated(boolean isSubscribed, int rssmediaId, boolean anim) {
        if (this.mediaHeadView != null && this.mediaHeadView.getPersionFocusImageView() != null) {
            this.mediaHeadView.getPersionFocusImageView().setSubscribedState(isSubscribed, rssmediaId, anim);
        }
    }

    private void setFocusEnabled(boolean enable) {
        if (this.mediaHeadView != null && this.mediaHeadView.getPersionFocusImageView() != null) {
            this.mediaHeadView.getPersionFocusImageView().setEnabled(enable);
        }
    }

    /**
     * Drops the callback and releases the loader; a later loadRecom builds a new loader.
     */
    public void releaseRecom() {
        if (this.subscribeCallback != null) {
            this.subscribeCallback = null;
        }
        if (this.recomManager != null) {
            this.recomManager.release();
            this.recomManager = null;
        }
    }

    public Item getItem() {
        return this.item;
    }

    public MeidaHeadView getMediaHeadView() {
        return this.mediaHeadView;
    }

    /**
     * Type "4" maps to the video id, "1" to the tuji id and "0" to the plain id; any other type,
     * or a null item, maps to the other id.
     */
    private String getSubEventIdByType() {
        if (this.item == null) {
            return "boss_navibar_other_subbutton_click";
        }
        return "4".equals(this.item.getArticletype()) ? "boss_navibar_video_subbutton_click" : "1".equals(this.item.getArticletype()) ? "boss_navibar_tuji_subbutton_click" : "0".equals(this.item.getArticletype()) ? "boss_navibar_subbutton_click" : "boss_navibar_other_subbutton_click";
    }

    /**
     * Same type mapping as getSubEventIdByType, here for the avatar click event id.
     */
    private String getCPEventIdByType() {
        if (this.item == null) {
            return "boss_navibar_other_cp_click";
        }
        return "4".equals(this.item.getArticletype()) ? "boss_navibar_video_cp_click" : "1".equals(this.item.getArticletype()) ? "boss_navibar_tuji_cp_click" : "0".equals(this.item.getArticletype()) ? "boss_navibar_cp_click" : "boss_navibar_other_cp_click";
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open popup on a configuration change; the loader itself is kept.
        if (this.recomManager != null) {
            this.recomManager.dismissPopup();
        }
    }

    /**
     * Has no effect before the head is first built.
     */
    public void setHeadVisible(boolean visible) {
        if (this.mediaHeadView != null) {
            // A hidden head takes no space.
            this.mediaHeadView.setVisibility(visible ? 0 : 8);
        }
    }
}
