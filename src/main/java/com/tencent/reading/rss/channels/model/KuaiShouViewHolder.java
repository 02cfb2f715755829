package com.tencent.reading.rss.channels.model;

import android.view.View;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.readingplus.R;

/**
 * 快手小视频卡片的 ViewHolder：封面、标题、播放数、推荐理由和更多按钮。
 */
public class KuaiShouViewHolder extends BaseCardHolder {

    public View rootView;
    public AsyncImageView coverImage;
    public View titleContainer;
    public TextView titleText;
    public View playCountContainer;
    public TextView playCountText;
    public TextView algNameText;
    public View moreButton;

    private int position;

    public KuaiShouViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        coverImage = (AsyncImageView) itemView.findViewById(R.id.kuaishou_cover_image);
        titleContainer = itemView.findViewById(R.id.kuaishou_title_container);
        titleText = (TextView) itemView.findViewById(R.id.kuaishou_title_text);
        playCountContainer = itemView.findViewById(R.id.kuaishou_play_count_container);
        playCountText = (TextView) itemView.findViewById(R.id.kuaishou_play_count_text);
        algNameText = (TextView) itemView.findViewById(R.id.kuaishou_alg_name_text);
        moreButton = itemView.findViewById(R.id.kuaishou_more_button);
    }

    /**
     * 卡片在列表里的位置（view 类型）。
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
