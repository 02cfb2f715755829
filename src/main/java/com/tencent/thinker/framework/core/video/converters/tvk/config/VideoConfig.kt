/*
 * Builds the POST request that fetches the video playback config and sends it through
 * TaskExecutor, with a VideoRecommendAdapter handling the response. toggle() switches the URL that
 * later requests use between the primary and the backup config address. All callers share one
 * instance, reached through getInstance().
 */
package com.tencent.thinker.framework.core.video.converters.tvk.config

import android.net.Uri
import com.tencent.reading.task.TaskExecutor
import com.tencent.renews.network.parser.TagJsonParser
import com.tencent.renews.network.http.request.HttpPostRequest
import com.tencent.thinker.framework.core.video.converters.tvk.ConfigStorage

/**
 * 视频播放配置动态加载
 */
class VideoConfig private constructor() {

    @JvmField var serverTag = ""
    @JvmField var expireTime = 0L
    @JvmField var userAgent = ""

    @JvmField var lastFetch = 0L
    @JvmField var lastUpdate = 0L
    @JvmField var retryInterval = 0L

    private val ttlMillis = 30 * 60 * 1000

    private var paused = false

    /**
     * buildUpon() adds nothing here, so the result is the chosen URL string; paused set to true
     * selects BACKUP_CONFIG_URL.
     */
    private fun buildUrl() = Uri.parse(if (paused) ConfigStorage.BACKUP_CONFIG_URL else ConfigStorage.CONFIG_URL).buildUpon()
            .toString()

    fun createRequest(): HttpPostRequest {
        val request = HttpPostRequest()
        request.setGzip(true)
        request.setNeedAuth(false)
        request.setSort("POST")
        request.setRetry(false)
        request.setParser(null)
        request.setTagJsonParser(null as TagJsonParser?)
        request.setDisableParams(true)

        request.setUrl(buildUrl())
        request.addUrlParams("otype", "json")
        // Gives every request URL a different randnum value.
        request.addUrlParams("randnum", Math.random().toString())

        return request
    }

    /**
     * The flag is read only when a request is built, so a request that already exists keeps its
     * URL.
     */
    fun toggle(){
        paused = !paused
    }

    fun requestConfig() {
        TaskExecutor.sendRequest(createRequest(), VideoRecommendAdapter(true))
    }

    /**
     * The instance is created when Holder is first used, which is the first getInstance() call.
     */
    private object Holder {
        private val instance = VideoConfig()
        fun getInstance(): VideoConfig {
            return instance
        }
    }

    companion object {
        fun getInstance(): VideoConfig = Holder.getInstance()
    }
}
