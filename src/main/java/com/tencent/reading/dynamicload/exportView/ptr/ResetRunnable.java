package com.tencent.reading.dynamicload.exportView.ptr;

import java.lang.ref.WeakReference;

/**
 * Posted by {@link DLPullHeadView#reset} to collapse the header once the refreshing label has been
 * shown long enough. Holds the view weakly so a delayed post does not keep a closed page alive.
 */
final class ResetRunnable implements Runnable {
    private final WeakReference<DLPullHeadView> viewRef;

    ResetRunnable(DLPullHeadView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        DLPullHeadView view = viewRef.get();
        if (view != null) {
            view.startResetAnimation();
        }
    }
}
