/*
 * Presents several sub-adapters as one list, with each sub-adapter's rows following those of the
 * one before it in bucket order. A global position is turned into a bucket and a local position by
 * subtracting each earlier sub-adapter's item count. Binding, item lookup and recycling are then
 * forwarded using the local position. View types are renumbered through one counter shared by all
 * buckets, so equal local types from different sub-adapters stay apart, and the same per-bucket
 * map turns a global type back into the local one when a holder is created. Each sub-adapter gets
 * its own observer, which shifts that sub-adapter's change notices by the rows before it and by
 * the header count before passing them on.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.DefaultCommentViewPool;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeAdapter extends BaseRecyclerAdapter {


    /**
     * Bucket order is row order. Inserting or removing a bucket shifts the global position of
     * every row after it.
     */
    protected List<AdapterBucket> adapters = new ArrayList<>();
    /**
     * Built lazily by getCombinedList and then kept. It wraps this same list, so buckets added
     * later still show through it.
     */
    private CombinedList combinedList;
    /**
     * Last global view type handed out. It starts at 0, so the first type issued is 1, and it only
     * grows.
     */
    private int viewTypeCounter = 0;

    /**
     * Walks the buckets, subtracting each one's getCount. With counts 2 and 3, position 3 gives
     * 3-2=1 < 3, so the second adapter is returned. Past the end, or for a negative position, it
     * returns null.
     */
    public RecyclerView.Adapter findAdapter(int position) {
        if (adapters == null || position < 0) {
            return null;
        }
        for (AdapterBucket bucket : adapters) {
            int itemCount = bucket.adapter.getCount();
            if (position < itemCount) {
                return bucket.adapter;
            } else {
                position -= itemCount;
            }
        }
        return null;
    }

    /**
     * The view pool a list showing this adapter shares: the first sub-adapter's; null before any
     * is added.
     */
    public CommentViewPool getViewPool() {
        // A list can hold only one pool, so the first bucket's pool stands for all of them.
        return adapters.isEmpty() ? null : adapters.get(0).viewPool;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Forwarded so subclasses can react without overriding the framework method.
        onViewAttached(holder);
    }

    /** A row came on screen. */
    public void onViewAttached(RecyclerView.ViewHolder holder) {
    }

    public void addAdapter(BaseRecyclerAdapter adapter) {
        // Each adapter added without a pool gets its own new default pool.
        CommentViewPool pool = new DefaultCommentViewPool(1, 2);
        insertAdapter(adapters.size(), adapter, pool);
    }

    public void addAdapter(BaseRecyclerAdapter adapter, CommentViewPool pool) {
        insertAdapter(adapters.size(), adapter, pool);
    }

    public void insertAdapter(int pos, BaseRecyclerAdapter adapter, CommentViewPool pool) {
        // One observer per sub-adapter is kept in its bucket, so its notices can be mapped back to
        // that adapter's rows.
        SubAdapterObserver subAdapterObserver = new SubAdapterObserver(adapter);
        adapters.add(pos, new AdapterBucket(adapter, subAdapterObserver, pool));
        // Registered only after the bucket is in the list, so a notice sent at once already finds
        // this adapter when it looks up its start.
        adapter.registerAdapterDataObserver(subAdapterObserver);
    }

    /**
     * Returns the bucket and local index for a global position. With counts 2 and 3, position 4
     * yields the second bucket at 4-2=2. Returns null at or beyond the total.
     */
    public SubAdapterPosition getPositionInfo(int position) {
        int localStartPosition = 0;
        int size = adapters.size();
        for (int i = 0; i < size; i++) {
            AdapterBucket bucket = adapters.get(i);
            int itemCount = bucket.adapter.getItemCount();
            int localEndPosition = localStartPosition + itemCount;
            if (position < localEndPosition) { // position located in the adapter
                return new SubAdapterPosition(bucket, position - localStartPosition);
            }
            localStartPosition = localEndPosition;
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int itemType) {
        // The global type was issued by getViewTypeAt for exactly one bucket, so the first bucket
        // whose map holds it owns the type. The sub-adapter then builds the holder from its own
        // local type. An unknown type gives null.
        for (AdapterBucket bucket : adapters) {
            if (bucket.viewTypeMap.containsKey(itemType)) {
                return bucket.adapter.onCreateViewHolder(viewGroup, bucket.viewTypeMap.get(itemType));
            }
        }
        return null;
    }

    /**
     * Global start of the adapter's rows, used for change, insert and move notices. A match that
     * currently has no rows is skipped and the search goes on, and -1 is returned if nothing
     * matches.
     */
    public int indexOfAdapter(RecyclerView.Adapter adapter) {
        int beginPosition = 0;
        for (AdapterBucket bucket : adapters) {
            RecyclerView.Adapter currentAdapter = bucket.adapter;
            if (currentAdapter.equals(adapter)) {
                // 如果尺寸大于0先返回
                if (currentAdapter.getItemCount() > 0) {
                    return beginPosition;
                }
            }
            // Every bucket passed, matched or not, adds its rows to the running start.
            beginPosition += currentAdapter.getItemCount();
        }

        return -1;
    }

    /**
     * Unlike indexOfAdapter, this returns the start even when the adapter is now empty. After a
     * removal empties a sub-adapter, indexOfAdapter would give -1 and the removal notice would
     * point at the wrong rows.
     */
    private int startPositionOf(RecyclerView.Adapter adapter) {
        int beginPosition = 0;
        for (AdapterBucket bucket : adapters) {
            if (bucket.adapter.equals(adapter)) {
                return beginPosition;
            }
            beginPosition += bucket.adapter.getItemCount();
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindCard(Object viewHolder, final int position) {
        // The holder's global position is stored before delegation, because the sub-adapter only
        // ever sees the local one.
        SubAdapterPosition adapterPosition = getPositionInfo(position);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = adapterPosition.getAdapter();
        if (viewHolder instanceof BaseCascadeViewHolder) {
            ((BaseCascadeViewHolder) viewHolder).setGlobalPosition(position);
        }
        // In debug builds a row with no owning adapter stops with an exception. Otherwise the bind
        // is skipped.
        if (adapter != null) {
            adapter.onBindViewHolder((RecyclerView.ViewHolder) viewHolder, adapterPosition.localPosition);
        } else if (DisplayUtils.isDebug()) {
            throw new RuntimeException("Adapter in Merge should not be null position = " + position + " itemType = " + ((RecyclerView.ViewHolder) viewHolder).getItemViewType());
        }
    }

    /**
     * Maps a sub-adapter's local type to a global one. If the bucket's map already has that local
     * type, its key is reused. Otherwise the counter is bumped and recorded. With two sub-adapters
     * both using local type 0, the first call gives 1 (map {1→0}) and the second adapter's first
     * call gives 2 (its map {2→0}).
     */
    @Override
    public int getViewTypeAt(int position) {
        SubAdapterPosition adapterPosition = getPositionInfo(position);
        int viewType = adapterPosition.getAdapter().getItemViewType(adapterPosition.localPosition);
        // The key is found by a linear scan, and the first entry whose value equals the local type
        // is returned.
        if (adapterPosition.getViewTypeMap().containsValue(viewType)) {
            for (Map.Entry<Integer, Integer> entry : adapterPosition.getViewTypeMap().entrySet()) {
                if (entry.getValue() == viewType) {
                    return entry.getKey();
                }
            }
        }
        viewTypeCounter++;
        adapterPosition.getViewTypeMap().put(viewTypeCounter, viewType);
        return viewTypeCounter;
    }

    /**
     * Total rows is the sum of all sub-adapters' item counts. With no buckets it is 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        for (AdapterBucket bucket : adapters) {
            count += bucket.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public void onStateChanged(String oldState, long state) {

    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {

    }

    /**
     * Returns null when there are no buckets or the position is past the end. Otherwise returns
     * the owning sub-adapter's item object at the local position.
     */
    @Override
    public Object getItemObject(int position) {
        if (adapters != null && adapters.size() != 0) {
            SubAdapterPosition adapterPosition = getPositionInfo(position);
            if (adapterPosition != null && adapterPosition.bucket != null) {
                BaseRecyclerAdapter adapter = adapterPosition.bucket.adapter;
                int localPosition = adapterPosition.localPosition;
                if (adapter instanceof BaseRecyclerAdapter) {
                    return adapter.getItemObject(localPosition);
                }
            }
        }
        return null;
    }


    /**
     * Like getPositionInfo, but returns only the local index and skips null buckets or adapters.
     * Past the end it returns Integer.MAX_VALUE instead of null.
     */
    public int findLocalPosition(int position) {
        for (AdapterBucket bucket : adapters) {
            if (bucket == null || bucket.adapter == null) {
                continue;
            }
            int itemCount = bucket.adapter.getItemCount();
            if (position < itemCount) {
                return position;
            } else {
                position -= itemCount;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Synchronized, so two threads asking at once share one instance. Returns null until at least
     * one adapter has been added.
     */
    public synchronized CombinedList getCombinedList() {
        if (combinedList == null && adapters != null && adapters.size() > 0) {
            combinedList = new CombinedList(adapters);
        }
        return combinedList;
    }

    @Override
    public Object getItemAt(int position) {
        return getItemObject(position);
    }

    /**
     * Passes the recycle to the sub-adapter owning the row, using the local position. It does
     * nothing when the position is out of range.
     */
    @Override
    public void onViewRecycled(int position) {
        if (adapters != null && adapters.size() != 0) {
            SubAdapterPosition adapterPosition = getPositionInfo(position);
            if (adapterPosition != null && adapterPosition.bucket != null) {
                BaseRecyclerAdapter adapter = adapterPosition.bucket.adapter;
                int localPosition = adapterPosition.localPosition;
                adapter.onViewRecycled(localPosition);
            }
        }
    }

    /**
     * The id is just the position, so it changes whenever rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Items live in the sub-adapters, so the item-list methods of the base class do nothing here.
     */
    @Override
    @Deprecated
    public void addItem(Object o) {

    }

    @Override
    @Deprecated
    public List getItems() {
        return null;
    }

    @Override
    @Deprecated
    public void addItems(List list) {

    }

    @Override
    @Deprecated
    public void setItems(List list) {

    }

    @Override
    @Deprecated
    public void setItemAt(Object o, int position) {

    }

    @Override
    @Deprecated
    public void removeItem(Object o) {

    }

    @Override
    @Deprecated
    public void removeItems(List list) {

    }

    @Override
    @Deprecated
    public void clearItems() {

    }

    /**
     * Always 0, whatever the view type or item.
     */
    @Override
    public int getPositionForItem(int viewType, Item item) {
        return 0;
    }

    /**
     * Always null.
     */
    @Override
    public Item resolveItem(Item item) {
        return null;
    }

    /**
     * Result of getPositionInfo: the owning bucket, plus the row's index inside that bucket's
     * adapter.
     */
    public class SubAdapterPosition {
        /**
         * 实际位置
         */
        public final int localPosition;

        /**
         * 子adapter
         */
        public final AdapterBucket bucket;

        public SubAdapterPosition(AdapterBucket _bucket, int _localPosition) {
            bucket = _bucket;
            localPosition = _localPosition;
        }

        /**
         * 主动获取子adapter
         */
        public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
            // Null when there is no bucket, so callers must check before delegating.
            return bucket != null ? bucket.adapter : null;
        }

        /**
         * 获取viewhodler映射
         */
        Map<Integer, Integer> getViewTypeMap() {
            return bucket != null ? bucket.viewTypeMap : null;
        }
    }

    /**
     * Everything the merge keeps per sub-adapter: the adapter, its observer, its view pool and its
     * global-to-local view type map.
     */
    public class AdapterBucket {

        public final BaseRecyclerAdapter adapter;
        public SubAdapterObserver observer;
        public CommentViewPool viewPool;
        //外部转换usertype(自定义子viewholder)
        public Map<Integer, Integer> viewTypeMap = new HashMap<Integer, Integer>();

        public AdapterBucket(BaseRecyclerAdapter _adapter, SubAdapterObserver _observer, CommentViewPool pool) {
            adapter = _adapter;
            observer = _observer;
            viewPool = pool;
        }
    }

    /**
     * Converts one sub-adapter's local notices into global ones. Each is offset by the rows of
     * earlier buckets and by this adapter's header count. With 1 header and 3 rows before it, a
     * local insert at 0 is reported at 4.
     */
    private class SubAdapterObserver extends RecyclerView.AdapterDataObserver {

        private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

        SubAdapterObserver(RecyclerView.Adapter<RecyclerView.ViewHolder> _adapter) {
            adapter = _adapter;
        }

        @Override
        public void onItemRangeChanged(int localPositionStart, int localItemCount) {
            // The start is computed at notice time, so it reflects the current counts of the
            // earlier buckets.
            int beginPosition = MergeAdapter.this.indexOfAdapter(adapter);
            MergeAdapter.this.notifyItemRangeChanged(beginPosition + localPositionStart + getHeaderCount(), localItemCount);
        }

        @Override
        public void onItemRangeInserted(int localPositionStart, int localItemCount) {
            int beginPosition = MergeAdapter.this.indexOfAdapter(adapter);
            MergeAdapter.this.notifyItemRangeInserted(beginPosition + getHeaderCount() + localPositionStart, localItemCount);
        }

        @Override
        public void onItemRangeMoved(int localFromPosition, int localToPosition, int localItemCount) {
            int beginPosition = MergeAdapter.this.indexOfAdapter(adapter);
            // Only the first row of a moved range is reported, as a single move, and
            // localItemCount is not passed on.
            MergeAdapter.this.notifyItemMoved(getHeaderCount() + beginPosition + localFromPosition,
                    getHeaderCount() + beginPosition + localToPosition);
        }

        @Override
        public void onItemRangeRemoved(int localPositionStart, int localItemCount) {
            // Uses startPositionOf, so the start is still found if this removal left the
            // sub-adapter empty.
            int beginPosition = MergeAdapter.this.startPositionOf(adapter);
            MergeAdapter.this.notifyItemRangeRemoved(getHeaderCount() + beginPosition + localPositionStart, localItemCount);
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // A full change in any sub-adapter refreshes the whole merged list.
            MergeAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * A read-only view of the rows of all the sub-adapters, in order: element i is the item object
     * of the row at global position i. It follows the sub-adapters as they change.
     */
    public static class CombinedList extends java.util.AbstractList<Object> {

        /**
         * The merge adapter's own list, not a copy, so sizes and items follow later bucket
         * changes.
         */
        private final List<AdapterBucket> buckets;

        public CombinedList(List<AdapterBucket> buckets) {
            this.buckets = buckets;
        }

        /**
         * Same subtraction walk as getPositionInfo. With counts 2 and 3, index 2 returns the
         * second adapter's item 0.
         */
        @Override
        public Object get(int index) {
            if (index < 0) {
                throw new IndexOutOfBoundsException("index " + index);
            }
            int position = index;
            for (AdapterBucket bucket : buckets) {
                int count = bucket.adapter.getItemCount();
                if (position < count) {
                    return bucket.adapter.getItemObject(position);
                }
                position -= count;
            }
            // Reached only when index is at or past the total of all counts.
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }

        /**
         * Recomputed on every call by summing the current item counts.
         */
        @Override
        public int size() {
            int size = 0;
            for (AdapterBucket bucket : buckets) {
                size += bucket.adapter.getItemCount();
            }
            return size;
        }
    }
}
