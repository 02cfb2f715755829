/*
 * Holds the views of one recommend card row. Every field stays null until findViews runs, which
 * RecommendCardAdapter does right after constructing the holder.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.readingplus.R;

public class RecommendCardHolder extends BaseCascadeViewHolder {

    View headerTitle;
    TextView sourceText;
    ImageView vIcon;
    TextView dateText;
    AsyncImageBroderView mediaIcon;
    SubscribeImageView subscribeButton;
    TextView reasonText;

    public RecommendCardHolder(View itemView) {
        super(itemView);
    }


    /**
     * Casts each view to its expected widget type. A layout whose id points at a different widget
     * fails here with a ClassCastException rather than later during binding.
     */
    public void findViews() {
        headerTitle = itemView.findViewById(R.id.comment_list_view_header_title_text);
        sourceText = (TextView) itemView.findViewById(R.id.comment_list_view_header_source_qie);
        dateText = (TextView) itemView.findViewById(R.id.comment_list_view_header_date_qie);
        vIcon = (ImageView) itemView.findViewById(R.id.v_icon);
        mediaIcon = (AsyncImageBroderView) itemView.findViewById(R.id.comment_list_media_icon_qie);
        subscribeButton = (SubscribeImageView) itemView.findViewById(R.id.iv_media_card_sub_btn);
        reasonText = (TextView) itemView.findViewById(R.id.recommend_reason);
    }
}
