/*
 * Keeps RecyclerView view holders for reuse in two maps keyed by item view type: one for types
 * BaseRecyclerAdapter classes as primary, and one for secondary types. recycle stores a holder,
 * obtain takes one back out, count reports how many are queued for a type, and clear detaches them
 * all and drops them. A holder is accepted on the way in, and handed out on the way out, only if
 * its item view is a ViewGroup with at least one child.
 */
package com.tencent.reading.module.comment.viewpool;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ViewHolderPool {
    private HashMap<Integer, ArrayList<ViewHolder>> primaryPool = new HashMap();
    private HashMap<Integer, ArrayList<ViewHolder>> secondaryPool = new HashMap();

    public void recycle(ViewHolder holder, int itemViewType) {
        // Holders whose item view is empty or is not a ViewGroup are ignored. So are view types
        // that are neither primary nor secondary, so those holders are never stored.
        if ((holder.itemView instanceof ViewGroup) && ((ViewGroup) holder.itemView).getChildCount() > 0) {
            ArrayList<ViewHolder> pool = null;
            if (BaseRecyclerAdapter.isPrimaryViewType(itemViewType)) {
                pool = (ArrayList) this.primaryPool.get(Integer.valueOf(itemViewType));
                if (pool == null) {
                    pool = new ArrayList();
                    this.primaryPool.put(Integer.valueOf(itemViewType), pool);
                }
            } else if (BaseRecyclerAdapter.isSecondaryViewType(itemViewType)) {
                pool = (ArrayList) this.secondaryPool.get(Integer.valueOf(itemViewType));
                if (pool == null) {
                    pool = new ArrayList();
                    this.secondaryPool.put(Integer.valueOf(itemViewType), pool);
                }
            }
            // A holder that is already queued is not added again, so the same holder cannot be
            // handed out twice.
            if (pool != null && !pool.contains(holder)) {
                // ViewHolder.resetInternal is internal to RecyclerView; the holder is reset when
                // it is bound again.
                pool.add(holder);
            }
        }
    }

    /**
     * Returns 0 for a type that has no list yet, and for a type that is neither primary nor
     * secondary.
     */
    public int count(int viewType) {
        List<ViewHolder> pool = null;
        if (BaseRecyclerAdapter.isPrimaryViewType(viewType)) {
            pool = (List) this.primaryPool.get(Integer.valueOf(viewType));
        } else if (BaseRecyclerAdapter.isSecondaryViewType(viewType)) {
            pool = (List) this.secondaryPool.get(Integer.valueOf(viewType));
        }
        if (pool != null) {
            return pool.size();
        }
        return 0;
    }

    public ViewHolder obtain(int viewType) {
        List<ViewHolder> pool = null;
        if (BaseRecyclerAdapter.isPrimaryViewType(viewType)) {
            pool = (List) this.primaryPool.get(Integer.valueOf(viewType));
        } else if (BaseRecyclerAdapter.isSecondaryViewType(viewType)) {
            pool = (List) this.secondaryPool.get(Integer.valueOf(viewType));
        }
        // Holders are taken from the front, and each one inspected is removed. Holders that no
        // longer pass the item-view check are therefore discarded rather than returned. For
        // example, the list [A with no children, B] returns B and leaves the list empty. Returns
        // null when nothing usable remains.
        if (pool != null && pool.size() > 0) {
            Iterator<ViewHolder> iterator = pool.iterator();
            while (iterator.hasNext()) {
                ViewHolder holder = iterator.next();
                iterator.remove();
                if (holder != null && holder.itemView != null && (holder.itemView instanceof ViewGroup) && ((ViewGroup) holder.itemView).getChildCount() > 0) {
                    return holder;
                }
            }
        }
        return null;
    }

    /**
     * Views are detached and unparented before the maps are cleared, because afterwards the
     * holders can no longer be reached from here.
     */
    public void clear() {
        detachViews(this.secondaryPool);
        detachViews(this.primaryPool);
        this.secondaryPool.clear();
        this.primaryPool.clear();
    }

    protected void detachViews(HashMap<Integer, ArrayList<ViewHolder>> map) {
        for (Integer viewtype : map.keySet()) {
            ArrayList<ViewHolder> viewholders = (ArrayList) map.get(viewtype);
            if (viewholders != null && viewholders.size() > 0) {
                Iterator it = viewholders.iterator();
                while (it.hasNext()) {
                    ViewHolder holder = (ViewHolder) it.next();
                    if (holder != null && holder.itemView != null) {
                        // The detach callback is sent through ViewUtils before the view is removed
                        // from its parent group.
                        ViewUtils.detachFromWindow(holder.itemView);
                        if (holder.itemView.getParent() != null && (holder.itemView.getParent() instanceof ViewGroup)) {
                            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                        }
                    }
                }
            }
        }
    }
}
