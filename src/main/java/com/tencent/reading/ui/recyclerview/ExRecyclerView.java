/*
 * Keeps header and footer views in two lists owned by the view and mirrors each change into the
 * attached BaseRecyclerAdapter, so headers and footers added before an adapter exists, or before
 * the adapter is swapped, are replayed into it by setAdapter. It also reports visible positions
 * for linear and staggered layout managers. These feed an exposure subscription that forwards
 * scroll events to an ExposureCallback until the returned Subscription is unsubscribed.
 */
package com.tencent.reading.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.rapidview.container.ExposureCallback;
import com.tencent.reading.rapidview.container.ExposureListView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscription;

public class ExRecyclerView extends RecyclerView implements ExposureListView {
    /**
     * Source of truth for headers and footers, kept even with no adapter attached; the adapter's
     * own lists are rebuilt from these in setAdapter.
     */
    ArrayList<View> headerViews;
    ArrayList<View> footerViews;

    public ExRecyclerView(Context context) {
        super(context);
        this.headerViews = new ArrayList<>();
        this.footerViews = new ArrayList<>();
    }

    public ExRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.headerViews = new ArrayList<>();
        this.footerViews = new ArrayList<>();
    }

    public ExRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.headerViews = new ArrayList<>();
        this.footerViews = new ArrayList<>();
    }

    /**
     * Returns null when no adapter is attached; otherwise the cast cannot fail, because setAdapter
     * rejects every other adapter type.
     */
    public BaseRecyclerAdapter getRecyclerAdapter() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return null;
        }
        return (BaseRecyclerAdapter) getAdapter();
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public void setAdapter(Adapter adapter) {
        // A null adapter also fails this instanceof check, so setAdapter(null) throws instead of
        // detaching the adapter.
        if (adapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter) adapter;
            // The adapter is emptied first so that views it already held are not added a second
            // time when the saved lists are replayed in order.
            baseRecyclerAdapter.clearHeaders();
            baseRecyclerAdapter.clearFooters();
            Iterator<View> it = this.headerViews.iterator();
            while (it.hasNext()) {
                baseRecyclerAdapter.addHeaderView(it.next());
            }
            Iterator<View> it2 = this.footerViews.iterator();
            while (it2.hasNext()) {
                baseRecyclerAdapter.addFooterView(it2.next());
            }
            // The super call comes after the replay, so the adapter already holds its headers and
            // footers when RecyclerView attaches it.
            super.setAdapter(adapter);
            return;
        }
        throw new IllegalArgumentException("adapter must be BaseRecyclerAdapter");
    }

    public void addHeaderView(View view) {
        // A view already in the list is ignored, so repeated calls never add the same header twice
        // to the list or to the adapter.
        if (this.headerViews.contains(view)) {
            return;
        }
        this.headerViews.add(view);
        // With no adapter yet, the view is only stored; setAdapter adds it later.
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if (this.footerViews.contains(view)) {
            return;
        }
        this.footerViews.add(view);
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.addFooterView(view);
        }
    }

    public void clearHeaderViews() {
        this.headerViews.clear();
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.clearHeaders();
        }
    }

    public void clearFooterViews() {
        this.footerViews.clear();
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.clearFooters();
        }
    }

    public void removeHeaderView(View view) {
        this.headerViews.remove(view);
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.removeHeaderView(view);
        }
    }

    public void removeFooterView(View view) {
        this.footerViews.remove(view);
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.removeFooterView(view);
        }
    }

    /**
     * Clears the local lists and the adapter's headers and footers through the two clear methods,
     * then also calls the adapter's clearAll.
     */
    public void clearAllHeaderAndFooterViews() {
        clearHeaderViews();
        clearFooterViews();
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.clearAll();
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        int i2 = 0;
        // With no layout manager, or one of another type, the result stays 0.
        if (layoutManager instanceof LinearLayoutManager) {
            i2 = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            i2 = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] iArr = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(iArr);
            i2 = 0;
            // A staggered layout reports one first position per span, and the smallest is taken:
            // spans reporting {4, 2, 5} give 2.
            for (int i3 = 0; i3 < iArr.length; i3++) {
                if (i3 == 0 || iArr[i3] < i2) {
                    i2 = iArr[i3];
                }
            }
        }
        return i2;
    }

    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        int i2 = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            i2 = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            i2 = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] iArr = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(iArr);
            // The largest last position across spans wins, starting from 0: spans reporting {7, 9}
            // give 9.
            i2 = 0;
            for (int i3 = 0; i3 < iArr.length; i3++) {
                if (iArr[i3] > i2) {
                    i2 = iArr[i3];
                }
            }
        }
        return i2;
    }

    public int getCount() {
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            return recyclerAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * Reads the adapter's count when one is attached, otherwise the size of the pending local
     * list.
     */
    public int getHeaderViewsCount() {
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            return recyclerAdapter.getHeaderCount();
        }
        return this.headerViews.size();
    }

    public int getFooterViewsCount() {
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            return recyclerAdapter.getFooterCount();
        }
        return this.footerViews.size();
    }

    public void notifyDataChanged() {
        BaseRecyclerAdapter recyclerAdapter = getRecyclerAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataChanged();
        }
    }

    @Override // com.tencent.reading.rapidview.container.ExposureListView
    public Subscription subscribe(final ExposureCallback exposureCallback) {
        if (exposureCallback == null) {
            return null;
        }
        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                // The visible count is last minus first plus one: first 3 and last 7 give 5.
                exposureCallback.onExposed(recyclerView, ExRecyclerView.this.getFirstVisiblePosition(), (ExRecyclerView.this.getLastVisiblePosition() - ExRecyclerView.this.getFirstVisiblePosition()) + 1, ExRecyclerView.this.getCount());
            }

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                exposureCallback.onScrollStateChanged(recyclerView, i);
            }
        };
        addOnScrollListener(onScrollListener);
        // Called once right away, so the callback gets the current scroll state without waiting
        // for the next state change.
        onScrollListener.onScrollStateChanged(this, getScrollState());
        return new Subscription() {
            boolean unsubscribed = false;

            @Override // rx.Subscription
            public void unsubscribe() {
                // Removing the listener stops all further callbacks, and isUnsubscribed then
                // reports true.
                ExRecyclerView.this.removeOnScrollListener(onScrollListener);
                this.unsubscribed = true;
            }

            @Override // rx.Subscription
            public boolean isUnsubscribed() {
                return this.unsubscribed;
            }
        };
    }
}
