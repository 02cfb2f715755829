/*
 * Handles debug detail-page routes by building a video Item from the intent's vid and url
 * parameters and attaching it to the request as the detail extra. Non-debuggable builds are
 * rejected with 403, and a request with both parameters blank gets 400. Every other case ends in
 * onSuccess, including requests that are not debug routes or have no intent.
 */
package com.tencent.thinker.bizmodule.video.router

import com.tencent.reading.model.pojo.Item
import com.tencent.reading.model.pojo.VideoCdnInfo
import com.tencent.reading.model.pojo.VideoFormatSize
import com.tencent.reading.utils.AppGlobals
import com.tencent.reading.utils.IntentUtil
import com.tencent.thinker.bizservice.router.scheme.NewsSchemeHandler
import com.tencent.thinker.bizservice.router.components.request.RouterRequest
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback

/**
 * 调试detail页跳转链接处理.
 */
class DebugVideoRouter : NewsSchemeHandler() {
    override fun parse(request: RouterRequest) {
        if (request.isDebugRoute() && intent != null) {
            // 禁止release包运行
            if (!AppGlobals.isDebuggable()) {
                reportError(403, RouterCallback.sErrorMsg[403])
                return
            }

            val videoId = IntentUtil.getString(intent, "vid")
            val videoUrl = IntentUtil.getString(intent, "url")
            // Either parameter alone is enough; the request is rejected only when both are blank.
            if (videoUrl.isNullOrBlank() && videoId.isNullOrBlank()) {
                reportError(400, RouterCallback.sErrorMsg[400])
                return
            }

            val item = Item()
            // This is assigned even when only url was given, so vid may be null or blank here.
            item.video_channel.video.vid = videoId

            // 走cdn的url
            if (!videoUrl.isNullOrBlank()) {
                // The url becomes the only CDN url of a single format, wrapped in new lists.
                item.video_channel.video.setUseCdnUrl(1)
                val videoFormats = ArrayList<VideoFormatSize>()
                val format = VideoFormatSize()
                val cdpInfo = VideoCdnInfo()
                val urls = ArrayList<String>()
                urls.add(videoUrl)
                cdpInfo.setUrls(urls)
                format.cdp_info = cdpInfo
                videoFormats.add(format)

                item.video_channel.video.setVideoFormats(videoFormats)
            }

            // An Item already stored under this key is kept, not replaced.
            if (request.extras["com.tencent.reading.detail"] == null) {
                request.putExtra("com.tencent.reading.detail", item)
            }
        }
        // Reached after a successful build and for non-debug routes; both error branches return
        // before this line.
        onSuccess()
    }
}
