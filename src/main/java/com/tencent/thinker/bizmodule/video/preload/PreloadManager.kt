/*
 * Runs a background worker that loads each video item's play info and passes the result to
 * registered callbacks. enqueue drops items whose vid has already started or that are still
 * pending, caps the batch and adds it to a blocking queue. It then submits the worker to
 * PreloadScheduler's executor. The worker keeps polling until the queue stays empty for a second,
 * and it records each vid before loading it. A failed load removes the vid again, so a later
 * enqueue can retry it.
 */
package com.tencent.thinker.bizmodule.video.preload

import com.tencent.reading.log.LogUploader
import com.tencent.reading.model.pojo.Item
import com.tencent.thinker.framework.base.account.manager.UserInfoManager
import com.tencent.thinker.framework.core.video.model.VideoData
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper
import com.tencent.thinker.framework.core.video.converters.PlayInfoLoader
import com.tencent.thinker.framework.core.video.converters.PlayInfoLoader.LoadCallback
import com.tencent.thinker.framework.core.video.preload2.getMaxThreads
import com.tencent.thinker.framework.core.video.preload2.PreloadScheduler
import com.tencent.thinker.framework.core.video.legacy.converter.EntityConverter
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

object PreloadManager {

    private val pendingQueue: BlockingQueue<Item> = LinkedBlockingQueue()
    private val worker = PreloadWorker(pendingQueue)
    /**
     * Because these are weak references, a listener that nothing else holds stops getting results
     * once it is collected.
     */
    private val listeners = mutableListOf<WeakReference<LoadCallback>>()

    // 已开始预加载的视频vid
    private val preloadedVids: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    fun enqueue(items: List<Item>) {
        // 防止重复预加载已存在的视频
        val validItems = items.filter {
            // take runs after the filter. With a cap of 3 and five new items, only the first three
            // are queued; the other two are dropped, not deferred.
            !preloadedVids.contains(VideoItemHelper.getVideoVid(it)) && !pendingQueue.contains(it)
        }.take(getMaxThreads())
        pendingQueue.addAll(validItems)
        scheduleWorker()
    }

    fun addListener(listener: LoadCallback) {
        listeners.add(WeakReference(listener))
    }

    fun clear() {
        synchronized(pendingQueue) {
            pendingQueue.clear()
        }
    }

    private fun scheduleWorker() {
        // Nothing is submitted when filtering left no work.
        if (pendingQueue.isEmpty()) return
        // Every call submits the same worker instance.
        PreloadScheduler.getExecutor().execute(worker)
    }

    private class PreloadWorker(private val queue: BlockingQueue<Item>) : Runnable {
        @Volatile
        private var running = true

        override fun run() {
            running = false
            drain()
            running = true
        }

        fun drain() {
            while (true) {
                // Polls with a one-second timeout. The loop ends once no item arrives within that time.
                val take = queue.poll(1, TimeUnit.SECONDS) ?: break
                // The vid is recorded before the asynchronous load starts, so enqueue rejects the
                // same video while its load is in flight.
                preloadedVids.add(VideoItemHelper.getVideoVid(take))
                preload(take)
            }
        }

        private fun preload(item: Item) {
            val videoUrl = com.tencent.thinker.framework.core.video.helper.VideoItemHelper.getVideoUrl(item)
            val videoInfo = EntityConverter.toSourcePlayInfo(item, videoUrl, UserInfoManager.getInstance().userInfo.createCookieStr())
            PlayInfoLoader.getInstance().load(videoInfo, object : LoadCallback {

                override fun onSuccess(videoItem: VideoData) {
                    listeners.forEach {
                        // A cleared reference returns null and is skipped.
                        it.get()?.onSuccess(videoItem)
                    }
                }

                override fun onError(errorCode: Int,
                                      errmsg: String) {
                    // 预加载失败时重新进入待预加载列表
                    preloadedVids.remove(VideoItemHelper.getVideoVid(item))
                    listeners.forEach {
                        it.get()?.onError(errorCode, errmsg)
                    }
                    LogUploader.error("VideoInfoPreLoader", errmsg)
                }

            })
        }

    }

}
