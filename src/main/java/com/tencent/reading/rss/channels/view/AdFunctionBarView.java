package com.tencent.reading.rss.channels.view;

import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.feedlist.view.FeedListView;

/**
 * 列表条目底部的功能条：频道名、时间、评论数、两个标签和不感兴趣按钮。
 */
public interface AdFunctionBarView {

    void setTag1(FeedListView tag);

    void setTag2(FeedListView tag);

    void setTime(String time);

    void setChannelName(String channelName);

    void setCommentOrLiveCount(String count, String text);

    TextView getTimeTextView();

    View getDislikeView();

    void hideTags();

    /**
     * 把媒体卡片（合作方标签）画到功能条上。
     *
     * @return 画出了卡片时为 true
     */
    boolean bindCardAd(RssCatListItem item, int position, int iconType);
}
