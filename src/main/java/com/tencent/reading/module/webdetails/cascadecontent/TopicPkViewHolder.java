/*
 * Holds the views of one topic PK card, found once by id when the holder is made, so the adapter
 * can bind the PK view, two comment views and the topic link without searching the layout again.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;

import com.tencent.readingplus.R;

public class TopicPkViewHolder extends BaseCascadeViewHolder {
    public View divider;
    public View goToTopicLayout;
    public PkCommentView firstCommentView;
    public PkCommentView secondCommentView;
    public TopicPkView topicPkView;
    public View middleDivider;

    public TopicPkViewHolder(View view) {
        super(view);
        initViews();
    }

    /**
     * A view missing from the layout leaves its field null.
     */
    private void initViews() {
        this.firstCommentView = (PkCommentView) this.itemView.findViewById(R.id.pk_first_comment);
        this.secondCommentView = (PkCommentView) this.itemView.findViewById(R.id.pk_second_comment);
        this.topicPkView = (TopicPkView) this.itemView.findViewById(R.id.pk_view);
        this.goToTopicLayout = this.itemView.findViewById(R.id.goto_topic_layout);
        this.divider = this.itemView.findViewById(R.id.divider);
        this.middleDivider = this.itemView.findViewById(R.id.middle_divider);
    }
}
