/*
 * Sends errors from each item holder's play-event subscription to LogUploader, under the same tag
 * as the adapter-wide handler.
 */
package com.tencent.reading.kkvideo.videotab.recommend

import com.tencent.reading.log.LogUploader
import rx.functions.Action1

internal object PlayErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        LogUploader.error("VideoRecommendRecyclerAdapter", "Observer play state failed", throwable)
    }
}
