package com.tencent.reading.kkvideo.videotab.recommend

import com.tencent.thinker.framework.base.event.EventBus

/**
 * Runs once the list has scrolled a row into view: posts the event again, marked ignored, so only the
 * rows' own listeners react to it and the adapter does not scroll a second time.
 */
internal class ScrollToPositionTask(private val event: VideoRecommendAdapter.PlayEvent) : Runnable {
    override fun run() {
        val replay = VideoRecommendAdapter.PlayEvent(event.id, event.position)
        replay.ignored = true
        EventBus.getInstance().post(replay)
    }
}
