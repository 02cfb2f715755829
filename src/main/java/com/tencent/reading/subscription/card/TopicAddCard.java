/*
 * Shows a row whose text view opens FocusTagAddActivity when tapped; the bound FocusEventBase item
 * is never read.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.activity.FocusTagAddActivity;
import com.tencent.reading.subscription.data.FocusEventBase;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class TopicAddCard extends AbstractItemAdapter<FocusEventBase, TopicAddCard.TopicAddHolder> {

    public TopicAddCard(int viewLayoutId) {
        super(viewLayoutId);
    }

    @Override
    protected TopicAddHolder newHolder(Context context, ViewGroup container, View view, FocusEventBase item, int position) {
        return new TopicAddHolder(view);
    }

    @Override
    protected void bindHolder(final Context context, ViewGroup container, TopicAddHolder holderData, FocusEventBase data, int position) {
        // Each bind sets a new listener, which replaces the previous one and captures the context
        // passed to that bind; SafeClickListener routes the tap to onSafeClick.
        holderData.addView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FocusTagAddActivity.startActivity(context, 2);
            }
        });
    }

    static class TopicAddHolder extends BaseCardHolder {

        private TextView addView;

        /**
         * Looks up the row's single text view once per inflated view.
         */
        public TopicAddHolder(View itemView) {
            super(itemView);
            addView = (TextView) itemView.findViewById(R.id.item_my_sub_topic_add_tv);
        }

    }

}
