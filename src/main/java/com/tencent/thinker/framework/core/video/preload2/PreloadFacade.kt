/*
 * Forwards listener registration and preload starts to a PreloadControllerImpl that wraps a
 * ThumbPlayer preload proxy. The controller is built on first use. Both methods call
 * initDelegate() first, so callers may use them in either order.
 */
package com.tencent.thinker.framework.core.video.preload2

import com.tencent.reading.utils.AppGlobals
import com.tencent.thinker.framework.core.video.preload.PreloadControllerImpl
import com.tencent.thinker.libs.video.player.download.DownloadCallback
import com.tencent.thinker.libs.video.player.download.DownloadParam
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory

/**
 * 预下载-代理
 */
object PreloadFacade : Preloader {

    private var delegate: Preloader? = null

    private fun initDelegate() {
        // Builds the controller only once; later calls keep the existing delegate.
        if (delegate == null) {
            val preloadProxy: ITPPreloadProxy = TPP2PProxyFactory.createPreloadManager(AppGlobals.getApplication(), 111)
            delegate = PreloadControllerImpl(preloadProxy)
        }
    }

    /**
     * 添加预下载监听
     */
    override fun setPreloadListener(preloadListener: DownloadCallback) {
        initDelegate()
        delegate?.setPreloadListener(preloadListener)
    }

    /**
     * 开始预下载
     */
    override fun startPreload(fileID: String, dRequest: DownloadParam?): Int {
        initDelegate()
        // Returns -1 when there is no delegate.
        return delegate?.startPreload(fileID, dRequest) ?: -1
    }
}
