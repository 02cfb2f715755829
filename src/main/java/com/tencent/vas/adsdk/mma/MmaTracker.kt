/*
 * Pulls tracking URLs out of an ad's sdkInfo JSON and reports each one through the b_2 instance:
 * exposures together with the ad's view, clicks on their own. init and setLogEnabled pass their
 * arguments to that same instance. Both report methods share parseTrackingUrls, which also keeps
 * the latest parsed JSON in lastSdkInfo.
 */
package com.tencent.vas.adsdk.mma

import android.content.Context
import android.view.View
import cn.com.mma.mobile.tracking.api.b_2
import com.tencent.vas.adsdk.component.log.AdLog
import org.json.JSONObject

object MmaTracker {
    private var lastSdkInfo: JSONObject? = null

    fun init(context: Context, url : String){
        AdLog.logDebug("AdSdkMMA", "AdSdkMMA init")
        b_2.ʻ().ʻ(context, url)
    }

    fun reportExpose(sdkInfo: String, adView: View) {
        val adUrls = parseTrackingUrls(sdkInfo)
        if (adUrls == null) {
            AdLog.logDebug("AdSdkMMA", "onExpose adUrl is empty")
            return
        }
        // Each URL is reported separately with the same view, so a duplicate URL is reported
        // twice.
        for (url in adUrls) {
            AdLog.logDebug("AdSdkMMA", "onExpose adUrl = $url")
            reportExposeUrl(url, adView)
        }
    }

    private fun reportExposeUrl(adUrl: String, targetView: View) {
        b_2.ʻ().ʻ(adUrl, targetView)
    }

    fun reportClick(sdkInfo: String) {
        val adUrls = parseTrackingUrls(sdkInfo)
        if (adUrls == null) {
            AdLog.logDebug("AdSdkMMA", "onClickReport adUrl is empty")
            return
        }
        for (url in adUrls) {
            AdLog.logDebug("AdSdkMMA", "onClickReport adUrl = $url")
            reportClickUrl(url)
        }
    }

    private fun reportClickUrl(adUrl: String) {
        b_2.ʻ().ʻ(adUrl)
    }

    fun setLogEnabled(enable: Boolean){
        AdLog.logDebug("AdSdkMMA", "setLogState = $enable ")
        b_2.ʻ().ʻ(enable)
    }

    /**
     * 从 sdkInfo 的 MmaData 中取出 active_view_tracking_url 列表，解析失败时返回 null
     */
    private fun parseTrackingUrls(sdkInfo: String): ArrayList<String>? {
        val adUrls = ArrayList<String>()
        // An empty sdkInfo skips parsing and yields an empty list rather than null, so callers
        // loop zero times without logging "adUrl is empty". A missing MmaData object or URL array
        // also gives an empty list.
        if (sdkInfo.isNotEmpty()) {
            try {
                lastSdkInfo = JSONObject(sdkInfo)
                val mmaConfig = lastSdkInfo?.optJSONObject("MmaData")
                var urls = mmaConfig?.optJSONArray("active_view_tracking_url")
                if (urls != null) {
                    for (i in 0 until urls.length()) {
                        val adUrl = urls.getString(i)
                        adUrls.add(adUrl)
                    }
                }
            } catch (e: Exception){
                return null
            }
        }
        return adUrls
    }


}
