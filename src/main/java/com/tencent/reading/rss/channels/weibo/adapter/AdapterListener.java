package com.tencent.reading.rss.channels.weibo.adapter;

/**
 * 卡片 adapter 点击上报时带上的来源：所在列表名、来源页和频道。
 */
public class AdapterListener {

    public String name;
    public String source;
    public String channel;
}
