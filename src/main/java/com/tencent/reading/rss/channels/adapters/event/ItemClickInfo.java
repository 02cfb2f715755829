package com.tencent.reading.rss.channels.adapters.event;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 一次列表条目点击：被点的条目和 View、条目类型、所在频道，以及条目 View 的左、上坐标
 * （分别放在 position 和 count 里）。
 */
public class ItemClickInfo {

    public Item item;
    public View itemView;
    public View titleView;
    public int viewType;
    public Channel channel;
    public int position;
    public int count;
}
