/*
 * Shows a category heading row in a rank list from a RankListLableInfo item.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.data.RankListLableInfo;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class RankLabelCard extends AbstractItemAdapter<RankListLableInfo, RankLabelCard.RankLabelHolder> {

    /**
     * The layout is always item_rank_list_lable; the id passed in is not used.
     */
    public RankLabelCard(int viewLayoutId) {
        super(R.layout.item_rank_list_lable);
    }

    @Override
    protected RankLabelHolder newHolder(Context context, ViewGroup container, View view, RankListLableInfo item, int position) {
        return new RankLabelHolder(view);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup container, RankLabelHolder holderData, RankListLableInfo data, int position) {
        if (data == null) {
            return;
        }

        // The heading is written only when mediaCategory is set, but the text shown is the item's
        // name passed through StringUtils.clean. Otherwise the view keeps its previous text.
        if (data.mediaCategory != null) {
            holderData.categoryView.setText(StringUtils.clean(data.name));
        }
    }

    /**
     * Holds the single category text view.
     */
    static class RankLabelHolder extends BaseCardHolder {

        public TextView categoryView;

        public RankLabelHolder(View itemView) {
            super(itemView);
            categoryView = (TextView) itemView.findViewById(R.id.category_tv);
        }

    }
}
