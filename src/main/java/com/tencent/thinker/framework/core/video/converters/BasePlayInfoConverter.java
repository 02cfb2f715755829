/*
 * Holds the shared state of a play-info converter: init supplies the context, cache and callback,
 * setPlayInfo supplies the request, and cancel raises a flag that subclasses check before
 * reporting results.
 */
package com.tencent.thinker.framework.core.video.converters;

import android.content.Context;

public abstract class BasePlayInfoConverter {
    protected PlayInfoLoader.LoadCallback callback;
    protected PlayInfoCache cache;
    /**
     * Volatile because cancel runs on the caller's thread while setPlayInfo runs on the loader's
     * executor thread.
     */
    protected volatile boolean cancelled;
    protected Context context;
    protected SourcePlayInfo playInfo;

    public void setPlayInfo(SourcePlayInfo sourcePlayInfo) {
        this.playInfo = sourcePlayInfo;
    }

    public void init(Context context, PlayInfoCache playInfoCache, PlayInfoLoader.LoadCallback loadCallback) {
        this.context = context;
        this.cache = playInfoCache;
        this.callback = loadCallback;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
