/*
 * A pull-to-refresh list for video feeds. It fans scroll events out to several listeners, wraps
 * suitable adapters so items can be inserted at a position, and limits the footer reload button.
 * setAdapter records a VideoFeedPresenter. It wraps an adapter whose innermost wrapped adapter is
 * a VideoEventListener in InsertableAdapterWrapper, which insertItems requires. addMoreCount is
 * shared between the footer logic and the scroll dispatcher, which resets it.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.videotab.VideoTabChannel.DataChangedListener;
import com.tencent.reading.kkvideo.widget.adapter.AdapterWrapper;
import com.tencent.reading.kkvideo.widget.adapter.InsertableAdapterWrapper;
import com.tencent.reading.kkvideo.widget.listener.VideoEventListener;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.feedlist.factory.VideoFeedPresenter;
import com.tencent.reading.ui.view.PullRefreshListView;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class VideoPullRefreshListView extends PullRefreshListView {


    /**
     * Counts consecutive footer updates without tips. It resets when tips are shown or when a
     * scroll leaves items below the visible range.
     */
    public int addMoreCount = 0;
    private InsertableAdapterWrapper<Object> insertableAdapter;

    public VideoFeedPresenter getVideoAdapter() {
        return videoAdapter;
    }

    public VideoFeedPresenter videoAdapter;
    private final ScrollDispatcher scrollDispatcher = new ScrollDispatcher();

    public VideoPullRefreshListView(Context context) {
        this(context, null);
    }

    public VideoPullRefreshListView(Context context, AttributeSet attrs) {
        // The default style is the platform's listViewStyle attribute, resolved by name.
        this(context, attrs, Resources.getSystem().getIdentifier("listViewStyle", "attr", "android"));
    }

    public VideoPullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The superclass only ever holds the dispatcher; external listeners are added to it
        // through the override below.
        super.setOnScrollListener(scrollDispatcher);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        scrollDispatcher.addListener(onScrollListener);
    }

    @Override
    public void setFootViewAddMore(boolean b, boolean showFooterTips, boolean showReloadButton) {
        if (!showFooterTips) {
            addMoreCount++;
        } else {
            addMoreCount = 0;
        }
        if (addMoreCount <= 3) {
            super.setFootViewAddMore(b, showFooterTips, showReloadButton);
        } else {
            super.setFootViewAddMore(b, showFooterTips, false);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Recorded even if the adapter also gets wrapped below.
        if (adapter instanceof VideoFeedPresenter) {
            videoAdapter = (VideoFeedPresenter) adapter;
        }
        if (adapter instanceof BaseAdapter) {
            BaseAdapter base = (BaseAdapter) adapter;
            // Unwraps only to test the innermost adapter; the new wrapper is built around the
            // outer adapter passed in.
            while (base instanceof AdapterWrapper) {
                base = ((AdapterWrapper) base).getWrapped();
            }
            if (base instanceof VideoEventListener) {
                insertableAdapter = new InsertableAdapterWrapper<Object>((BaseAdapter) adapter);
                insertableAdapter.attachTo(this);
                adapter = insertableAdapter;
            }
        }
        super.setAdapter(adapter);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Inserts through the wrapper, then reports the same position and items to the data-changed
     * listener.
     */
    public void insertItemsAndNotify(int pos,
                                     HashMap<String, VideosEntity> dataMap,
                                     RssChangeInfo rssChangeInfo,
                                     Item... items) {
        insertItems(pos, items);
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(pos, dataMap, rssChangeInfo, items);
        }
    }

    public void insertItems(int pos, Item... items) {
        // Throws unless an earlier setAdapter installed the insertable wrapper.
        if (null == insertableAdapter) {
            throw new IllegalStateException("Adapter should implement Insertable!");
        }
        insertableAdapter.insert(pos, items);
    }

    /**
     * Unlike insertItems, this goes through the VideoFeedPresenter. Without a presenter the list
     * is left unchanged, but the listener is still notified.
     */
    public void updateItems(int pos,
                            HashMap<String, VideosEntity> dataMap,
                            RssChangeInfo rssChangeInfo, Item... items) {
        if (getVideoAdapter() != null) {
            getVideoAdapter().insertItems(getVideoAdapter().wrapItems(Arrays.asList(items)), pos);
            getVideoAdapter().notifyDataSetChanged();
        }
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(pos, dataMap, rssChangeInfo, items);
        }
    }

    @Override
    public boolean startUpdateImmediate(boolean showRefresh, String s) {
        return super.startUpdateImmediate(showRefresh, s);
    }


    /**
     * The listeners sit in a HashSet, so dispatch order is not defined.
     */
    private class ScrollDispatcher implements AbsListView.OnScrollListener {
        private final Collection<OnScrollListener> listeners = new HashSet<OnScrollListener>();

        public ScrollDispatcher() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Iterator<OnScrollListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Iterator<OnScrollListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }


            // This is the number of items after the last visible one. Example: total 20, first 10,
            // visible 5 gives 5, which resets the count. At the list end it is 0 and the count is
            // kept.
            int lastItemIdx = totalItemCount - firstVisibleItem - visibleItemCount;
            if (lastItemIdx > 0) {
                addMoreCount = 0;


            }
        }

        public void addListener(OnScrollListener listener) {
            listeners.add(listener);
        }
    }

    private DataChangedListener dataChangedListener;

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    /**
     * Looks the item's id up in the presenter's videos map. It returns false when there is no
     * presenter or no map.
     */
    public boolean containsItem(Item item) {
        if (videoAdapter == null || videoAdapter.getVideosMap() == null) {
            return false;
        }
        return videoAdapter.getVideosMap().containsKey(item.getId());
    }

}
