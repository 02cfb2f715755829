package com.tencent.thinker.imagelib.glide;

import com.tencent.thinker.imagelib.ImageLoadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * One load of a url that several requests wait for. As the load's listener it passes every
 * callback on to all their listeners, on its executor.
 */
public class ImageJob implements ImageLoadListener {

    private final Executor executor;
    private final List<ImageLoadListener> listeners = new CopyOnWriteArrayList<>();

    public ImageJob(Executor executor) {
        this.executor = executor;
    }

    public void addListeners(List<ImageLoadListener> loadListeners) {
        if (loadListeners != null) {
            listeners.addAll(loadListeners);
        }
    }

    public void removeListeners(List<ImageLoadListener> loadListeners) {
        if (loadListeners != null) {
            listeners.removeAll(loadListeners);
        }
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    @Override
    public void onLoadFail(final Exception e) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (ImageLoadListener listener : listeners) {
                    listener.onLoadFail(e);
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(final Object bitmap, final int requestId, final int stage) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (ImageLoadListener listener : listeners) {
                    listener.onLoadSuccess(bitmap, requestId, stage);
                }
            }
        });
    }

    @Override
    public void onProgressUpdate(final float progress, final int requestId, final int stage) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (ImageLoadListener listener : listeners) {
                    listener.onProgressUpdate(progress, requestId, stage);
                }
            }
        });
    }
}
