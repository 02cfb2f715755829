/*
 * Renders one media channel row in the subscription-add list and handles subscribing and
 * unsubscribing to it. Whether the row counts as subscribed is read synchronously from
 * RssAddBaseActivity's channel set each time the view is bound. An arrow tap passes the shared
 * static sEnabled guard in onClick and reaches toggleSubscribe, which reports a click event and
 * then asks RssMediaManager to add or remove the channel. Each result or error goes through
 * setSubscribed, which updates the activity's channel set and the shown count together, and
 * onSubscribeDone releases the guard once the request ends.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.BossEventReport;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.activity.RssAddBaseActivity;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.componment.image.DecodeOption;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class RssCatItem extends RssAddListItemView implements View.OnClickListener, PullRefreshListView.ItemVisibleListener {

    /**
     * Source model for reports, for opening the media page and for the subscription requests;
     * updateSubCount writes the new count back into it.
     */
    private RssCatListItem catItem;
    /**
     * Passed as the "from" value of every event report; it stays null until setSource is called.
     */
    private String source;
    private DecodeOption imageOption;
    private String icon;

    /**
     * The info text uses the item's message when it is non-empty and otherwise the subscriber
     * count, so rssUrl may hold non-numeric text that updateSubCount will not touch.
     */
    public RssCatItem(RssCatListItem item, Context context, PullRefreshListView listView, Boolean isSelected) {
        this.context = context;
        this.rssLink = item.getChlname();
        this.rssUrl = item.getMsg() != null && !"".equals(item.getMsg()) ? item.getMsg() : item.getSubCount();
        this.icon = item.getIcon();
        this.rssId = item.getChlid();
        // When chlid equals this fixed value, om_chlid becomes the id, so the subscription lookup,
        // add and delete calls all key on om_chlid for such items.
        if ("88888".equals(rssId)) {
            this.rssId = item.getOm_chlid();
        }
        this.catItem = item;
        this.listView = listView;
        this.selected = isSelected;
        // One decode option per row gives the icon rounded corners with radius 10.
        this.imageOption = new DecodeOption();
        imageOption.roundCorner = true;
        imageOption.cornerRadius = 10;
    }

    @Override
    public int getViewType() {
        return RssAddListAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, int position) {
        convertView = super.getView(layoutInflater, convertView, position);
        // The subscribed state comes from the activity's channel set, not from the network, so it
        // reflects any setSubscribed changes made earlier.
        subscribed = RssAddBaseActivity.getIsOrder(rssId);
        setSubscribedState(subscribed);
        nameView.setText(rssLink);
        // For a big-V account, a badge is drawn to the right of the name. setCompoundDrawables
        // needs explicit bounds, so they are set to the drawable's minimum size. The else branch
        // clears the badge so a recycled view does not keep it.
        if (null != catItem && catItem.isBigV()) {
            Drawable drawable = Application.getInstance().getResources().getDrawable(R.drawable.detail_icon_v);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
            nameView.setCompoundDrawablePadding(DisplayUtils.dp2px(3));
        } else {
            nameView.setCompoundDrawables(null, null, null, null);
        }
        infoView.setText(String.format(context.getString(R.string.sub_count_format), StringUtils.formatCount(rssUrl)));
        loadIcon(icon, rssId);
        bindListeners();
        return convertView;
    }

    /**
     * Same clamped counter as the tag row: "0" on remove stays "0", and text that is empty or
     * non-numeric is left unchanged.
     */
    private void updateSubCount(Boolean add) {
        if (StringUtils.isEmpty((CharSequence) rssUrl))
            return;
        if (!StringUtils.isNumeric(rssUrl)) {
            return;
        }
        long num = Math.max(Long.parseLong(rssUrl), 0);
        if (add) {
            num++;
        } else {
            num--;
        }
        if (num >= 0) {
            rssUrl = num + "";
        } else {
            rssUrl = "0";
        }
        catItem.setSubCount(rssUrl);
        infoView.setText(String.format(context.getString(R.string.sub_count_format), StringUtils.formatCount(rssUrl)));
    }

    private void bindListeners() {
        arrowButton.setSubscribeClickListener(this);
        clickArea.setOnClickListener(this);
        listView.setStateListener(this);
    }

    private void loadIcon(String icon, String id) {
        iconView.setDecodeOption(imageOption);
        // Builds the icon URL with a default head drawable resource passed in, then hands it to
        // the image view, which decodes it with the rounded-corner option.
        String url = ImageUrlBuilder.of(icon, null, null, R.drawable.comment_wemedia_head).build();
        iconView.setUrl(url);
    }

    private void toggleSubscribe(final View target) {
        setArrowEnabled(false);
        // A click event is reported before the request, whichever way the request later ends.
        if (subscribed) {
            if (catItem != null) {
                BossEventReport.with(context).setEventId("boss_rss_add_item_unsubscribe_click").setMediaId(catItem.getRealMediaId()).setFrom(source).build().report();
            }
            // When this is the last entry in the user's list, nothing is sent; the guard is
            // cleared and the arrow is re-enabled.
            if (!RssAddBaseActivity.isLastMyRss(rssId, context)) {
                // Unsubscribing uses fetchItemsWhenReady and subscribing uses fetchItems, both
                // with the same item and argument 10; each result is observed on the main thread
                // and bound to the tapped view.
                RssMediaManager.getInstance().fetchItemsWhenReady(catItem, 10).observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindView(target))
                        .doAfterTerminate(new Action0() {
                            @Override
                            public void call() {
                                setArrowEnabled(true);
                                // Runs after both success and error: it re-enables the arrow,
                                // repaints from subscribed and clears sEnabled.
                                onSubscribeDone(subscribed);
                            }
                        })
                        .subscribe(new RxSubscriber() {
                            boolean handled = false;

                            @Override
                            public void onNext(Object o) {
                                handleResult((TypedResult<RssMediaChangeEvent>) o);
                            }

                            public void handleResult(TypedResult<RssMediaChangeEvent> events) {
                                handled = true;
                                // A type 1 result marks the unsubscribe as done: the channel
                                // leaves the activity's set and the count drops by one.
                                if (events.getType() == 1) {
                                    setArrowEnabled(true);
                                    setSubscribed(false, target);
                                    FocusTagHelper.clearFocusState();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Puts the row back to subscribed. Because setSubscribed does
                                // nothing when the state already matches, the count moves back
                                // only if a type 1 result had already lowered it.
                                setSubscribed(true, target);
                                FocusTagHelper.showFocusRemovalFailureTip();
                            }
                        });
            } else {
                setArrowEnabled(true);
                sEnabled = false;
            }
        } else {
            if (catItem != null) {
                BossEventReport.with(context).setEventId("boss_rss_add_item_subscribe_click").setMediaId(catItem.getRealMediaId()).setFrom(source).build().report();
            }
            RssMediaManager.getInstance().fetchItems(catItem, 10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(target))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            setArrowEnabled(true);
                            onSubscribeDone(subscribed);
                        }
                    })
                    .subscribe(new RxSubscriber() {
                        boolean handled = false;

                        @Override
                        public void onNext(Object o) {
                            handleResult((TypedResult<RssMediaChangeEvent>) o);
                        }

                        public void handleResult(TypedResult<RssMediaChangeEvent> events) {
                            handled = true;
                            // A type 1 result adds the channel and raises the count; the follow
                            // tip goes through showFocusTagTipOnce here, not through the tag row's
                            // helper.
                            if (events.getType() == 1) {
                                setArrowEnabled(true);
                                setSubscribed(true, target);
                                FocusTagHelper.showFocusTagTipOnce(context);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Returns to unsubscribed; if no type 1 result came first, subscribed
                            // is still false and nothing changes.
                            setSubscribed(false, target);
                            FocusTagHelper.showFocusFailureTip();
                        }
                    });
        }
    }

    protected void onSubscribeDone(boolean isSubscribed) {
        setSubscribedState(isSubscribed);
        sEnabled = false;
    }

    /**
     * This early return makes the method idempotent: repeated calls with the same value do not
     * touch the channel set or the count twice. For example, if subscribed is true and
     * setSubscribed(false) is called, the channel is deleted and the count goes from "12" to "11".
     */
    private void setSubscribed(boolean subscribed, View target) {
        if (subscribed == this.subscribed)
            return;
        this.subscribed = subscribed;
        if (subscribed) {
            RssAddBaseActivity.addChannnel(rssId);
        } else {
            RssAddBaseActivity.delChannnel(rssId);
        }
        updateSubCount(subscribed);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_area:
                // Reports the click together with the current subscribed state, then opens the
                // media page with "rss_add" as the entry value; catItem must be non-null here.
                BossEventReport.with(context).setEventId("boss_rss_add_media_item_click").setMediaId(catItem.getRealMediaId()).setFrom(source).setSubscribed(subscribed).build().report();
                MediaCenterFactory.openMediaCatItem(context, catItem, "rss_add");
                break;

            case R.id.rss_arrow_icon_btn:
                // While a toggle is pending, a second tap only repaints the arrow; the guard is
                // released by onSubscribeDone or by the last-subscription branch.
                if (!sEnabled) {
                    sEnabled = true;
                    toggleSubscribe(v);
                } else {
                    setSubscribedState(subscribed);
                }
                break;
        }

    }

    @Override
    public void onItemVisible(int oldState, int tag) {
        // Reloads the icon only when a view with this tag is still in the list and oldState is not
        // negative; otherwise the event is ignored.
        if (listView.findViewWithTag(tag) == null) {
            return;
        }
        if (oldState < 0) {
            return;
        }
        loadIcon(icon, rssId);
    }

    public void setSource(String source) {
        this.source = source;
    }
}
