/*
 * Keeps one process-wide registry of ad button listeners keyed by each listener's hashCode, and
 * forwards click and detail-page events to whichever listener is registered under the caller's
 * key. An unknown key is ignored.
 */
package com.tencent.vas.adsdk.click

import android.util.ArrayMap
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.listener.AdButtonClickListener

object AdClickManager {

    private val listeners = ArrayMap<Int, AdButtonClickListener>()

    fun addListener(adButtonClickListener: AdButtonClickListener) {
        // A listener with the same hashCode replaces the earlier entry.
        listeners[adButtonClickListener.hashCode()] = adButtonClickListener
    }

    fun removeListener(adButtonClickListener: AdButtonClickListener) {
        listeners.remove(adButtonClickListener.hashCode())
    }

    fun notifyAdButtonOnClick(key: Int, url: String) {
        AdLog.logInfo("AdClickManager", "notifyAdButtonOnClick url = $url")
        listeners[key]?.onAdButtonClick(url)
    }

    fun notifyDetailPageOpen(key: Int) {
        AdLog.logInfo("AdClickManager", "notifyDetailPageOpen key = $key")
        listeners[key]?.onDetailPageOpen()

    }
}
