package com.tencent.reading.rss.channels.adapters.binder;

/**
 * Wraps a channel list item binder without overriding anything, so all of its behaviour comes from
 * DelegatingItemBinder.
 */
public class DefaultChannelBinder extends DelegatingItemBinder<BaseChannelListItemBinder> {
    public DefaultChannelBinder(BaseChannelListItemBinder box) {
        super(box);
    }
}
