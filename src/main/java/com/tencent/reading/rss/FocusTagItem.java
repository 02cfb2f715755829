/*
 * Renders one followed-tag row in the subscription-add list and lets the user follow or unfollow
 * that tag. The tag's name, subscriber count and id are copied into the inherited rssLink, rssUrl
 * and rssId fields when the row is built. getView asks FocusTagManager on an io thread whether the
 * tag is followed and paints the arrow once the answer reaches the main thread. An arrow click
 * goes through onClick, which uses the static sEnabled flag it shares with RssCatItem to hold off
 * a second toggle, then toggleSubscribe, whose callbacks move the shown count through
 * updateSubscribeState, toggleSubscribeState and updateSubCount.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.search.activity.FocusTagDetailActivity;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.activity.RssAddBaseActivity;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description:关注Tag显示
 */

public class FocusTagItem extends RssAddListItemView implements View.OnClickListener, PullRefreshListView.ItemVisibleListener {

    /**
     * Model for this row: it is queried by isTagFollowed, and updateSubCount writes the new count
     * back into it, so the adapter's data stays in step with the displayed text.
     */
    private FocusTag focusTag;

    /**
     * The subscriber count is kept as a string in rssUrl and the numeric tag id as a string in
     * rssId; for example, a tag with 1200 subscribers and id 42 gives rssUrl "1200" and rssId
     * "42".
     */
    public FocusTagItem(FocusTag tag, Context context, PullRefreshListView listView, Boolean isSelected) {
        this.context = context;
        this.rssLink = tag.getTagName();
        this.rssUrl = String.valueOf(tag.getSubCount());
        this.rssId = String.valueOf(tag.getTagId());
        this.focusTag = tag;
        this.listView = listView;
        this.selected = isSelected;
    }

