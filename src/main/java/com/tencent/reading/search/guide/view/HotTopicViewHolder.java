/*
 * Binds a header row of the hot-search list holding two title texts and an optional divider above
 * them. The owner fills the texts with setTitles and toggles the divider with setTopLineVisible.
 */
package com.tencent.reading.search.guide.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

public class HotTopicViewHolder extends RecyclerView.ViewHolder {
    public TextView leftTitle;
    public TextView rightTitle;
    public View topLine;

    public HotTopicViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    private void bindViews() {
        topLine = itemView.findViewById(R.id.search_guide_hot_topic_top_line);
        leftTitle = (TextView) itemView.findViewById(R.id.search_guide_hot_topic_left_title);
        rightTitle = (TextView) itemView.findViewById(R.id.search_guide_hot_topic_right_title);
    }

    public void setTitles(String leftText, String rightText) {
        leftTitle.setText(leftText);
        rightTitle.setText(rightText);
    }

    public void setTopLineVisible(boolean visible) {
        // If the layout lacks the divider view, the lookup yields null and the call does nothing.
        if (topLine == null) {
            return;
        }
        if (visible) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the line's space, so the titles move up. INVISIBLE would keep the
            // gap.
            topLine.setVisibility(View.GONE);
        }
    }
}
