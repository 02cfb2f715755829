/*
 * Inflates a label row for YouMayLikeLabelInfo items. The holder finds the single label view once.
 * Binding writes nothing to it, so the row shows whatever its layout defines, whatever data it is
 * given.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.data.YouMayLikeLabelInfo;
import com.tencent.readingplus.R;

public class YouMayLikeLabelCard extends AbstractItemAdapter<YouMayLikeLabelInfo, YouMayLikeLabelCard.LabelHolder> {

    public YouMayLikeLabelCard(int bindingCondition) {
        super(R.layout.item_you_may_like_lable);
    }

    @Override
    protected LabelHolder newHolder(Context context, ViewGroup parent, View itemView, YouMayLikeLabelInfo data, int position) {
        return new LabelHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, LabelHolder holder, YouMayLikeLabelInfo data, int position) {
    }

    /**
     * Keeps a reference to the label text view found when the row is inflated.
     */
    static class LabelHolder extends BaseCardHolder {

        public TextView labelView;

        public LabelHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.label_tv);
        }
    }
}
