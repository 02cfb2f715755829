package com.tencent.reading.rss.feedlist.view;

import com.tencent.reading.videotab.card.CommonActionListener;

/**
 * The tag of a feed row that can play a video: gives the holder the video plays in.
 */
public interface FeedViewHolder {

    CommonActionListener getVideoHolder();
}
