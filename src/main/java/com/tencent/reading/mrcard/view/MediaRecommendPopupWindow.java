/*
 * Shows a full-width drop-down popup of recommended media cards under an anchor view, and reports
 * statistics events for it. show() binds the card list and wires the subscribe, item and dislike
 * listeners. It then sizes the window to the space below the anchor, plays the card's show
 * animation and reports exposure. While bound, an EventBus subscription refreshes the cards on
 * media changes. Closing from the outside area or the dislike button animates the card out before
 * the window closes, and release() ends the subscription and the card view.
 */
package com.tencent.reading.mrcard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.mediacenter.MediaHeartCenterActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.net.LoadMediaCardsResult;
import com.tencent.reading.mrcard.presenter.CardPresenter;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MediaRecommendPopupWindow extends PopupWindow {

    /**
     * This is null if the inflated layout lacks the card id, so most methods check it before use.
     */
    private DetailMediaRecommendCardView cardView;

    /**
     * Layout area outside the card; a tap on it closes the popup with animation.
     */
    private View otherArea;

    private Context context;

    /**
     * Holds the EventBus subscription. It is cleared on each bind and unsubscribed in release().
     */
    private CompositeSubscription subscriptions;

    /**
     * Set on every bind and read later by the listeners and report methods, so events after a
     * re-bind use the newest article.
     */
    private Item currentItem;

    public MediaRecommendPopupWindow(final Context context) {
        super(context);
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_media_recommend, (ViewGroup) null);
        setContentView(inflate);
        this.cardView = (DetailMediaRecommendCardView) inflate.findViewById(R.id.media_recommend_card);
        this.otherArea = inflate.findViewById(R.id.other_area);
        this.otherArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaRecommendPopupWindow.this.dismissWithAnimation();
            }
        });
        // -1 is MATCH_PARENT for both sizes. The height is replaced by adjustHeight each time the
        // popup is shown as a drop-down.
        setWidth(-1);
        setHeight(-1);
        // Without focus, keys and focus stay with the window underneath. The transparent
        // background lets outside touches close the popup.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(qb.weapp.R.color.transparent));
        setAnimationStyle(R.style.detail_mrc_popupwindow_anim);
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * bindData runs before showing so the card has its data when the show animation starts.
     * Exposure is reported for the passed article, not for currentItem.
     */
    public void show(View parent, int offsetX, int offsetY, LoadMediaCardsResult loadMediaCardsResult, RssCatListItem curRssMedia, Item curArticle) {
        bindData(loadMediaCardsResult, curRssMedia, curArticle);
        showAsDropDown(parent, offsetX, offsetY);
        reportExposure(curArticle);
    }

    private void bindData(LoadMediaCardsResult loadMediaCardsResult, final RssCatListItem curRssMedia, Item curArticle) {
        this.currentItem = curArticle;
        DetailMediaRecommendCardView detailMediaRecommendCardView = this.cardView;
        if (detailMediaRecommendCardView == null) {
            return;
        }
        // The presenter wraps the card view and handles subscribe clicks through the listener that
        // captures it.
        final CardPresenter cardPresenter = new CardPresenter(detailMediaRecommendCardView);
        // With no cards the popup is dismissed, and this bind sets no listeners or subscription.
        if (CollectionUtils.isEmpty(loadMediaCardsResult.getCardList())) {
            dismiss();
            return;
        }
        this.cardView.setData(loadMediaCardsResult.getCardList());
        // Resets the scroll position on every bind.
        this.cardView.scrollToTop();
        this.cardView.setOnCardScribeClickListener(new MediaRecommendCardView.OnCardScribeClickListener() {
            @Override
            public void onScribeClick(ViewGroup parent, View view, int position, RssCatListItem rssCatListItem) {
                if (rssCatListItem != null) {
                    // The subscribed state is read before the presenter handles the click, so both
                    // reports use the state at click time. That state gives "cancel" or "sub" for
                    // the reporter, and action "2" or "1" for the area report. A missing article
                    // or reference media becomes an empty string.
                    MediaRecommendPopupWindow.this.reportSubscribeClick(RssMediaManager.getInstance().isItemSubscribed(rssCatListItem));
                    ElementAreaReport.create().setArea("popup_media_relate").setAction(BossCommonParams.actionFor(RssMediaManager.getInstance().isItemSubscribed(rssCatListItem) ? "2" : "1")).setElement(BossCommentParams.elementFor(rssCatListItem.getRealMediaId(), "", "")).withParam("article_id", MediaRecommendPopupWindow.this.currentItem != null ? MediaRecommendPopupWindow.this.currentItem.getId() : "").withParam("ref_media_id", curRssMedia != null ? curRssMedia.getRealMediaId() : "").send();
                    CardPresenter cardPresenter2 = cardPresenter;
                    if (cardPresenter2 != null) {
                        cardPresenter2.onItemClick(rssCatListItem, view);
                    }
                }
            }
        });
        this.cardView.setOnCardItemClickListener(new MediaRecommendCardView.OnCardItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, RssCatListItem rssCatListItem) {
                MediaRecommendPopupWindow.this.reportCpClick();
                // Opens the tapped media through SubscriptionJumper with the current article's
                // element info and the reference media id, or "" when curRssMedia is null.
                SubscriptionJumper.jump(parent.getContext(), rssCatListItem, "detail_media_recom_card", -1, "popup_media_relate", ElementInfoBuilder.buildElementInfo(MediaRecommendPopupWindow.this.currentItem), "ref_media_id", curRssMedia != null ? curRssMedia.getRealMediaId() : "");
            }
        });
        // A dislike closes the popup with animation, which also reports the close.
        this.cardView.setDislikeListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                MediaRecommendPopupWindow.this.dismissWithAnimation();
            }
        });
        // Any earlier subscription is dropped first; the new one is held until release() unsubscribes the whole composite.
        this.subscriptions.clear();
        this.subscriptions.add(subscribeRssMediaChange());
    }

    // Refreshes the cards whenever a media subscription changes.
    private Subscription subscribeRssMediaChange() {
        return EventBus.getInstance().ofType(RssMediaChangeEvent.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                onRssMediaChange((RssMediaChangeEvent) o);
            }

            public void onRssMediaChange(RssMediaChangeEvent rssMediaChangeEvent) {
                // Events without an item are ignored. Any other change refreshes the whole card
                // list, not only the changed media.
                if (rssMediaChangeEvent == null || rssMediaChangeEvent.getRssItem() == null) {
                    return;
                }
                MediaRecommendPopupWindow.this.refreshCards();
            }
        });
    }

    /**
     * Only notifies the card view; it does not load a new card list.
     */
    public void refreshCards() {
        DetailMediaRecommendCardView detailMediaRecommendCardView = this.cardView;
        if (detailMediaRecommendCardView != null) {
            detailMediaRecommendCardView.notifyDataChanged();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The height must be set before the super call so the window opens at that size. The card
        // animation starts after the window is attached.
        adjustHeight(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
        playShowAnimation();
    }

    // Makes the popup fill the screen below the anchor.
    private void adjustHeight(View anchor, int yoff) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // Example: with a 1920 px screen, an anchor bottom at 300 and yoff 20, the height is 1920
        // - 300 - 20 = 1600.
        setHeight((anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom) - yoff);
    }

    private void playShowAnimation() {
        if (this.cardView == null) {
            dismiss();
        }
        this.cardView.show();
    }

    /**
     * If the card is null or not visible, nothing closes here, but the close is still reported.
     * The report is sent when the animation starts, not when it ends.
     */
    public void dismissWithAnimation() {
        DetailMediaRecommendCardView detailMediaRecommendCardView = this.cardView;
        // The hide animation only runs while the card is visible.
        if (detailMediaRecommendCardView != null && detailMediaRecommendCardView.getVisibility() == View.VISIBLE) {
            this.cardView.hideWithListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // super.dismiss skips the overridden dismiss, because the card
                    // has already been hidden here.
                    MediaRecommendPopupWindow.this.cardView.setVisibility(View.GONE);
                    MediaRecommendPopupWindow.super.dismiss();
                }
            });
        }
        reportClose();
    }

    @Override
    public void dismiss() {
        // An immediate close with no animation and no close report. Setting the card to GONE makes
        // a later dismissWithAnimation skip the hide animation.
        DetailMediaRecommendCardView detailMediaRecommendCardView = this.cardView;
        if (detailMediaRecommendCardView != null && detailMediaRecommendCardView.getVisibility() == View.VISIBLE) {
            this.cardView.setVisibility(View.GONE);
        }
        super.dismiss();
    }

    public void release() {
        CompositeSubscription compositeSubscription = this.subscriptions;
        // In RxJava, an unsubscribed composite at once unsubscribes anything added later. After
        // release(), a new bindData therefore gets no refresh events.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
        DetailMediaRecommendCardView detailMediaRecommendCardView = this.cardView;
        if (detailMediaRecommendCardView != null) {
            detailMediaRecommendCardView.release();
        }
    }

    /**
     * Picks the event name from the article type: "1" and "0" each have their own name, and any
     * other non-empty type such as "2" gives "" and nothing is sent. A null item or an empty type
     * falls back to a name used only inside MediaHeartCenterActivity.
     */
    private void reportExposure(Item item) {
        String str;
        if (item != null && !StringUtils.isEmpty((CharSequence) item.getArticletype())) {
            if ("1".equals(item.getArticletype())) {
                str = "boss_detail_tuji_recommedcard_exposure";
            } else {
                str = "0".equals(item.getArticletype()) ? "boss_detail_recommedcard_exposure" : "";
            }
        } else {
            Context context = this.context;
            if (context != null && (context instanceof MediaHeartCenterActivity)) {
                str = "boss_cppage_recommedcard_exposure";
            } else {
                str = "";
            }
        }
        if (!StringUtils.isEmpty((CharSequence) str)) {
            SubscriptionReporter.from(this.context).event(str).build().report();
        }
    }

    /**
     * Uses the same type mapping as exposure, but reads currentItem from the last bind.
     */
    private void reportClose() {
        String str;
        Item item = this.currentItem;
        if (item != null && !StringUtils.isEmpty((CharSequence) item.getArticletype())) {
            if ("1".equals(this.currentItem.getArticletype())) {
                str = "boss_detail_tuji_recommedcard_close";
            } else {
                str = "0".equals(this.currentItem.getArticletype()) ? "boss_detail_recommedcard_close" : "";
            }
        } else {
            Context context = this.context;
            if (context != null && (context instanceof MediaHeartCenterActivity)) {
                str = "boss_cppage_recommedcard_close";
            } else {
                str = "";
            }
        }
        if (!StringUtils.isEmpty((CharSequence) str)) {
            SubscriptionReporter.from(this.context).event(str).build().report();
        }
    }

    /**
     * Runs on a card item tap, before the jump to the media page.
     */
    private void reportCpClick() {
        String str;
        Item item = this.currentItem;
        if (item != null && !StringUtils.isEmpty((CharSequence) item.getArticletype())) {
            if ("1".equals(this.currentItem.getArticletype())) {
                str = "boss_detail_tuji_recommedcard_cp_click";
            } else {
                str = "0".equals(this.currentItem.getArticletype()) ? "boss_detail_recommedcard_cp_click" : "";
            }
        } else {
            Context context = this.context;
            if (context != null && (context instanceof MediaHeartCenterActivity)) {
                str = "boss_cppage_recommedcard_cp_click";
            } else {
                str = "";
            }
        }
        if (!StringUtils.isEmpty((CharSequence) str)) {
            SubscriptionReporter.from(this.context).event(str).build().report();
        }
    }

    /**
     * z is the subscribed state before the click. It turns into the "cancel" or "sub" parameter
     * sent with the event.
     */
    private void reportSubscribeClick(boolean z) {
        String str;
        String str2 = z ? "cancel" : "sub";
        Item item = this.currentItem;
        if (item != null && !StringUtils.isEmpty((CharSequence) item.getArticletype())) {
            if ("1".equals(this.currentItem.getArticletype())) {
                str = "boss_detail_tuji_recommedcard_subbutton_click";
            } else {
                str = "0".equals(this.currentItem.getArticletype()) ? "boss_detail_recommedcard_subbutton_click" : "";
            }
        } else {
            Context context = this.context;
            if (context != null && (context instanceof MediaHeartCenterActivity)) {
                str = "boss_cppage_recommedcard_subbutton_click";
            } else {
                str = "";
            }
        }
        if (!StringUtils.isEmpty((CharSequence) str)) {
            SubscriptionReporter.from(this.context).event(str).param(str2).build().report();
        }
    }
}
