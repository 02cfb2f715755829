/*
 * Ties the feed adapter base to a ListView and to pull-refresh item visibility callbacks, adding
 * nothing of its own.
 */
package com.tencent.reading.ui.adapter;

import android.widget.ListView;

import com.tencent.reading.rss.feedlist.BaseFeedAdapter;
import com.tencent.reading.ui.view.PullRefreshListView;

public abstract class PullRefreshListAdapter<T> extends BaseFeedAdapter<ListView, T>
        implements PullRefreshListView.ItemVisibleListener {

}
