package com.tencent.reading.rapidview.container;

import android.graphics.Rect;
import android.view.View;

import rx.Subscription;

/**
 * Follows a list's scrolling and tells the listener once its target view is exposed, as the
 * strategy judges it. Attaching to a list starts a new round, so a rebound row is reported again.
 */
public class ExposureTracker implements ExposureCallback {

    private final ExposureListener listener;
    private final ExposureStrategy strategy;
    private Subscription subscription;
    private int scrollState = 0;
    private boolean exposed = false;

    public ExposureTracker(ExposureListener listener, ExposureStrategy strategy) {
        this.listener = listener;
        this.strategy = strategy;
    }

    public void attach(ExposureListView listView) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        exposed = false;
        subscription = listView.subscribe(this);
    }

    public void attachListView(ExposureListView listView) {
        attach(listView);
    }

    public void setListView(ExposureListView listView) {
        attach(listView);
    }

    /** Checks the target now, without waiting for a scroll. */
    public void track() {
        check();
    }

    public void checkExposure() {
        check();
    }

    public void start() {
        check();
    }

    /** Stops following the list. */
    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onExposed(View listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        check();
    }

    @Override
    public void onScrollStateChanged(View listView, int scrollState) {
        this.scrollState = scrollState;
        check();
    }

    private void check() {
        if (listener == null || !listener.canExpose() || !listener.isEnabled()
                || !listener.isExposeEnabled() || !listener.isExposureEnabled()) {
            return;
        }
        View target = listener.getTargetView();
        float ratio = visibleRatio(target);
        listener.onScroll(scrollState, ratio);
        listener.onScrollChanged(scrollState, ratio);
        listener.onScrolled(scrollState, ratio);
        if (!exposed && strategy.isExposed(ratio)) {
            exposed = true;
            listener.onExposed();
            listener.onExposure();
            listener.reportExposure();
        }
    }

    private static float visibleRatio(View view) {
        if (view == null || !view.isShown() || view.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        return (float) rect.height() / view.getHeight();
    }
}
