package com.tencent.thinker.imagelib.glide.listener;

import com.bumptech.glide.load.Option;
import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.glide.ImageJob;
import com.tencent.thinker.imagelib.glide.ModelBinding;
import com.tencent.thinker.imagelib.report.PerformanceRecord;
import com.tencent.thinker.imagelib.report.ImagePerformanceReporter;

/**
 * Follows one image request from build to result: when it started, when fetching began, the size
 * it decoded to and how it ended, and reports that as one performance record. It travels in the
 * request options under DATA_KEY so the fetcher and the decode step can reach it.
 */
public class ImageRequestListener {

    /**
     * Kept out of the cache keys: see equals.
     */
    public static final Option<ImageRequestListener> DATA_KEY =
            Option.memory("com.tencent.thinker.imagelib.glide.listener.ImageRequestListener");

    private final Priority priority;
    private final boolean cacheOnDisk;
    private final boolean cacheInMemory;
    private final boolean preload;
    private final boolean dontAnimate;
    private final boolean circleCrop;
    private final boolean skipMemoryCache;
    private ModelBinding model;
    private boolean blur;
    private ImageJob job;

    private long startTime;
    private long fetchTime;
    private int decodedWidth;
    private int decodedHeight;
    private volatile boolean finished;
    private volatile boolean done;

    public ImageRequestListener(Priority priority, boolean cacheOnDisk, boolean cacheInMemory, boolean preload,
                                boolean dontAnimate, boolean circleCrop, boolean skipMemoryCache) {
        this.priority = priority;
        this.cacheOnDisk = cacheOnDisk;
        this.cacheInMemory = cacheInMemory;
        this.preload = preload;
        this.dontAnimate = dontAnimate;
        this.circleCrop = circleCrop;
        this.skipMemoryCache = skipMemoryCache;
    }

    public void setModel(ModelBinding model) {
        this.model = model;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public void setJob(ImageJob job) {
        this.job = job;
    }

    /**
     * The model as a string (for a url, the url itself); requests for the same model share it.
     */
    public String getKey() {
        return (model != null && model.model != null) ? model.model.toString() : "";
    }

    /** True when the request only preloads, so it may wait behind requests for shown images. */
    public boolean isPreload() {
        return preload;
    }

    /** True once the request has ended with a result. */
    public boolean isDone() {
        return done;
    }

    /** Called when the request is handed to Glide. */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    /** Called when fetching starts. */
    public void onStart() {
        fetchTime = System.currentTimeMillis();
        if (job != null) {
            job.onProgressUpdate(0f, 0, 0);
        }
    }

    /** Called by the decode step with the size of the final bitmap. */
    public void onDecoded(int width, int height) {
        decodedWidth = width;
        decodedHeight = height;
    }

    /**
     * Only the first call counts: a request ends once.
     */
    public void onFinished(boolean success, Exception e) {
        if (finished) {
            return;
        }
        finished = true;
        done = success;
        if (success && job != null) {
            job.onProgressUpdate(1f, 0, 0);
        }
        long now = System.currentTimeMillis();
        PerformanceRecord record = new PerformanceRecord()
                .put("url", getKey())
                .put("success", success)
                .put("total_time", startTime > 0 ? now - startTime : 0)
                .put("fetch_time", fetchTime > 0 ? now - fetchTime : 0)
                .put("from_network", fetchTime > 0)
                .put("width", decodedWidth)
                .put("height", decodedHeight)
                .put("priority", priority)
                .put("preload", preload)
                .put("cache_on_disk", cacheOnDisk)
                .put("cache_in_memory", cacheInMemory)
                .put("dont_animate", dontAnimate)
                .put("circle_crop", circleCrop)
                .put("skip_memory_cache", skipMemoryCache)
                .put("blur", blur);
        if (e != null) {
            record.put("error", e.getClass().getName());
        }
        ImagePerformanceReporter.getInstance().report(record);
    }

    /**
     * The listener rides in the request options, which are part of Glide's memory cache key. All
     * listeners are equal so that one does not make every request a cache miss.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageRequestListener;
    }

    @Override
    public int hashCode() {
        return ImageRequestListener.class.hashCode();
    }
}
