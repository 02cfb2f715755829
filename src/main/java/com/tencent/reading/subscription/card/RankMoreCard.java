/*
 * Shows a fixed "more" row in a rank list, with all of its content coming from the layout.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.data.RankListMoreInfo;
import com.tencent.readingplus.R;

public class RankMoreCard extends AbstractItemAdapter<RankListMoreInfo, RankMoreCard.RankMoreHolder> {

    public RankMoreCard(int viewLayoutId) {
        // The layout is always item_rank_list_more_info, whatever id is passed.
        super(R.layout.item_rank_list_more_info);
    }

    @Override
    protected RankMoreHolder newHolder(Context context, ViewGroup container, View view, RankListMoreInfo item, int position) {
        return new RankMoreHolder(view);
    }

    /**
     * Binding changes nothing, so the row looks the same for every RankListMoreInfo item.
     */
    @Override
    protected void bindHolder(Context context, ViewGroup container, RankMoreHolder holderData, RankListMoreInfo data, int position) {
        //do noting
    }

    static class RankMoreHolder extends BaseCardHolder {

        public TextView moreView;

        /**
         * Looks up the more text view once per inflated row.
         */
        public RankMoreHolder(View itemView) {
            super(itemView);
            moreView = (TextView) itemView.findViewById(R.id.more_tv);
        }

    }
}
