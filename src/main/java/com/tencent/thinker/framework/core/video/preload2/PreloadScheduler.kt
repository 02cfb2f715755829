/*
 * Turns VideoData into preload tasks and keeps them in a priority queue, dropping duplicates and
 * non-HTTP tasks. Up to getMaxThreads() PreloadWorker runnables run on a thread pool, poll that
 * queue and call PreloadFacade.startPreload, recording each result in preloadMap. Every public
 * entry point calls ensureInit() first. That call creates the pool and registers one listener that
 * passes each DownloadCallback event to every callback added with addListener. A worker's running
 * flag is true while it is idle, so startWorkers submits only workers that are not already
 * running.
 */
package com.tencent.thinker.framework.core.video.preload2

import com.tencent.thinker.framework.core.video.model.VideoData
import com.tencent.thinker.framework.core.video.preload.PreloadParamConverter
import com.tencent.thinker.libs.video.player.download.DownloadCallback
import com.tencent.thinker.libs.video.player.download.DownloadParam
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object PreloadScheduler {

    // 监听器列表
    private val listeners = Collections.synchronizedCollection(mutableListOf<DownloadCallback>())
    // 预下载结果表
    private val preloadMap = LinkedHashMap<String, Int>()
    // 预下载任务队列
    private val taskQueue = PriorityBlockingQueue<DownloadParam>(10, PriorityComparator())
    // 队列
    private val enqueuer = PreloadQueue(taskQueue)
    // 线程池
    private lateinit var executor: Executor
    // 缓存监听器
    private var listener = object : DownloadCallback {

        override fun onStart() {
            for (callback in listeners) {
                callback.onStart()
            }
        }

        override fun onProgress(bitrate: Int, quality: Int, totalReceived: Long, totalSize: Long) {
            for (callback in listeners) {
                callback.onProgress(bitrate, quality, totalReceived, totalSize)
            }
        }

        override fun onEnd() {
            for (callback in listeners) {
                callback.onEnd()
            }
        }

    }

    // 初始化预下载线程池
    private var initialized = false
    // 工作线程，数量为最大线程数
    private val workers = arrayOfNulls<PreloadWorker>(getMaxThreads())

    fun getExecutor(): Executor {
        ensureInit()
        return executor
    }

    // 初始化线程池并注册监听
    private fun ensureInit() {
        if (!initialized) {
            initialized = true
            // The pool has no core threads and at most getMaxThreads() threads, idle threads end
            // after one minute, and the work queue holds getMaxThreads() runnables; anything
            // beyond that goes to CallerRunsPolicy.
            executor = ThreadPoolExecutor(0, getMaxThreads(),
                    1L, TimeUnit.MINUTES,
                    LinkedBlockingQueue(getMaxThreads()),
                    CallerRunsPolicy())
            // Registered once, so callbacks added later still receive every event.
            PreloadFacade.setPreloadListener(listener)
        }
    }

    // 添加监听器
    fun addListener(listener: DownloadCallback) {
        ensureInit()
        listeners.add(listener)
    }

    // 添加预下载任务
    fun enqueue(videoItem: VideoData?, priority: Int = 10) {
        ensureInit()
        if (videoItem != null) {
            enqueuer.offer(videoItem, priority)
        }
        // Runs even when videoItem is null, so such a call can still restart idle workers for
        // tasks already queued.
        startWorkers()
    }

    // 批量添加预下载任务
    fun enqueueAll(videoItems: List<VideoData>?) {
        ensureInit()
        if (videoItems != null) {
            enqueuer.offerAll(videoItems)
        }
        startWorkers()
    }

    // 清理队列
    fun clearQueue() {
        ensureInit()
        taskQueue.clear()
    }

    // 开启工作线程
    private fun startWorkers() {
        // 按任务数创建工作线程
        for (i in 0 until Math.min(taskQueue.size, getMaxThreads())) {
            if (workers[i] == null) {
                workers[i] = PreloadWorker(taskQueue, preloadMap)
            }
        }
        // Clearing the flag before execute stops a later startWorkers call from submitting the
        // same worker again until run() sets the flag back.
        workers.filterNotNull().filter { it.isRunning() }.forEach {
            it.setRunning(false)
            executor.execute(it)
        }
    }

    // 预下载队列
    private class PreloadQueue constructor(private val queue: BlockingQueue<DownloadParam>) {

        fun offer(videoItem: VideoData, priority: Int) {
            val task = createTask(videoItem, priority)
            // The duplicate check relies on DownloadParam equality and compares only against tasks
            // that are still queued.
            if (!queue.contains(task) && task.isHttpUrl()) {
                queue.offer(task)
            }
        }

        fun offerAll(videoItems: List<VideoData>) {
            // Duplicates inside the same list are not removed, because each task is checked only
            // against the queue.
            videoItems.map {
                // 创建预下载-请求
                createTask(it, 5)
            }.filterNot {
                // 去掉重复和非法
                queue.contains(it)
            }.filter {
                it.isHttpUrl()
            }.also {
                queue.addAll(it)
            }
        }
    }

    // 预下载工作线程
    private class PreloadWorker constructor(private val queue: BlockingQueue<DownloadParam>,
                                            private val preloadMap: MutableMap<String, Int>)
        : Runnable {

        @Volatile
        private var running = true

        fun isRunning() = running

        fun setRunning(running: Boolean) {
            this.running = running
        }

        override fun run() {
            running = false
            consumeQueue()
            // The worker is marked idle before the check, so the startWorkers call below can
            // resubmit this same worker for tasks that arrived late.
            running = true
            if (queue.isNotEmpty()) {
                startWorkers()
            }
        }

        // 逐个下载
        fun consumeQueue() {
            while (true) {
                // Waits up to one minute for each task; the loop ends only after a full minute
                // with an empty queue.
                val task = queue.poll(1, TimeUnit.MINUTES) ?: break
                preloadMap[task.downloadId] = PreloadFacade.startPreload(task.downloadId, task)
            }
        }
    }

    // 预下载任务
    private fun createTask(videoItem: VideoData, priority: Int): DownloadParam =
            PreloadParamConverter.toDownloadParam(videoItem, priority = priority,
                    preloadSize = 512000L,
                    preduration = 2000L)

    // 任务优先级比较
    private class PriorityComparator : Comparator<DownloadParam> {
        override fun compare(o1: DownloadParam, o2: DownloadParam) = compareTasks(o1, o2)

        // 如果当前任务的优先级高于另一个,返回正数
        // 如果当前任务的优先级低于另一个,返回负数
        // 如果它们的优先级相等,则返回 0
        private fun compareTasks(task: DownloadParam, another: DownloadParam) =
                task.priority - another.priority

    }

    // 线程池被拒绝执行
    private class CallerRunsPolicy : RejectedExecutionHandler {
        /**
         * Calling run() directly, instead of start(), executes the runnable on the caller's
         * thread, which then drains the queue itself.
         */
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor?) {
            var t: Thread? = null
            t = Thread(runnable)
            t.run()
        }
    }
}
