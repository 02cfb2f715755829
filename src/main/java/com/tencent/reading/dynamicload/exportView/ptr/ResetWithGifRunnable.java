package com.tencent.reading.dynamicload.exportView.ptr;

import java.lang.ref.WeakReference;

/**
 * Like {@link ResetRunnable}, but first plays the gif's closing part; the gif view calls
 * {@link DLPullHeadView#onReset()} when that is over, which collapses the header. Without a gif
 * view the header collapses at once.
 */
final class ResetWithGifRunnable implements Runnable {
    private final WeakReference<DLPullHeadView> viewRef;
    private final boolean gifState;

    ResetWithGifRunnable(DLPullHeadView view, boolean gifState) {
        this.viewRef = new WeakReference<>(view);
        this.gifState = gifState;
    }

    @Override
    public void run() {
        DLPullHeadView view = viewRef.get();
        if (view == null) {
            return;
        }
        DLPullRefreshGifView gif = view.gifView;
        if (gif != null) {
            gif.playAfterGif(gifState, view);
        } else {
            view.startResetAnimation();
        }
    }
}
