package com.tencent.reading.kkvideo.videotab.recommend

import android.content.res.Configuration

/**
 * Rebinds the adapter's rows after a configuration change of its list.
 */
internal class ConfigChangeHandler(private val adapter: VideoRecommendAdapter) : (Configuration?) -> Unit {
    override fun invoke(newConfig: Configuration?) {
        adapter.notifyDataSetChanged()
    }
}
