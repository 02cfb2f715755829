/*
 * Wraps a BaseChannelListItemBinder. Its bindItem only forwards to DelegatingItemBinder, so any
 * binding behaviour comes from that superclass.
 */
package com.tencent.reading.rss.channels.adapters.binder.wrapper;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.DelegatingItemBinder;

public class ChannelBinderWrapper extends DelegatingItemBinder<BaseChannelListItemBinder> {

    public ChannelBinderWrapper(BaseChannelListItemBinder binder) {
        super(binder);
    }

    @Override
    public void bindItem(Item item, final int position) {
        super.bindItem(item, position);
    }
}
