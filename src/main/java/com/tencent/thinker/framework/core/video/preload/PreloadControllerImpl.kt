/*
 * Implements Preloader on top of ThumbPlayer's ITPPreloadProxy. App download parameters are
 * converted with PreloadParamConverter, and preload callbacks are forwarded to a DownloadCallback
 * through a PreloadListenerAdapter.
 */
package com.tencent.thinker.framework.core.video.preload

import com.tencent.thinker.framework.core.video.preload2.Preloader
import com.tencent.thinker.framework.core.video.preload.listener.PreloadListenerAdapter
import com.tencent.thinker.libs.video.player.download.DownloadCallback
import com.tencent.thinker.libs.video.player.download.DownloadParam
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy

/**
 * 接口的预加载工具类 实现类
 *
 */
class PreloadControllerImpl(private val impl: ITPPreloadProxy) : Preloader {

    /**
     * A single adapter is reused: setting a new callback swaps its target and registers it with
     * the proxy again.
     */
    private var listenerAdapter = PreloadListenerAdapter()

    /**
     * 设置预加载进度监听
     *
     * @param preloadListener 预加载监听
     */
    override fun setPreloadListener(preloadListener: DownloadCallback) {
        listenerAdapter.setListener(preloadListener)
        impl.setPreloadListener(listenerAdapter)
    }

    /**
     * 开启预加载任务
     *
     * @param fileID 预加载文件ID
     * @param downloadParam 下载参数
     * @return 任务ID
     */
    override fun startPreload(fileID: String, downloadParam: DownloadParam?): Int {
        // A null downloadParam is passed on as null. The returned task id comes straight from the
        // proxy.
        return impl.startPreload(fileID, downloadParam?.let { PreloadParamConverter.toTpDownloadParam(it) })
    }
}
