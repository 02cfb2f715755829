package com.tencent.reading.articlehistory.readhistory.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;

/**
 * A pull-to-refresh list whose rows are grouped under headers. Each section's first row shows its
 * header; with sticky headers on, the header of the section at the top stays pinned over the list.
 */
public class StickyListHeadersListView extends FrameLayout {

    public PullToRefreshFrameLayout pullToRefreshLayout;

    private PullRefreshListView listView;

    private ReadHistoryAdapterApi adapter;

    private boolean areHeadersSticky = true;

    private boolean drawingListUnderStickyHeader = true;

    private View stickyHeader;

    private long stickyHeaderId = -1L;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pullToRefreshLayout = new PullToRefreshFrameLayout(context, false, true, false, false, false);
        addView(this.pullToRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.listView = this.pullToRefreshLayout.getPullToRefreshListView();
        this.listView.setOnScrollPositionListener(new PullRefreshListView.ScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader(firstVisibleItem);
            }

            @Override
            public void onScrolled(AbsListView listView, int dx, int dy) {
            }
        });
    }

    public void setAdapter(ReadHistoryAdapterApi adapter) {
        this.adapter = adapter;
        this.stickyHeaderId = -1L;
        removeStickyHeader();
        this.listView.setAdapter(new WrapperAdapter(adapter));
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
        if (!areHeadersSticky) {
            removeStickyHeader();
        } else {
            updateStickyHeader(this.listView.getFirstVisiblePosition());
        }
    }

    /**
     * With false, the list starts below the pinned header instead of scrolling under it.
     */
    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
        updateListTop();
    }

    private void updateStickyHeader(int firstVisibleItem) {
        if (this.adapter == null || !this.areHeadersSticky) {
            return;
        }
        int position = firstVisibleItem - this.listView.getHeaderViewsCount();
        if (position < 0 || position >= this.adapter.getCount()) {
            removeStickyHeader();
            return;
        }
        long headerId = this.adapter.getHeaderId(position);
        if (this.stickyHeader == null || headerId != this.stickyHeaderId) {
            View header = this.adapter.getHeaderView(position, this.stickyHeader, this);
            if (header != this.stickyHeader) {
                removeStickyHeader();
                this.stickyHeader = header;
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            this.stickyHeaderId = headerId;
            updateListTop();
        }
        // The next section's header pushes the pinned one up as it reaches the top.
        int offset = 0;
        View second = this.listView.getChildAt(1);
        if (second instanceof WrapperView && ((WrapperView) second).hasHeader() && this.stickyHeader.getHeight() > 0) {
            offset = Math.min(0, second.getTop() - this.stickyHeader.getHeight());
        }
        this.stickyHeader.setTranslationY(offset);
    }

    private void removeStickyHeader() {
        if (this.stickyHeader != null) {
            removeView(this.stickyHeader);
            this.stickyHeader = null;
            this.stickyHeaderId = -1L;
            updateListTop();
        }
    }

    private void updateListTop() {
        int top = 0;
        if (!this.drawingListUnderStickyHeader && this.stickyHeader != null) {
            if (this.stickyHeader.getMeasuredHeight() == 0) {
                this.stickyHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            top = this.stickyHeader.getMeasuredHeight();
        }
        this.pullToRefreshLayout.setPadding(0, top, 0, 0);
    }

    /**
     * Wraps each row of the given adapter in a WrapperView that adds the section header to the
     * section's first row.
     */
    private class WrapperAdapter extends BaseAdapter {

        private final ReadHistoryAdapterApi delegate;

        WrapperAdapter(ReadHistoryAdapterApi delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    stickyHeaderId = -1L;
                    updateStickyHeader(listView.getFirstVisiblePosition());
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return this.delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return this.delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return this.delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return this.delegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return this.delegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return this.delegate.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return this.delegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return this.delegate.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            View item = this.delegate.getView(position, wrapper.getItem(), wrapper);
            View header = null;
            if (position == 0 || this.delegate.getHeaderId(position) != this.delegate.getHeaderId(position - 1)) {
                header = this.delegate.getHeaderView(position, wrapper.getHeader(), wrapper);
            }
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
