package com.tencent.reading.rss.feedlist.view;

public class FeedViewHolder {
}
