package com.tencent.reading.kkvideo.widget.adapter;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.reading.kkvideo.widget.listener.VideoEventListener;

/**
 * Wraps a list adapter whose innermost adapter takes rows through {@link VideoEventListener}: the
 * rows given to {@link #insert} go to it one position after another, and the list attached with
 * {@link #attachTo} is refreshed on its own thread.
 */
public class InsertableAdapterWrapper<T> extends AdapterWrapper {

    private ListView listView;

    public InsertableAdapterWrapper(BaseAdapter wrapped) {
        super(wrapped);
    }

    public void attachTo(ListView listView) {
        this.listView = listView;
    }

    @SafeVarargs
    public final void insert(int position, T... items) {
        VideoEventListener target = findTarget();
        if (target == null || items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            target.onVideoEvent(position + i, items[i]);
        }
        if (listView != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    private VideoEventListener findTarget() {
        BaseAdapter base = wrapped;
        while (base instanceof AdapterWrapper) {
            base = ((AdapterWrapper) base).getWrapped();
        }
        return base instanceof VideoEventListener ? (VideoEventListener) base : null;
    }
}