    @Override
    public int getViewType() {
        return RssAddListAdapter.RowType.KEY_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, int position) {
        convertView = super.getView(layoutInflater, convertView, position);
        // The followed check runs off the main thread and is bound to convertView's lifecycle, so
        // no result arrives after that view detaches; until it arrives, the arrow shows whatever
        // state super.getView left.
        FocusTagManager.getInstance()
            .isTagFollowed(focusTag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleAndroid.bindView(convertView))
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean followed) {
                    // Caches the answer, because toggleSubscribe decides between follow and
                    // unfollow from subscribed alone.
                    subscribed = followed;
                    setSubscribedState(followed);
                }
            });
        nameView.setText(rssLink);
        iconView.setVisibility(View.GONE);
        // The count text is re-rendered from rssUrl on every bind, so any change that
        // updateSubCount made survives view recycling.
        infoView.setText(String.format(context.getString(R.string.sub_count_format), StringUtils.formatCount(rssUrl)));
        bindListeners();
        return convertView;
    }

    /**
     * Runs on every getView, so a recycled view's arrow, click area and list state listener all
     * point at this item rather than at the row that used the view before.
     */
    private void bindListeners() {
        arrowButton.setSubscribeClickListener(this);
        clickArea.setOnClickListener(this);
        listView.setStateListener(this);
    }

    /**
     * The arrow is disabled first so it cannot fire again while the request is pending; in both
     * branches doAfterTerminate re-enables it and repaints from subscribed, whether the call
     * succeeded or failed.
     */
    private void toggleSubscribe(final View target) {
        setArrowEnabled(false);
        if (subscribed) {
            // For the user's last subscription no unfollow is sent; the else branch only clears
            // the guard and re-enables the arrow.
            if (!RssAddBaseActivity.isLastMyRss(rssId, context)) {
                FocusTagManager.getInstance().unfollowTag(FocusTag.fromTagName(rssLink), -1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(target))
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            setArrowEnabled(true);
                            setSubscribedState(subscribed);
                        }
                    })
                    .subscribe(new RxSubscriber() {
                        // Set once a type 1 result has moved the count, so onError knows whether
                        // to move it back.
                        boolean handled = false;

                        @Override
                        public void onNext(Object o) {
                            handleResult((TypedResult<FocusChangeEvent>) o);
                        }

                        public void handleResult(TypedResult<FocusChangeEvent> events) {
                            // Only a type 1 result counts as success and changes state; other
                            // types are ignored. On success the count drops by one through
                            // toggleSubscribeState(target, true, true), which also sets subscribed
                            // to false.
                            if (events.getType() == 1) {
                                handled = true;
                                setArrowEnabled(true);
                                toggleSubscribeState(target, true, true);
                                FocusTagHelper.clearFocusState();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Restores subscribed to true; the count is added back only if a type
                            // 1 result had already taken it away, so a failure before any result
                            // leaves the count untouched.
                            toggleSubscribeState(target, false, handled);
                            FocusTagHelper.showFocusRemovalFailureTip();
                            // Clears the shared click guard so the arrow accepts a new tap after
                            // the failure.
                            RssCatItem.sEnabled = false;
                        }
                    });
            } else {
                sEnabled = false;
                setArrowEnabled(true);
            }
        } else {
            FocusTagManager.getInstance().followTag(new FocusTag(rssLink, rssId), -1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(target))
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        setArrowEnabled(true);
                        setSubscribedState(subscribed);
                    }
                })
                .subscribe(new RxSubscriber() {
                    // Passed to updateSubscribeState on error, so a count already raised by a type
                    // 1 result is lowered again.
                    boolean handled = false;

                    @Override
                    public void onNext(Object o) {
                        handleResult((TypedResult<FocusChangeEvent>) o);
                    }

                    public void handleResult(TypedResult<FocusChangeEvent> events) {
                        // A type 1 result marks the follow as done: the count rises by one,
                        // subscribed becomes true, and the focus tip is shown.
                        if (events.getType() == 1) {
                            handled = true;
                            setArrowEnabled(true);
                            updateSubscribeState(target, true, true);
                            FocusTagHelper.showFocusTagTip();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        updateSubscribeState(target, false, handled);
                        RssCatItem.sEnabled = false;
                    }
                });
        }
    }

    /**
     * With subscribe true, this shows the tip if one is due and raises the count; with false, it
     * shows the failure tip and lowers the count only when needShowToast is set. It then reports
     * the outcome through onFollowResult and sets subscribed to match.
     */
    private void updateSubscribeState(View target, boolean subscribe, boolean needShowToast) {
        if (subscribe) {
            FocusTagHelper.showFocusTagTipIfNeeded(context);
        } else {
            FocusTagHelper.showFocusFailureTip();
        }
        if (needShowToast) {
            updateSubCount(subscribe);
        }
        onFollowResult(target, new BaseListItem.ResultInfo(target, subscribe, false), resultCallback);
        subscribed = subscribe;
    }

    /**
     * statSubscribe is the inverse of the resulting state: true means the unfollow succeeded, so
     * the count goes down and subscribed becomes false; false means it failed, so the count goes
     * back up if it had moved and subscribed returns to true.
     */
    private void toggleSubscribeState(View target, boolean statSubscribe, boolean needUpdateSubCount) {
        if (needUpdateSubCount) {
            updateSubCount(!statSubscribe);
        }
        onUnfollowResult(target, new BaseListItem.ResultInfo(target, !statSubscribe, false), resultCallback);
        subscribed = !statSubscribe;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_area:
                FocusTag focusTag = new FocusTag(rssLink, rssId);
                Intent intent = new Intent(context, FocusTagDetailActivity.class);
                // context must be a FragmentActivity, or the cast on the next line throws; the
                // detail screen is opened with request code 3.
                intent.putExtra("focusTag", (Parcelable) focusTag);
                ((FragmentActivity) context).startActivityForResult(intent, 3);
                break;
            case R.id.rss_arrow_icon_btn:
                // If sEnabled is already set, another toggle is in flight, and this click only
                // repaints the arrow from the cached state.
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

    }

    /**
     * Returns early when the count is empty or non-numeric, such as a formatted value, so text is
     * never parsed. Otherwise it clamps the count at zero: "5" becomes "6" on add, and "0" on
     * remove gives -1, which is stored as "0".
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
        focusTag.setSubCount(rssUrl);
        infoView.setText(String.format(context.getString(R.string.sub_count_format), StringUtils.formatCount(rssUrl)));
    }
}
