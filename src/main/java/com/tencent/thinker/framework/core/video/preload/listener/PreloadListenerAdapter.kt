/*
 * Bridges ThumbPlayer preload callbacks to a DownloadCallback. Success maps to onStart, an error
 * maps to onEnd, and progress values pass through unchanged. While no listener is set, or after it
 * is set to null, callbacks are dropped.
 */
package com.tencent.thinker.framework.core.video.preload.listener

import com.tencent.thinker.libs.video.player.download.DownloadCallback
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy

class PreloadListenerAdapter : ITPPreloadProxy.IPreloadListener {

    private var listener: DownloadCallback? = null

    fun setListener(listener: DownloadCallback?) {
        this.listener = listener
    }

    override fun onPrepareSuccess() {
        listener?.onStart()
    }

    override fun onPrepareError() {
        listener?.onEnd()
    }

    override fun onPrepareDownloadProgressUpdate(percent: Int, fileSize: Int, preloadSize: Long, preloadDuration: Long) {
        listener?.onProgress(percent, fileSize, preloadSize, preloadDuration)
    }
}
