package com.tencent.reading.bixin.youmaylike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.data.SubscriptionData;
import com.tencent.readingplus.R;

/**
 * Lays out the heading card of the "you may like" part of the bixin subscription list, across the
 * whole row. The spanCount argument is not used.
 */
public class YouMayLikeCardAdapter extends AbstractItemAdapter<SubscriptionData, YouMayLikeCardAdapter.CardViewHolder> {

    public YouMayLikeCardAdapter(int spanCount) {
        super(R.layout.bixin_item_you_may_like_card);
    }

    @Override
    protected CardViewHolder newHolder(Context context, ViewGroup parent, View itemView, SubscriptionData data, int position) {
        return new CardViewHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, CardViewHolder holder, SubscriptionData data, int position) {
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (lp != null) {
            lp.setFullSpan(true);
        }
        holder.titleText.setText(data != null ? data.title : "");
    }

    static class CardViewHolder extends BaseCardHolder {

        public TextView titleText;

        public CardViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.you_may_like_card_title);
        }
    }
}
