/*
 * Wraps another source and forwards every call to it except getId, which returns a fixed id, so
 * the wrapped channel, key and extra are reused under that id.
 */
package com.tencent.reading.rss.channels.source;

import android.content.Context;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 视频频道, id固定为"kb_video_all"
 */
public class VideoChannelSource implements ChannelSource {

    private ChannelSource delegate;

    public VideoChannelSource(ChannelSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public Channel getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getSourceKey() {
        return delegate.getSourceKey();
    }

    @Override
    public String getExtra() {
        return delegate.getExtra();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public ChannelSource getFallback() {
        return delegate.getFallback();
    }

    @Override
    public String getId() {
        // The delegate's own id is never consulted.
        return "kb_video_all";
    }
}
