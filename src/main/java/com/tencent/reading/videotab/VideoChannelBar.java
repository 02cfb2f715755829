/*
 * Video channel bar that takes all its behaviour from VideoChannelBarBase.
 */
package com.tencent.reading.videotab;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.rss.channels.channel.Channel;

import java.util.List;

/**
 * Video模块频道条
 */
public class VideoChannelBar extends VideoChannelBarBase {

    public VideoChannelBar(Context context) {
        super(context);
    }

    public VideoChannelBar(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    public List<Channel> getChannelList() {
        // Same inherited channels list that the base class fills.
        return channels;
    }

}
