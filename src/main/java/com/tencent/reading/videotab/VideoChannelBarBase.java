/*
 * Channel bar for the video tab. It fills the inherited channels list from the VideoChannelManager
 * singleton, turns off tips on every item it creates, and reports its tab key as "video".
 */
package com.tencent.reading.videotab;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.rss.titlebar.ChannelItem;

import java.util.List;

/**
 * Video模块频道条公共基类
 */
public abstract class VideoChannelBarBase extends ChannelBarBase {

    public VideoChannelBarBase(Context context) {
        super(context);
        // Stores the passed context in the inherited context field once the superclass constructor
        // has run.
        this.context = context;
    }

    public VideoChannelBarBase(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
    }

    public VideoChannelBarBase(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        this.context = context;
    }

    @Override
    protected void initChannelList() {
        // Keeps the list reference the manager returns, so getChannelList hands back that same
        // object.
        channels = VideoChannelManager.getInstance().getChannelList();
    }

    @Override
    protected ChannelItem createChannelItem(Channel obj, int i, int j) {
        ChannelItem item = super.createChannelItem(obj, i, j);
        // Tips are switched off for every item, whatever the superclass set.
        item.setNeedShowTips(false);
        return item;
    }

    @Override
    public List<Channel> getChannelList() {
        return channels;
    }

    @Override
    public String getMyTab() {
        return "video";
    }
}
