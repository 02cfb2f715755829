package com.tencent.reading.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over a list of data items, with header views before them and footer views
 * after them. Subclasses create and bind the item holders; positions given to the item hooks
 * count from the first data item.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;
    private static final int MAX_FIXED_VIEWS = 1000;

    protected final List<T> items = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    /** The view type of the data item at position; 0 unless a subclass has several. */
    public int getItemViewTypeAt(int position) {
        return 0;
    }

    /** Told when items from positionStart on were replaced through setData. */
    public void onItemRangeChanged(int positionStart, int itemCount) {
    }

    public void setData(List<? extends T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        onItemRangeChanged(0, items.size());
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public T getDataItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public Object getItemObject(int position) {
        return getDataItem(position);
    }

    /** The number of data items, headers and footers not counted. */
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + getCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int dataPosition = position - headers.size();
        if (dataPosition >= getCount()) {
            return TYPE_FOOTER_BASE + dataPosition - getCount();
        }
        return getItemViewTypeAt(dataPosition);
    }

    /** True for the view types of data items. */
    public static boolean isPrimaryViewType(int viewType) {
        return !isSecondaryViewType(viewType);
    }

    /** True for the view types of headers and footers. */
    public static boolean isSecondaryViewType(int viewType) {
        return isHeaderType(viewType) || isFooterType(viewType);
    }

    private static boolean isHeaderType(int viewType) {
        return viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + MAX_FIXED_VIEWS;
    }

    private static boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + MAX_FIXED_VIEWS;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isFooterType(viewType) || isHeaderType(viewType)) {
            return (VH) new FixedViewHolder(new RecyclerHeaderFooterWrapper(parent.getContext()));
        }
        return (VH) onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder instanceof FixedViewHolder) {
            int dataPosition = position - headers.size();
            View fixed = position < headers.size() ? headers.get(position) : footers.get(dataPosition - getCount());
            ((RecyclerHeaderFooterWrapper) holder.itemView).wrap(fixed);
            return;
        }
        onBindItemViewHolder(holder, position - headers.size());
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void clearHeaders() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void clearFooters() {
        footers.clear();
        notifyDataSetChanged();
    }

    public void clearAll() {
        headers.clear();
        footers.clear();
        items.clear();
        notifyDataSetChanged();
    }

    /** The first header view; null without headers. */
    public View getHeaderView() {
        return headers.isEmpty() ? null : headers.get(0);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Holds a header or footer view as it is. */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
