/*
 * Resolves SourcePlayInfo into VideoData for the player through one shared instance. load first
 * seeds the cache from any URL the play info already carries and answers synchronously from the
 * cache when it can. It reports -1 when there is no network, and otherwise hands a type-specific
 * converter to a single worker thread. Synchronous outcomes return an inert task. Asynchronous
 * ones return a task whose cancel stops both the converter and the queued job.
 */
package com.tencent.thinker.framework.core.video.converters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.task.NamedThreadFactory;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.model.VideoData;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayInfoLoader {
    private static PlayInfoLoader instance = new PlayInfoLoader(AppGlobals.getApplication());
    /**
     * Returned for outcomes that are already delivered or rejected, so callers can call cancel
     * without checking.
     */
    protected LoadTask emptyTask = new LoadTask() {
        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public void cancel() {
        }
    };
    protected volatile ThreadPoolExecutor executor;
    protected Context context;
    protected PlayInfoCache cache;

    public interface LoadCallback {
        void onError(int code, String message);

        void onSuccess(VideoData videoData);
    }

    public static PlayInfoLoader getInstance() {
        return instance;
    }

    private PlayInfoLoader(Context context) {
        this.context = context;
        this.cache = new PlayInfoCache();
    }

    public LoadTask load(SourcePlayInfo sourcePlayInfo, LoadCallback loadCallback) {
        if (sourcePlayInfo == null || loadCallback == null) {
            // Null input returns without calling the callback, so the caller gets no result at
            // all.
            return this.emptyTask;
        }
        return loadOrFetch(sourcePlayInfo, loadCallback);
    }

    public VideoData getCachedPlayInfo(SourcePlayInfo sourcePlayInfo) {
        if (sourcePlayInfo == null) {
            return null;
        }
        return this.cache.getCachedInfo(sourcePlayInfo);
    }

    protected LoadTask loadOrFetch(SourcePlayInfo sourcePlayInfo, LoadCallback loadCallback) {
        // Seeding must come before the lookup so that a still-valid URL carried in the play info
        // is returned without a request.
        cacheIfValid(sourcePlayInfo);
        VideoData cachedPlayInfo = getCachedPlayInfo(sourcePlayInfo);
        if (cachedPlayInfo != null) {
            loadCallback.onSuccess(cachedPlayInfo);
            return this.emptyTask;
        } else if (!NetStatusReceiver.isNetworkAvailable()) {
            loadCallback.onError(-1, "no network");
            return this.emptyTask;
        } else {
            return submitTask(sourcePlayInfo, loadCallback);
        }
    }

    // Seeds the cache with the URL already carried by the play info, unless it has expired.
    protected void cacheIfValid(SourcePlayInfo sourcePlayInfo) {
        VideoData videoData = new VideoData();
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        long expireAt = sourcePlayInfo.expireTimestamp;
        long remaining = expireAt - currentTimeMillis;
        // An expireTimestamp of zero or less counts as no expiry. Such an entry is cached with the
        // configured CGI cache time, because clampTtl sees a negative remainder.
        if ((expireAt > 0 && remaining < 0) || TextUtils.isEmpty(sourcePlayInfo.videoUrl)) {
            return;
        }
        videoData.name = sourcePlayInfo.defn;
        videoData.url = PlayUtils.parseUri(sourcePlayInfo.videoUrl);
        videoData.expireAt = sourcePlayInfo.expireTimestamp;
        if (videoData.url != null && videoData.url != Uri.EMPTY) {
            this.cache.cacheInfo(sourcePlayInfo, videoData);
        }
    }

    protected LoadTask submitTask(final SourcePlayInfo sourcePlayInfo, final LoadCallback loadCallback) {
        final BasePlayInfoConverter basePlayInfoConverter = PlayInfoConverterFactory.forType(sourcePlayInfo.type);
        basePlayInfoConverter.init(this.context, this.cache, loadCallback);
        final Future<?> submit = getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                basePlayInfoConverter.setPlayInfo(sourcePlayInfo);
            }
        });
        return new LoadTask() {
            @Override
            public boolean isDone() {
                // True once either the future or the converter has been cancelled.
                return submit.isCancelled() || basePlayInfoConverter.isCancelled();
            }

            @Override
            public void cancel() {
                basePlayInfoConverter.cancel();
                // Passing false leaves a running setPlayInfo uninterrupted; the converter's flag
                // suppresses its results instead.
                submit.cancel(false);
            }
        };
    }

    protected ThreadPoolExecutor getExecutor() {
        if (this.executor == null) {
            synchronized (this) {
                if (this.executor == null) {
                    // One core and one maximum thread over an unbounded queue, so loads run one at
                    // a time in submission order. The double-checked volatile field means the
                    // executor is created once.
                    this.executor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("video_play"));
                }
            }
        }
        return this.executor;
    }
}
