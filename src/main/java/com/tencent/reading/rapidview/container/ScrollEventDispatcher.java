package com.tencent.reading.rapidview.container;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

/**
 * Passes the scroll events of one list on to the views inside its rows that follow scrolling
 * (auto-playing videos, for example).
 */
public class ScrollEventDispatcher implements ExposureCallback {

    private final List<ExposureCallback> listeners = new CopyOnWriteArrayList<>();
    private Subscription subscription;

    /** Starts following the list; a previous list is let go. */
    public void attach(ExposureListView listView) {
        detach();
        subscription = listView.subscribe(this);
    }

    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void addListener(ExposureCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ExposureCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onExposed(View listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (ExposureCallback listener : listeners) {
            listener.onExposed(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(View listView, int scrollState) {
        for (ExposureCallback listener : listeners) {
            listener.onScrollStateChanged(listView, scrollState);
        }
    }
}
