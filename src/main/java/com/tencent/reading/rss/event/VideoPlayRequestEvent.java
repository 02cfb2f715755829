package com.tencent.reading.rss.event;

import android.view.View;

import com.tencent.reading.model.pojo.Item;

/**
 * 要求频道 channelId 的列表播放 position 处 itemView 上的视频条目。
 */
public class VideoPlayRequestEvent {

    public String channelId;
    public View itemView;
    public Item item;
    public int position;

    public VideoPlayRequestEvent(String channelId, View itemView, Item item, int position) {
        this.channelId = channelId;
        this.itemView = itemView;
        this.item = item;
        this.position = position;
    }
}
