/*
 * Opens an item's detail page when a launch event targets the channel a formatter shows, using the
 * formatter's host context and channel id. The formatter is held weakly, and events are ignored
 * once it is collected.
 */
package com.tencent.reading.rss.channels.weibo.event.handler;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.formatter.BaseRssContentFormatter;
import com.tencent.reading.rss.channels.weibo.event.ChannelLaunchEvent;

import java.lang.ref.WeakReference;

public class ChannelLaunchHandler extends BaseEventSubscriber<ChannelLaunchEvent> {

    private WeakReference<BaseRssContentFormatter> formatterRef;

    public ChannelLaunchHandler(BaseRssContentFormatter formatter) {
        this.formatterRef = new WeakReference<>(formatter);
    }

    @Override
    public boolean shouldHandle(ChannelLaunchEvent event) {
        if (event == null || this.formatterRef == null || this.formatterRef.get() == null) {
            return false;
        }
        return isCurrentChannel(event.channel);
    }

    @Override
    public boolean handle(ChannelLaunchEvent event) {
        BaseRssContentFormatter formatter = this.formatterRef != null ? this.formatterRef.get() : null;
        if (formatter == null) {
            return false;
        }
        // Without an adapter callback the launch is declined and handle returns false, even though
        // the formatter is still alive.
        if (formatter.getAdapterCallback() == null) {
            return false;
        }
        // Item, extras, position and source all come from the event; only the host context and
        // channel id come from the formatter.
        ChannelItemUtils.openItemDetail(formatter.getHostContext(), event.item, event.extras, event.position, event.source, formatter.getChannelId());
        return true;
    }

    private boolean isCurrentChannel(Channel channel) {
        return (this.formatterRef == null || channel == null || this.formatterRef.get() == null || !channel.equals(this.formatterRef.get().getChannel())) ? false : true;
    }
}
