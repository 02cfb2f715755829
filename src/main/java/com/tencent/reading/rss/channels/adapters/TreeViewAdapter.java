package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * Ties an expandable list to the channel list adapter that draws its child rows. The expandable
 * adapter keeps the groups; the rows, in flat order, are the channel adapter's items.
 */
public class TreeViewAdapter {

    private final ChannelListAdapter adapter;

    /**
     * The channel adapter must already be attached to the list view.
     */
    public TreeViewAdapter(Context context, ExpandableListView listView, ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public ChannelListAdapter getAdapter() {
        return adapter;
    }
}
