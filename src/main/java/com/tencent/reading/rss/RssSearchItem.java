/*
 * Renders one media channel row in the channel search list, with its name, subscriber count, icon,
 * badge, description, recommendation reason and a subscribe button. The constructor copies display
 * data from an RssCatListItem. getView rebinds child views and reads the current subscription
 * state from RssSearchActivity and RssMediaManager on every call. Tapping the button runs a
 * subscribe or unsubscribe Observable from RssMediaManager. Results flow into changeSubscription,
 * which updates RssSearchActivity's channel set, the displayed count and the button. The static
 * instance flag is shared by all rows, so only one such request can run at a time across the list.
 */
package com.tencent.reading.rss;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.TextInfo;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.report.DetailReportBuilder;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.componment.image.DecodeOption;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class RssSearchItem extends BaseListItem implements View.OnClickListener {

    // true while a subscribe or unsubscribe request is in flight
    public static Boolean instance = false;
    private static int sDelayMs = 300;
    private static int sAnimDurationMs = 200;
    private ImageView vIcon;
    private TextView infoView ;
    public DecodeOption decodeOption;
    private AsyncImageView iconView;
    public String channelId;
    private ListView listView;
    private Context context;
    private String channelName;
    private String subCount;
    private String iconUrl;
    private TextView nameView;
    private TextView descView;
    private boolean isWeMedia;
    private RelativeLayout clickArea;
    private SubscribeImageView arrowIconBtn;
    private Boolean subscribed ;
    private int subscribeState ;
    private RssCatListItem item;
    private TextView reasonView;
    private ImageView dotImage;

    /**
     * The channel id is computed once here. It is later used to look up the subscription state, to
     * tag the row view and to add or remove the channel in RssSearchActivity.
     */
    public RssSearchItem(RssCatListItem parentItem, Context context, ListView listView) {
        this.context = context;
        this.channelName = parentItem.getChlname();
        this.subCount = parentItem.getSubCount();
        this.iconUrl = parentItem.getIcon();
        // channel id 88888 is replaced by the OM channel id
        this.channelId = "88888".equals(parentItem.getChlid()) ? parentItem.getOm_chlid() : parentItem.getChlid();
        this.item = parentItem;
        this.listView = listView;
        // A new DecodeOption with decoding enabled is made per item and applied to the icon view
        // on each bind.
        this.decodeOption = new DecodeOption();
        this.decodeOption.decodeEnabled = true;
    }

    /**
     * A count that cannot be parsed (null or non-numeric), that is zero, or that is negative
     * yields an empty string, which leaves the info line blank. For example, "12345" is passed to
     * StringUtils.formatCount, and the result is placed into the sub_count_format string.
     */
    private String formatSubCount(String subCount) {
        long subInt = 0;
        try {
            subInt = Long.parseLong(subCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long subCountInt = subInt > 0 ? subInt : 0;
        if (subCountInt == 0) {
            return "";
        }
        String formattedStr = "" + StringUtils.formatCount(subCountInt);
        return String.format(this.context.getString(R.string.sub_count_format), formattedStr);
    }

    @Override
    public int getViewType() {
        // Reports the LIST_ITEM row type, so the adapter only recycles this row into views of the
        // same layout.
        return RssAddListAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View view, int position) {
        // Inflated without a parent when no recycled view is given.
        if (view == null) {
            view = inflater.inflate(R.layout.rss_add_list_item, null);
        }
        // Child views are looked up again on every bind. Recycled row views are shared between
        // items, so these fields always point to the view this item last drew into.
        this.nameView = (TextView) view.findViewById(R.id.rss_name);
        this.infoView = (TextView) view.findViewById(R.id.rss_info);
        this.iconView = (AsyncImageView) view.findViewById(R.id.rss_icon);
        this.arrowIconBtn = (SubscribeImageView) view.findViewById(R.id.rss_arrow_icon_btn);
        this.descView = (TextView) view.findViewById(R.id.rss_description_tv);
        this.vIcon = (ImageView) view.findViewById(R.id.rss_v_icon);
        this.reasonView = (TextView) view.findViewById(R.id.ranking_reason_tv);
        this.dotImage = (ImageView) view.findViewById(R.id.dot_img);
        int px = this.context.getResources().getDimensionPixelSize(R.dimen.sub_btn_touch_area_expand);
        // The subscribe button's touch area is enlarged by the sub_btn_touch_area_expand size,
        // passed as px, px, 0, 0.
        ViewUtils.expandTouchArea(this.arrowIconBtn, px, px, 0, 0);
        this.clickArea = (RelativeLayout) view.findViewById(R.id.click_area);

        // The subscription state is re-read on each bind rather than cached, so a row that scrolls
        // back into view reflects changes made elsewhere.
        this.subscribed = RssSearchActivity.getIsOrder(channelId);
        this.subscribeState = RssMediaManager.getInstance().getItemIndex(this.item);
        setSubscribedState(subscribed, this.subscribeState);
        if (this.item != null) {
            // The badge is shown only for a vip level above 0. When item is null, the badge is
            // hidden and the description and reason are not updated.
            this.vIcon.setVisibility(this.item.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
            this.descView.setText(this.item.getDesc());
            updateReason(this.item.recommendReason);
        } else {
            this.vIcon.setVisibility(View.GONE);
        }
        this.nameView.setText(this.channelName);
        this.infoView.setText(formatSubCount(this.subCount));
        // The row view is tagged with the resolved channel id.
        view.setTag(this.channelId);
        this.iconView.setDecodeOption(this.decodeOption);
        this.iconView.setUrl(ImageUrlBuilder.create(this.iconUrl, null, null, R.drawable.comment_wemedia_head).build());
        bindListeners();
        return view;
    }

    /**
     * Adjusts the displayed count by one locally, without asking the server. An unparseable count
     * is treated as 0. For example, "99" becomes "100" on subscribe, and an unparseable count
     * becomes "0" on unsubscribe because -1 is clamped.
     */
    private void updateSubCount(Boolean subscribed) {
        long subInt = 0;
        try {
            subInt = Long.parseLong(this.subCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long subInt2 = subscribed ? subInt + 1 : subInt - 1;
        this.subCount = subInt2 >= 0 ? "" + subInt2 : "0";
        this.infoView.setText(formatSubCount(this.subCount));
    }

    @Override
    protected void onSubscribed(View view) {
        // Keeps the current subscribeState as the button type. Unsubscribing always uses type 0.
        setSubscribedState(true, subscribeState);
    }

    @Override
    protected void onUnsubscribed(View view) {
        setSubscribedState(false, 0);
    }

    protected void setSubscribedState(boolean subscribed, int type) {
        if (this.arrowIconBtn != null) {
            this.arrowIconBtn.setSubscribedState(subscribed, type);
        }
    }

    /**
     * Used by the doAfterTerminate actions. It redraws the button and releases the shared
     * in-flight flag so any row can start a new request.
     */
    protected void resetSubscribeState(boolean subscribed, int type) {
        setSubscribedState(subscribed, type);
        instance = false;
    }

    private void bindListeners() {
        this.arrowIconBtn.setSubscribeClickListener(this);
        this.clickArea.setOnClickListener(this);
    }

    private void setButtonEnabled(boolean enabled) {
        this.arrowIconBtn.setEnabled(enabled);
    }

    private void onSubscribeClick(final View view) {
        // The item is tagged with the "rssAddSearchList" source, and the button is disabled before
        // the request starts. The report sends "2" when unsubscribing and "1" when subscribing.
        ExtraInfoHelper.setFrom(this.item, "rssAddSearchList");
        setButtonEnabled(false);
        ElementAreaReport.create().setArea("list_media").addParams(BossCommonParams.build(subscribed ? "2" : "1")).addParams(BossCommentParams.build(this.item.getRealMediaId(), "", "")).report();
        if (subscribed) {
            DetailReportBuilder.with(this.context).setPageName("media_search_page").setEventName("unsubscribe_click").build().report();
            // No request is sent when isLastMyRss is true; the button is re-enabled and the in-flight
            // flag is cleared.
            if (!RssSearchActivity.isLastMyRss(this.channelId, this.context)) {
                // Unsubscribing uses fetchItemsWhenReady, while subscribing uses fetchItems, both
                // with 11. observeOn moves the callbacks to the main thread before they touch
                // views, and bindView ties the subscription to the clicked view.
                RssMediaManager.getInstance().fetchItemsWhenReady(this.item, 11).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(view)).doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        RssSearchItem.this.setButtonEnabled(true);
                        // Runs after completion or error. It re-enables the button and redraws it
                        // from the current subscribed value with a freshly read index, then clears
                        // the flag.
                        RssSearchItem.this.resetSubscribeState(RssSearchItem.this.subscribed, RssMediaManager.getInstance().getItemIndex(RssSearchItem.this.item));
                    }
                }).subscribe(new RxSubscriber() {
                    boolean received = false;

                    @Override
                    public void onNext(Object o) {
                        handleResult((TypedResult) o);
                    }

                    public void handleResult(TypedResult<RssMediaChangeEvent> typed) {
                        this.received = true;
                        // Only a result of type 1 flips the row to unsubscribed. Other types leave
                        // the row as it is.
                        if (typed.getType() == 1) {
                            RssSearchItem.this.setButtonEnabled(true);
                            RssSearchItem.this.changeSubscription(false, 0, view);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // If a result had already flipped the row, the subscription is restored
                        // with the current index. If no result came in, the row is still marked
                        // subscribed, so only the failure tip is shown.
                        if (this.received) {
                            RssSearchItem.this.changeSubscription(true, RssMediaManager.getInstance().getItemIndex(RssSearchItem.this.item), view);
                        }
                        FocusTagHelper.showFocusRemovalFailureTip();
                    }
                });
                return;
            }
            // When isLastMyRss is true, the button is re-enabled and the in-flight flag is cleared
            // immediately, because no request runs whose end could do it.
            setButtonEnabled(true);
            instance = false;
            return;
        }
        DetailReportBuilder.with(this.context).setPageName("media_search_page").setEventName("subscribe_click").build().report();
        RssMediaManager.getInstance().fetchItems(this.item, 11).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindView(view)).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                RssSearchItem.this.setButtonEnabled(true);
                RssSearchItem.this.resetSubscribeState(RssSearchItem.this.subscribed, 0);
            }
        }).subscribe(new RxSubscriber() {
            boolean received = false;

            @Override
            public void onNext(Object o) {
                handleResult((TypedResult) o);
            }

            public void handleResult(TypedResult<RssMediaChangeEvent> typed) {
                this.received = true;
                // A result of type 1 marks the row subscribed, using the item's current index as
                // the button type, and may show the focus tag tip.
                if (typed.getType() == 1) {
                    RssSearchItem.this.setButtonEnabled(true);
                    RssSearchItem.this.changeSubscription(true, RssMediaManager.getInstance().getItemIndex(RssSearchItem.this.item), view);
                    FocusTagHelper.showFocusTagTipOnce(RssSearchItem.this.context);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Resets the row to unsubscribed. This does nothing if no result had flipped it,
                // because changeSubscription returns early when the value is unchanged.
                RssSearchItem.this.changeSubscription(false, 0, view);
                FocusTagHelper.showFocusFailureTip();
            }
        });
    }

    /**
     * Returns early when the state is unchanged, so repeated events do not move the subscriber
     * count twice.
     */
    private void changeSubscription(boolean isSubscribed, int type, View view) {
        if (isSubscribed == this.subscribed) {
            return;
        }
        subscribed = isSubscribed;
        this.subscribeState = type;
        if (this.subscribed) {
            // The static channel set in RssSearchActivity is updated, so later binds of this
            // channel read the new state.
            RssSearchActivity.addChannnel(this.channelId);
        } else {
            RssSearchActivity.delChannnel(this.channelId);
        }
        updateSubCount(subscribed);
        // If the host activity is finishing, RssCatItem.sEnabled is cleared and the button is not
        // redrawn. The in-flight flag is left for the doAfterTerminate action to clear.
        if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
            RssCatItem.sEnabled = false;
            return;
        }
        if (this.subscribed) {
            onSubscribed(view);
        } else {
            onUnsubscribed(view);
        }
        instance = false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_area:
                // We-media rows go through MediaHeartCenterIntentBuilder with the "list_media"
                // boss reference, and other rows open through MediaCenterFactory. Only we-media
                // rows with a non-null item report the click.
                if (this.isWeMedia) {
                    MediaHeartCenterIntentBuilder.create(this.context, this.item, "media_search_page", -1).setBossRef("list_media", BossCommentParams.build(this.item.getRealMediaId(), "", ""));
                } else {
                    MediaCenterFactory.openMediaCatItem(this.context, this.item, "media_search_page");
                }
                if (this.isWeMedia && this.item != null) {
                    ClickReporter.reportMediaClick(this.context, this.item.getRealMediaId());
                    return;
                }
                return;
            case R.id.rss_arrow_icon_btn:
                // Because the flag is static, a tap on any row while a request is in flight does
                // not start a new request. It only redraws this row's button with its current
                // state.
                if (!instance) {
                    instance = true;
                    onSubscribeClick(view);
                    return;
                } else {
                    setSubscribedState(subscribed, subscribeState);
                    return;
                }
            default:
                return;
        }
    }

    public void setWeMedia(boolean isWeMedia) {
        this.isWeMedia = isWeMedia;
    }

    private void updateReason(TextInfo reasonInfo) {
        // A null reason or a reason with empty text hides both the reason text and the dot.
        if (reasonInfo == null) {
            this.reasonView.setVisibility(View.GONE);
            this.dotImage.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(reasonInfo.text)) {
            this.reasonView.setVisibility(View.VISIBLE);
            this.dotImage.setVisibility(View.VISIBLE);
            String text = StringUtils.formatText(reasonInfo.text);
            this.reasonView.setText(text);
            // A color that is missing or cannot be parsed is caught and printed. The text then
            // keeps whatever color the view already had, which on a recycled row may come from a
            // previous item.
            try {
                this.reasonView.setTextColor(Color.parseColor(reasonInfo.color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.reasonView.setVisibility(View.GONE);
            this.dotImage.setVisibility(View.GONE);
        }
    }


}
