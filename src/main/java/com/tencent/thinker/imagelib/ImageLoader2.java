/*
 * Lazily created singleton that owns the thread pools behind image loading and the entry point
 * that creates requests. Each with() call builds a new GlideImageLoader that shares the dispatch,
 * callback and sync schedulers and one JobRegistry. Every bounded pool passes rejected tasks to a
 * fixed four-thread fallback pool with an unbounded queue. Memory callbacks are forwarded to
 * Glide, and disk entries are deleted by URL on a separate pool.
 */
package com.tencent.thinker.imagelib;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.tencent.thinker.imagelib.glide.GlideImageLoader;
import com.tencent.thinker.imagelib.glide.JobRegistry;
import com.tencent.thinker.imagelib.glide.cache.DataCacheKey;
import com.tencent.reading.task.NamedThreadFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.internal.schedulers.ExecutorScheduler;

public class ImageLoader2 implements ComponentCallbacks2 {
    private Executor fallbackExecutor;
    private LinkedBlockingQueue<Runnable> taskQueue;

    private Executor dispatchExecutor;
    private ExecutorScheduler dispatchScheduler;

    private Executor callbackExecutor;
    private ExecutorScheduler callbackScheduler;

    private Executor syncExecutor;
    private ExecutorScheduler syncScheduler;

    private JobRegistry jobRegistry;

    private Executor deleteExecutor;

    /**
     * Read once at class load; it caps the callback and sync pools below.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static volatile ImageLoader2 instance;

    private DiskCache bitmapPool;

    private ImageLoader2() {
        taskQueue = new LinkedBlockingQueue<>();
        // Created before initExecutors because every FallbackRejectedHandler sends its overflow
        // here; its unbounded queue means this pool never rejects while it is running.
        fallbackExecutor = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.SECONDS, taskQueue);
        initExecutors();
    }

    private void initExecutors() {
        jobRegistry = new JobRegistry();

        // With 2 core threads, a queue of 10 and at most 4 threads: tasks 1 and 2 start threads,
        // tasks 3 to 12 wait in the queue, tasks 13 and 14 add threads, and task 15 goes to the
        // fallback pool.
        ArrayBlockingQueue<Runnable> dispatchQueue = new ArrayBlockingQueue<>(10);
        dispatchExecutor = new ThreadPoolExecutor(2, 4, 1, TimeUnit.SECONDS, dispatchQueue,
                new NamedThreadFactory("dispatch_image"), new FallbackRejectedHandler());
        dispatchScheduler = new ExecutorScheduler(dispatchExecutor);

        ArrayBlockingQueue<Runnable> callbackQueue = new ArrayBlockingQueue<>(10);
        // Maximum is max(min(8, CPU_COUNT), 4): 2 CPUs give 4, 6 give 6, 16 give 8, so it always
        // lies between 4 and 8.
        callbackExecutor = new ThreadPoolExecutor(2, Math.max(Math.min(8, CPU_COUNT), 4), 1, TimeUnit.SECONDS, callbackQueue,
                new NamedThreadFactory("callback_image"), new FallbackRejectedHandler());
        callbackScheduler = new ExecutorScheduler(callbackExecutor);

        ArrayBlockingQueue<Runnable> syncQueue = new ArrayBlockingQueue<>(10);
        syncExecutor = new ThreadPoolExecutor(2, Math.max(Math.min(8, CPU_COUNT), 4), 1, TimeUnit.SECONDS, syncQueue,
                new NamedThreadFactory("syncwork_image"), new FallbackRejectedHandler());
        syncScheduler = new ExecutorScheduler(syncExecutor);

        ArrayBlockingQueue<Runnable> deleteQueue = new ArrayBlockingQueue<>(10);
        deleteExecutor = new ThreadPoolExecutor(1, 2, 1, TimeUnit.SECONDS, deleteQueue,
                new NamedThreadFactory("delete_image"), new FallbackRejectedHandler());
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    public ImageRequest with(Context context) {
        return new GlideImageLoader(dispatchScheduler, jobRegistry, callbackScheduler, syncScheduler).bindContext(context);
    }

    /**
     * Both memory callbacks use ImageLibrary.getAppContext, so ImageLibrary.init must have run
     * first.
     */
    @Override
    public void onTrimMemory(int level) {
        Glide.get(ImageLibrary.getAppContext()).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Glide.get(ImageLibrary.getAppContext()).onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * An inner, non-static class, so it reaches this loader's fallbackExecutor; a rejected task
     * runs later instead of failing.
     */
    public class FallbackRejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            fallbackExecutor.execute(r);
        }
    }

    /**
     * An empty or null URL returns at once. The key is built from a GlideUrl with the empty
     * signature, so only the entry stored under that plain key is removed. If setBitmapPool was
     * never called nothing is deleted, but the log line is still written.
     */
    public void deleteDiskCache(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (deleteExecutor == null) {
            return;
        }
        deleteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GlideUrl glideUrl = new GlideUrl(url);
                DataCacheKey key = new DataCacheKey(
                        glideUrl, EmptySignature.obtain());
                if (bitmapPool != null) {
                    bitmapPool.delete(key);
                }
                ImageLibrary.log("ImageLoader", "deleteDiskCache url: " + url, false);
            }
        });
    }

    public void setBitmapPool(DiskCache diskCache) {
        bitmapPool = diskCache;
    }
}
