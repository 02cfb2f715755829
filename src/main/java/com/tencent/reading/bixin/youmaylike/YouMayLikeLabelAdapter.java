/*
 * Adapter that inflates bixin_item_you_may_like_lable for each YouMayLikeLabelInfo and wraps the
 * view in a LabelViewHolder, which looks up the label_tv text view once. bindHolder makes each
 * label item span the full width of a staggered grid.
 */
package com.tencent.reading.bixin.youmaylike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.data.YouMayLikeLabelInfo;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.tencent.readingplus.R;

public class YouMayLikeLabelAdapter extends AbstractItemAdapter<YouMayLikeLabelInfo, YouMayLikeLabelAdapter.LabelViewHolder> {

    public YouMayLikeLabelAdapter(int spanCount) {
        super(R.layout.bixin_item_you_may_like_lable);
    }

    @Override
    protected LabelViewHolder newHolder(Context context, ViewGroup parent, View itemView, YouMayLikeLabelInfo data, int position) {
        return new LabelViewHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, LabelViewHolder holder, YouMayLikeLabelInfo data, int position) {
        // The cast expects the list to use StaggeredGridLayoutManager. The null check skips a view
        // that has no layout params yet.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (lp != null) {
            lp.setFullSpan(true);
        }
    }

    static class LabelViewHolder extends BaseCardHolder {

        public TextView labelText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.label_tv);
        }
    }
}
