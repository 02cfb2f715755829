/*
 * Refreshes a formatter's list when a channel event names the channel that formatter shows. The
 * formatter is held weakly, so once it is collected every event is ignored and handle returns
 * false.
 */
package com.tencent.reading.rss.channels.weibo.event.handler;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.formatter.BaseRssContentFormatter;
import com.tencent.reading.rss.channels.weibo.event.ChannelEvent;

import java.lang.ref.WeakReference;

public class ChannelEventHandler extends BaseEventSubscriber<ChannelEvent> {

    private WeakReference<BaseRssContentFormatter> formatterRef;

    public ChannelEventHandler(BaseRssContentFormatter formatter) {
        this.formatterRef = new WeakReference<>(formatter);
    }

    @Override
    public boolean shouldHandle(ChannelEvent event) {
        if (event == null || this.formatterRef == null || this.formatterRef.get() == null) {
            return false;
        }
        return isCurrentChannel(event.channel);
    }

    @Override
    public boolean handle(ChannelEvent event) {
        BaseRssContentFormatter formatter = this.formatterRef != null ? this.formatterRef.get() : null;
        if (formatter == null) {
            return false;
        }
        formatter.notifyListChanged();
        return true;
    }

    private boolean isCurrentChannel(Channel channel) {
        // Matching uses Channel.equals against the formatter's current channel; a null event
        // channel never matches.
        return (this.formatterRef == null || channel == null || this.formatterRef.get() == null || !channel.equals(this.formatterRef.get().getChannel())) ? false : true;
    }
}
