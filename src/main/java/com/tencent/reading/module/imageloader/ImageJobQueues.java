/*
 * Lazily created singleton that holds the four job queues image fetches are split across: a normal
 * and a slow-host queue for regular requests, and the same pair for preloads. Every queue is built
 * with core size 1, queue size 1 and keep-alive 120. Only the normal remote queue takes its thread
 * count from the device class; the other three always use 2 threads.
 */
package com.tencent.reading.module.imageloader;

import com.tencent.reading.job.jobqueue.JobQueue;
import com.tencent.reading.job.jobqueue.config.JobQueueConfig;
import com.tencent.reading.utils.DisplayUtils;

public class ImageJobQueues {

    /**
     * 4 threads on devices DisplayUtils reports as high-end, otherwise 2. It is read once at class
     * load and used only by the remote queue.
     */
    public static final int threadCount = DisplayUtils.isHighEndDevice() ? 4 : 2;

    //核心队列
    private final JobQueue remoteQueue;

    //核心慢host队列
    private final JobQueue remoteSlowQueue;

    //预加载队列
    private final JobQueue preloadQueue;
    //预加载慢host队列
    private final JobQueue preloadSlowQueue;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance, and
     * the second null check under the lock stops two threads from each building one.
     */
    private static volatile ImageJobQueues instance = null;
    public static ImageJobQueues getInstance() {
        if (instance == null) {
            synchronized (ImageJobQueues.class) {
                if (instance == null) {
                    instance = new ImageJobQueues();
                }
            }
        }
        return instance;
    }

    private ImageJobQueues() {
        //核心队列
        JobQueueConfig configRemoteQueue = new JobQueueConfig.Builder()
                .setCoreSize(1)
                .setThreadCount(threadCount)
                .setQueueSize(1)
                .setKeepAlive(120)
                .setName("imageRemote")
                .build();

        remoteQueue = new JobQueue(configRemoteQueue);

        //核心慢host队列
        JobQueueConfig configRemoteSlowQueue = new JobQueueConfig.Builder()
                .setCoreSize(1)
                .setThreadCount(2)
                .setQueueSize(1)
                .setKeepAlive(120)
                .setName("imageRemoteSlow")
                .build();

        remoteSlowQueue = new JobQueue(configRemoteSlowQueue);

        //预加载队列
        JobQueueConfig configPreloadQueue = new JobQueueConfig.Builder()
                .setCoreSize(1)
                .setThreadCount(2)
                .setQueueSize(1)
                .setKeepAlive(120)
                .setName("imageRemotePreload")
                .build();

        preloadQueue = new JobQueue(configPreloadQueue);

        //预加载慢host队列
        JobQueueConfig configSlowPreloadQueue = new JobQueueConfig.Builder()
                .setCoreSize(1)
                .setThreadCount(2)
                .setQueueSize(1)
                .setKeepAlive(120)
                .setName("imageRemotePreloadSlow")
                .build();

        preloadSlowQueue = new JobQueue(configSlowPreloadQueue);

    }

    public JobQueue getRemoteQueue() {
        return remoteQueue;
    }

    public JobQueue getRemoteSlowQueue() {
        return remoteSlowQueue;
    }

    public JobQueue getPreloadQueue() {
        return preloadQueue;
    }

    public JobQueue getPreloadSlowQueue() {
        return preloadSlowQueue;
    }
}
