package com.tencent.thinker.framework.core.video.preload2

import com.tencent.thinker.libs.video.player.download.DownloadCallback
import com.tencent.thinker.libs.video.player.download.DownloadParam

/**
 * 预下载
 */
interface Preloader {

    /**
     * 添加预下载监听
     */
    fun setPreloadListener(preloadListener: DownloadCallback)

    /**
     * 开始预下载
     */
    fun startPreload(fileID: String, dRequest: DownloadParam?): Int

}
