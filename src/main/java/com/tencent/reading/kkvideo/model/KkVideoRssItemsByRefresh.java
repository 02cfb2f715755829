package com.tencent.reading.kkvideo.model;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;

import java.util.HashMap;
import java.util.List;

/** A video channel's list page; autoPlayNextVideo is the server's switch for playing on. */
public class KkVideoRssItemsByRefresh extends RssItemsByRefresh {
    private static final long serialVersionUID = 1L;

    public int autoPlayNextVideo;
    public List<Item> newslist;
    public HashMap<String, VideosEntity> videos;

    public boolean isResultEmpty() {
        return newslist == null || newslist.isEmpty();
    }

    /** The channel list reads a page's items through this; the server's list is this class's own field. */
    @Override
    public Item[] getNewslist() {
        return newslist != null ? newslist.toArray(new Item[0]) : super.getNewslist();
    }
}
