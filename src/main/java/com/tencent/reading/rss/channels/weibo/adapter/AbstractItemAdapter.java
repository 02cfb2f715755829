/*
 * Turns a list item into a row view for a list, leaving the holder type and the data binding to
 * subclasses. getView is the list path: it reuses or inflates a view, keeps the holder in the
 * view's tag and then binds the item. createHolder and bind split the same work for callers that
 * manage holders themselves. createHolder always inflates the constructor's layout id, while
 * getView asks getLayoutId, which a subclass may vary per item.
 */
package com.tencent.reading.rss.channels.weibo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.system.Application;

public abstract class AbstractItemAdapter<I, V extends BaseCardHolder> {

    /**
     * Null until setAdapterListener is called; subclasses read it directly.
     */
    protected AdapterListener adapterListener;

    private int layoutId;

    protected Resources resources;

    public AbstractItemAdapter(int layoutId) {
        this.layoutId = layoutId;
        // Resources come from the application instance, not from the context passed to getView.
        this.resources = Application.getInstance().getResources();
    }

    public View getView(Context context, ViewGroup parent, I adapterItem, int positionInList, View convertView) {
        BaseCardHolder holder;
        // Reuse the holder kept in the view's tag; inflate a new view when there is none.
        if (convertView == null) {
            convertView = createView(context, parent, adapterItem, positionInList);
            holder = newHolder(context, parent, convertView, adapterItem, positionInList);
            convertView.setTag(holder);
        } else {
            holder = null;
            // A tag that is not a BaseCardHolder makes this cast throw; the exception is printed
            // and holder stays null, so the row is inflated again below.
            try {
                holder = (BaseCardHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (holder == null) {
                convertView = createView(context, parent, adapterItem, positionInList);
                holder = newHolder(context, parent, convertView, adapterItem, positionInList);
                convertView.setTag(holder);
            }
        }
        // The cast to V is unchecked; the real holder type is whatever newHolder returned for this
        // view.
        bindHolder(context, parent, (V) holder, adapterItem, positionInList);
        return convertView;
    }

    protected View createView(Context context, ViewGroup parent, I info, int position) {
        return LayoutInflater.from(context).inflate(getLayoutId(info), parent, false);
    }

    protected int getLayoutId(I type) {
        return this.layoutId;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    private final View createDefaultView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(this.layoutId, parent, false);
    }

    public final V createHolder(Context context, ViewGroup parent) {
        // No item exists yet, so newHolder gets a null item and position -1 and must cope with
        // both.
        return newHolder(context, parent, createDefaultView(context, parent), null, -1);
    }

    public final void bind(Context context, V holder, I adapterItem, int positionInList) {
        // No parent exists on this path, so bindHolder receives a null parent.
        bindHolder(context, null, holder, adapterItem, positionInList);
    }

    protected abstract V newHolder(Context context, ViewGroup parent, View view, I info, int position);

    protected abstract void bindHolder(Context context, ViewGroup parent, V holder, I item, int position);
}
