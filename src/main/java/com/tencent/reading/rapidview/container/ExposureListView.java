package com.tencent.reading.rapidview.container;

import android.view.View;

import rx.Subscription;

/**
 * A list that reports its scrolling to exposure trackers. Unsubscribing stops the reports.
 * A list implements one of the two subscriptions; the other one is served through it.
 */
public interface ExposureListView {

    default Subscription subscribe(final ExposureCallback exposureCallback) {
        if (exposureCallback == null) {
            return null;
        }
        return subscribeScroll(new ScrollObserver() {
            @Override
            public void onScroll(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                exposureCallback.onExposed(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(View view, int scrollState) {
                exposureCallback.onScrollStateChanged(view, scrollState);
            }
        });
    }

    default Subscription subscribeScroll(final ScrollObserver observer) {
        if (observer == null) {
            return null;
        }
        return subscribe(new ExposureCallback() {
            @Override
            public void onExposed(View listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                observer.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(View listView, int scrollState) {
                observer.onScrollStateChanged(listView, scrollState);
            }
        });
    }
}
