/*
 * Binds one followed item in the qa section of the subscription list. The title is shown when
 * present, and the follow button reflects FollowManager's state for the item's id. The item is
 * stored as a tag on the button. A click reads it back, posts an ItemViewEvent carrying the item
 * and the button, and reports the button click.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.event.ItemViewEvent;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class MySubQaCard extends AbstractItemAdapter<Item, MySubQaCard.MySubQaHolder> {

    public MySubQaCard(int viewLayoutId) {
        super(viewLayoutId);
    }

    @Override
    protected MySubQaHolder newHolder(Context context, ViewGroup container, View view, Item item, int position) {
        return new MySubQaHolder(view);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup container, final MySubQaHolder holderData, final Item data, final int position) {
        if (data == null) {
            return;
        }
        // An empty title leaves the text view's current text in place.
        if (!TextUtils.isEmpty(data.getTitle())) {
            holderData.titleView.setText(data.getTitle());
        }
        updateSubscribeState(data, holderData);

        holderData.subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Reads back the item that updateSubscribeState stored under R.id.my_sub_qa_item;
                // a missing tag or any other value is ignored.
                Object dataObj = v.getTag(R.id.my_sub_qa_item);
                if (dataObj != null && dataObj instanceof Item) {
                    EventBus.getInstance().post(new ItemViewEvent(MySubTopicCard.class, (Item) dataObj, holderData.subscribeView));
                    // The report checks follow state by the bound item's id when the click runs:
                    // "cancel" if it is followed, otherwise "sub".
                    ReportHelper.reportMySubSubButtonClick("my_sub_qa",
                            FollowManager.getInstance().isFollowed(data.getId()) ? "cancel" : "sub");
                }
            }
        });
    }

    /**
     * 更新关注状态
     */
    private void updateSubscribeState(Item item, MySubQaHolder holderData) {
        // Runs synchronously on the caller's thread. Because it is private, only bindHolder calls
        // it, and bindHolder returns early on null, so the INVISIBLE branch is not reached from
        // this class.
        if (item != null) {
            boolean followed = FollowManager.getInstance().isFollowed(item.getId());
            holderData.subscribeView.setEnabled(true);
            holderData.subscribeView.setVisibility(View.VISIBLE);
            holderData.subscribeView.setSubscribedState(followed, false);
            holderData.subscribeView.setTag(R.id.my_sub_qa_item, item);
        } else {
            holderData.subscribeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Caches the title and follow-button views of one inflated row.
     */
    static class MySubQaHolder extends BaseCardHolder {
        public TextView titleView;
        public SubscribeImageAndBgView subscribeView;

        public MySubQaHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.my_sub_qa_name_tv);
            subscribeView = (SubscribeImageAndBgView) itemView.findViewById(R.id.my_sub_qa_unsubscribe_iv);
        }
    }
}
