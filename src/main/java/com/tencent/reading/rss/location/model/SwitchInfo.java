package com.tencent.reading.rss.location.model;

import com.tencent.reading.house.model.City;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 提示切换城市：定位到的城市和要被替换的本地频道。
 */
public class SwitchInfo {

    public City city;
    public Channel channel;
}
