/*
 * Callbacks a download reports through: a start, repeated progress updates, then an end.
 */
package com.tencent.thinker.libs.video.player.download

interface DownloadCallback {
    fun onStart()
    fun onProgress(percent: Int, cdnDownloadSpeed: Int, dataSpeed: Long, wifiPreRead: Long)
    fun onEnd()
}
