/*
 * Sends video preload requests down one of two paths, chosen on each call by the player policy. In
 * legacy mode, items go to PreloadManager, which fetches play info and reports each success back
 * through the worker listener registered here. That listener then passes the VideoData to
 * PreloadScheduler. Otherwise items are converted to VideoData at once and handed to
 * PreloadScheduler as one batch. Both listeners are registered in the object initializer, which
 * runs once, on first access.
 */
package com.tencent.thinker.bizmodule.video.preload

import android.net.Uri
import com.tencent.reading.model.pojo.Item
import com.tencent.reading.utils.StringUtils
import com.tencent.thinker.framework.core.video.model.VideoData
import com.tencent.thinker.framework.core.video.converters.PlayInfoLoader
import com.tencent.thinker.framework.core.video.preload2.PreloadScheduler
import com.tencent.thinker.framework.core.video.legacy.converter.EntityConverter
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy
import com.tencent.thinker.libs.video.player.download.DownloadCallback

/**
 * 封装不同版本的视频播放器的预加载器
 */
object PreloadFacade {

    private val playerListener = object : DownloadCallback {

        override fun onStart() {
        }

        override fun onProgress(state: Int, currentSize: Int, totalSize: Long, speed: Long) {
        }

        override fun onEnd() {
        }

    }

    /**
     * Receives legacy-path results, so both paths end in PreloadScheduler's queue.
     */
    private val workerListener = object : PlayInfoLoader.LoadCallback {
        override fun onSuccess(videoItem: VideoData) {
            // 加入到预下载池
            PreloadScheduler.enqueue(videoItem)
        }

        override fun onError(errorCode: Int, errmsg: String?) {
        }

    }

    init {
        // PreloadManager keeps listeners only as weak references; holding this one in an object
        // field keeps it reachable.
        PreloadManager.addListener(workerListener)
        // 播放器的预加载结果回调处理
        PreloadScheduler.addListener(playerListener)
    }

    /**
     * 通知预加载服务下载指定列表的视频
     */
    fun preload(items: List<Item>) {
        // 判断使用新旧版本的播放器，使用不同的预下载实现
        if (isLegacyMode()) {
            // 用于兼容旧版本播放器
            PreloadManager.enqueue(items)
        } else {
            // 使用最新的下载器封装预下载
            val videoItems = ArrayList<VideoData>(items.size)
            // Keeps list order, one VideoData per Item; an empty list enqueues an empty batch.
            items.forEach {
                videoItems.add(toVideoItem(it))
            }
            PreloadScheduler.enqueueAll(videoItems)
        }
    }

    /**
     * 停止所有预加载工作
     */
    fun stop() {
        // 清空两种实现中尚未执行的预加载任务
        PreloadManager.clear()
        // Both queues are cleared whichever mode is active, so items queued before a policy change
        // are dropped too.
        PreloadScheduler.clearQueue()
    }

    private fun toVideoItem(item: Item): VideoData {
        val uri = com.tencent.thinker.framework.core.video.helper.VideoItemHelper.getVideoUrl(item)
        val videoItem = EntityConverter.fromItem(item, uri)
        // url holds the normalized form of uri; a null uri passes null to normalize.
        videoItem.url = Uri.parse(StringUtils.normalize(videoItem.uri?.toString()))
        return videoItem
    }

    // 是否为旧版本播放器
    private fun isLegacyMode(): Boolean {
        // This is read on every call, so a policy change applies from the next preload.
        return VideoPlayPolicy.getInstance().isUseVideoInfoService
    }

}
