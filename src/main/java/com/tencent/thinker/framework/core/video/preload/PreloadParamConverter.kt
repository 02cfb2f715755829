package com.tencent.thinker.framework.core.video.preload

import com.tencent.reading.utils.StringUtils
import com.tencent.thinker.framework.core.video.model.VideoData
import com.tencent.thinker.libs.video.player.download.DownloadParam
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData

/**
 * 下载参数转换工具类
 *
 */
object PreloadParamConverter {

    /**
     * 播放器下载参数转换为Tp下载器参数
     *
     * @param downloadParam 播放器的视频下载参数
     * @return Tp参数对象
     */
    fun toTpDownloadParam(downloadParam: DownloadParam): TPDownloadParamData {
        // The id and download type go through the constructor; every other field is copied by a
        // setter below.
        val tpDownloadParamData = TPDownloadParamData(downloadParam.downloadId, downloadParam.dlType)
        tpDownloadParamData.url = downloadParam.url
        tpDownloadParamData.setBakUrl(downloadParam.backUrl)
        tpDownloadParamData.setFileSize(downloadParam.fileSize)
        // expiredTime is widened to Long for the setter.
        tpDownloadParamData.setUrlExpireTime(downloadParam.expiredTime.toLong())
        tpDownloadParamData.setPreloadSize(downloadParam.preloadSize)
        tpDownloadParamData.setPreloadDuration(downloadParam.preloadDurationMs)
        return tpDownloadParamData
    }

    /**
     * 生成播放器下载参数
     *
     * @param videoItem 进入播放器的视频数据
     * @return 播放器下载参数
     */
    fun toDownloadParam(
        videoItem: VideoData,
        priority: Int = 5,
        preloadSize: Long = 0,
        preduration: Long = 0,
        dlType: Int = 1
    ): DownloadParam {
        // Writes a key derived from the URI back into videoItem. This changes the caller's object,
        // and later calls reuse the same key.
        if (videoItem.fileKey.isNullOrBlank()) {
            videoItem.fileKey = StringUtils.toFileKey(videoItem.uri?.toString())
        }
        return DownloadParam(
            videoItem.fileKey,
            dlType,
            priority,
            videoItem.uri?.toString() ?: "",
            videoItem.retryInfo?.mFormatSize?.cdp_info?.urls?.toTypedArray() ?:arrayOf(),
            preloadSize,
            preduration
        )
    }
}
