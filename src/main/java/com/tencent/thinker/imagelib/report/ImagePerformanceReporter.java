/*
 * Samples image-loading performance records and forwards them to the library's reporting, and also
 * reports errors. It is a lazily built singleton that decides once, at creation, whether reporting
 * is on. It always reports when the disk cache is enabled and otherwise enables reporting at
 * random with the configured loading ratio. When reporting is on, records go through a serialized
 * Rx subject, are buffered into batches on a single-thread executor, and only the first record of
 * each batch is reported. reportError ignores that decision and reports at once on the caller's
 * thread.
 */
package com.tencent.thinker.imagelib.report;

import android.text.TextUtils;

import com.tencent.thinker.imagelib.ImageLibrary;
import com.tencent.reading.task.NamedThreadFactory;
import com.tencent.thinker.imagelib.util.ThrowableFormatter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.internal.schedulers.ExecutorScheduler;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class ImagePerformanceReporter {

    /**
     * Fixed during construction. If it is false, no executor or subject is created and report does
     * nothing.
     */
    private boolean enabled = false;
    private SerializedSubject<PerformanceRecord, PerformanceRecord> subject;
    private int bufferSize;
    private Executor executor;
    private ExecutorScheduler scheduler;

    private ImagePerformanceReporter() {
        setup();
    }

    private void setup() {
        enabled = shouldReport();
        bufferSize = ImageLibrary.getThreadCount();
        if (enabled) {
            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
            // One thread and an unbounded queue, so tasks run in order. With an unbounded queue
            // the discard policy only applies once the executor has been shut down.
            executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue, new NamedThreadFactory("image_performance_report")
                    , new ThreadPoolExecutor.DiscardPolicy());
            scheduler = new ExecutorScheduler(executor);
            // toSerialized lets report be called from several threads while onNext still reaches
            // the pipeline one call at a time.
            subject = PublishSubject.<PerformanceRecord>create().toSerialized();
            // Batch size is one more than the configured size, or 11 when that size is negative.
            subject.onBackpressureBuffer().observeOn(scheduler).buffer(bufferSize < 0 ? 11 : bufferSize + 1).subscribe(new Action1<List<PerformanceRecord>>() {
                @Override
                public void call(List<PerformanceRecord> list) {
                    try {
                        // Only the first record of each batch is sent. The other records in the
                        // batch are dropped, so with batches of 5 roughly one record in five is
                        // reported.
                        Properties properties = list.get(0).toProperties(new Properties());
                        ImageLibrary.log("image_lib_reporter", "do report " + properties.toString(), true);
                        ImageLibrary.reportProperties("image_lib_performance_report", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static ImagePerformanceReporter getInstance() {
        return Holder.instance;
    }

    private boolean shouldReport() {
        if (ImageLibrary.isDiskCacheEnabled()) {
            return true;
        }
        // nextFloat lies in [0, 1). For example, a ratio of 0.1 enables reporting about one time
        // in ten, a ratio of 0 never enables it, and a ratio of 1 or more always does.
        float val = new Random().nextFloat();
        float rate = ImageLibrary.getLoadingRatio();
        boolean ret = val < rate;
        ImageLibrary.log("image_lib_reporter", "shouldReport " + ret + " val " + val + " rate " + rate, true);
        return ret;
    }

    public void report(PerformanceRecord record) {

        if (!enabled) {
            return;
        }

        ImageLibrary.log("image_lib_reporter", "report ", true);

        // subject is non-null whenever enabled is true, since both are set in setup.
        if (subject != null) {
            subject.onNext(record);
        }
    }

    /**
     * Not gated by enabled, and it runs on the caller's thread.
     */
    public void reportError(String errorType, Throwable throwable, Object model) {
        Properties props = new Properties();
        props.put("type", errorType);
        if (throwable != null) {
            props.put("stack_trace", ThrowableFormatter.format(throwable));
            props.put("class", throwable.getClass().getName());
        }
        if (model != null) {
            String modelString = model.toString();
            props.put("module", modelString);
            try {
                // Only model strings starting with "http" are parsed for a host. Other models are
                // reported without one.
                if (!TextUtils.isEmpty(modelString) && modelString.startsWith("http")) {
                    URL url = new URL(modelString);
                    props.put("host", url.getHost());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        ImageLibrary.reportProperties("image_lib_error_report", props);
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, so only one reporter is
     * built even when first calls happen at the same time.
     */
    private static final class Holder {
        private final static ImagePerformanceReporter instance = new ImagePerformanceReporter();
    }
}
