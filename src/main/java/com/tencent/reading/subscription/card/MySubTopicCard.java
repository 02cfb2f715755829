/*
 * Binds one followed FocusTag in the subscription list. Unlike the media and qa cards, follow
 * state comes from FocusTagManager as an asynchronous stream. Each query runs on an io thread,
 * delivers its Boolean on the main thread and is tied to the button view through RxLifecycle, so
 * the callback is dropped once the view is detached. The button shows its followed state only
 * after that result arrives, while the tag that the click handler reads is set at once.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.event.FocusTagViewEvent;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MySubTopicCard extends AbstractItemAdapter<FocusTag, MySubTopicCard.MySubTopicHolder> {

    public MySubTopicCard(int viewLayoutId) {
        super(viewLayoutId);
    }

    @Override
    protected MySubTopicHolder newHolder(Context context, ViewGroup container, View view, FocusTag item, int position) {
        return new MySubTopicHolder(view);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup container, final MySubTopicHolder holderData, final FocusTag data, final int position) {
        if (data == null) {
            return;
        }
        // An empty tag name leaves the view's previous text in place.
        if (!TextUtils.isEmpty(data.getTagName())) {
            holderData.nameView.setText(data.getTagName());
        }
        updateSubscribeState(data, holderData);

        holderData.subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                Object dataObj = v.getTag(R.id.my_sub_topic_item);
                if (dataObj != null && dataObj instanceof FocusTag) {
                    // The event is posted first. A fresh follow query then runs only to choose the
                    // report values, and both report calls use that single result.
                    EventBus.getInstance().post(new FocusTagViewEvent(MySubTopicCard.class, (FocusTag) dataObj, holderData.subscribeView));

                    FocusTagManager.getInstance().isTagFollowed(data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleAndroid.bindView(holderData.subscribeView))
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean followed) {
                                    // A followed value of true gives "cancel" and "unsub"; false
                                    // gives "sub" in both reports.
                                    ReportHelper.reportMySubSubButtonClick("my_sub_topic",
                                            followed ? "cancel" : "sub");

                                    ReportHelper.reportFocusTagAction(v.getContext(), data, followed ? "unsub" : "sub",
                                            "my_sub_list");
                                }
                            });
                }
            }
        });
    }

    /**
     * 更新关注状态
     */
    public static void updateSubscribeState(final FocusTag item, final MySubTopicHolder holderData) {
        // Public and static, so a holder can be refreshed from outside the card. bindHolder never
        // passes null, so only other callers reach the INVISIBLE branch.
        if (item != null) {
            holderData.subscribeView.setVisibility(View.VISIBLE);
            holderData.subscribeView.setEnabled(true);
            // The button is made visible and enabled before the answer comes back, so until then
            // it keeps whatever subscribed state it last showed.
            FocusTagManager.getInstance().isTagFollowed(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(holderData.subscribeView))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean followed) {
                            holderData.subscribeView.setSubscribedState(followed, false);
                        }
                    });
            // Set synchronously, so a click between the bind and the query's answer still finds
            // the item.
            holderData.subscribeView.setTag(R.id.my_sub_topic_item, item);
        } else {
            holderData.subscribeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Row views looked up once per inflated item.
     */
    static class MySubTopicHolder extends BaseCardHolder {

        public TextView nameView;
        public SubscribeImageAndBgView subscribeView;

        public MySubTopicHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.my_sub_topic_name_tv);
            subscribeView = (SubscribeImageAndBgView) itemView.findViewById(R.id.my_sub_topic_unsubscribe_iv);
        }
    }
}
