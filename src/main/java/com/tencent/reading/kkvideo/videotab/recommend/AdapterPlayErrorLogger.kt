/*
 * Sends errors from the adapter-wide play-event subscription to LogUploader as an error entry with
 * a fixed tag.
 */
package com.tencent.reading.kkvideo.videotab.recommend

import com.tencent.reading.log.LogUploader
import rx.functions.Action1

internal object AdapterPlayErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        LogUploader.error("VideoRecommendRecyclerAdapter", "Adapter observer play state failed", throwable)
    }
}
