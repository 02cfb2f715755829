/*
 * Groups a list of channels with one current channel in two public, mutable fields that are
 * assigned directly, with no copying or checks.
 */
package com.tencent.reading.video.immersive.flimtv.data;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.CollectionUtils;

import java.util.List;

public class ChannelState {

    public List<Channel> channels;
    public Channel channel;

    /** 频道列表非空且当前频道存在时有效 */
    public boolean isValid(){
        return !CollectionUtils.isEmpty(channels) && channel != null;
    }

}
