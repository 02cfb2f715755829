package com.tencent.reading.rss.feedlist.cell;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;

/**
 * The holder for every list result that is not a video cache: only the wrapper's own data.
 */
public class DefaultChannelListAdapter extends ChannelListHolder {

    public DefaultChannelListAdapter(ChannelListResultWrapper wrapper) {
        super(wrapper);
    }
}
