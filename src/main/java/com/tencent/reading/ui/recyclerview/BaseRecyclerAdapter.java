package com.tencent.reading.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;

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

    /** Binds the data item at position; by default through bindCard. */
    protected void onBindItemViewHolder(VH holder, int position) {
        bindCard(holder, position);
    }

    /** Binds the card of the data item at position; adapters override the form that fits them. */
    public void bindCard(VH holder, int position) {
        bindCard((Object) holder, position);
    }

    /** The form of bindCard for adapters that hold several holder types. */
    public void bindCard(Object holder, int position) {
    }

    /** The view type of the data item at position; 0 unless a subclass has several. */
    public int getItemViewTypeAt(int position) {
        return getViewTypeAt(position);
    }

    /** The same as getItemViewTypeAt, under the names the cascade adapters override. */
    public int getViewTypeAt(int position) {
        return getItemViewType2(position);
    }

    public int getItemViewType2(int position) {
        return 0;
    }

    /** Told when items from positionStart on were replaced through setData. */
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onRangeChanged(positionStart, itemCount);
    }

    /** The same as onItemRangeChanged, under the name the cascade adapters override. */
    public void onRangeChanged(int positionStart, int itemCount) {
    }

    /** Told when the state the adapter shows moves on from oldState. */
    public void onStateChanged(String oldState, long state) {
    }

    /** Told when the adapter leaves its recycler view. */
    public void onDetached() {
    }

    /** Told when the holder of the data item at position was recycled. */
    public void onViewRecycled(int position) {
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

    public T getItemAt(int position) {
        return getItem(position);
    }

    public List<T> getItems() {
        return items;
    }

    /** A copy of the data items, safe to keep while the adapter changes. */
    public List<T> copyItems() {
        return new ArrayList<>(items);
    }

    public void setItems(List<? extends T> data) {
        setData(data);
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> data) {
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setItemAt(T item, int position) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(headers.size() + position);
        }
    }

    public void removeItem(T item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void removeItems(List<? extends T> data) {
        if (data != null && items.removeAll(data)) {
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The data position of item among the rows of viewType; -1 when it isn't there. */
    public int getPositionForItem(int viewType, Item item) {
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewTypeAt(i) == viewType && items.get(i) != null && items.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /** The item the adapter holds that equals the given one; null when it holds none. */
    public Item resolveItem(Item item) {
        int index = items.indexOf(item);
        return index >= 0 && items.get(index) instanceof Item ? (Item) items.get(index) : null;
    }

    public T getDataItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public Object getItemObject(int position) {
        return getDataItem(position);
    }

    /** The number of data items, headers and footers not counted. */
    public int getCount() {
        return getDataCount();
    }

    public int getDataCount() {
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
        // The footers are the last rows, also of an adapter that counts its rows in getItemCount.
        int footerPosition = position - (getItemCount() - footers.size());
        if (footerPosition >= 0) {
            return TYPE_FOOTER_BASE + footerPosition;
        }
        return getItemViewTypeAt(position - headers.size());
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

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        int position = holder.getLayoutPosition() - headers.size();
        if (!(holder instanceof FixedViewHolder) && position >= 0) {
            onViewRecycled(position);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        onDetached();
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
