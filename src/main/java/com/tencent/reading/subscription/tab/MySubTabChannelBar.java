package com.tencent.reading.subscription.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.videotab.VideoChannelBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of the followed-content page; its channels come from SubscriptionTabManager
 * through setChannelList, not from the bar's own list.
 */
public class MySubTabChannelBar extends VideoChannelBar {
    private List<Channel> subChannels;

    public MySubTabChannelBar(Context context) {
        super(context);
    }

    public MySubTabChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect at the next initialize(). A null list becomes an empty one.
     */
    public void setChannelList(List<Channel> channelList) {
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        subChannels = channels = channelList;
    }

    @Override
    protected void initChannelList() {
        channels = subChannels;
    }

    @Override
    protected void subscribeNavigateEvents() {
    }

    @Override
    public String getMyTab() {
        return "follow";
    }
}
