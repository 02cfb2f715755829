/*
 * Entry point of the ad SDK: init stores the application context and starts the image loader and
 * the MMA tracker, and the setters hand the caller's log, ad-info and HTTP implementations to the
 * holders that use them. init must run before anything reads applicationContext or appContext.
 */
package com.tencent.vas.adsdk

import android.app.Activity
import android.content.Context
import com.tencent.vas.adsdk.adinfo.AdInfoProxy
import com.tencent.vas.adsdk.adinfo.AdInfoSource
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.component.log.AdLogProxy
import com.tencent.vas.adsdk.image.impl.ImageLoaderInit
import com.tencent.vas.adsdk.mma.MmaTracker
import com.tencent.vas.adsdk.placeholder.HttpProxy
import com.tencent.vas.adsdk.placeholder.PlaceholderProxy
import java.lang.ref.WeakReference

/**
 * 广告SDK入口类
 */

object AdSdk {
    /**
     * lateinit: reading it, directly or through appContext, before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    /** The application context, under the name the cards read it by. */
    val appContext: Context
        get() = applicationContext
    /**
     * Held weakly so this process-wide object does not keep an Activity from being collected;
     * readers must handle a null reference or a cleared one.
     */
    var currentActivity: WeakReference<Activity>? = null


    fun init(applicationContext: Context) {
        this.applicationContext = applicationContext
        ImageLoaderInit.init(applicationContext)
        MmaTracker.init(
            applicationContext,
            "http://mma.example/dynamic/?get_type=videosdk&platform=android_static_mma"
        )
    }

    // 设置广告sdk的log接口
    fun setLogProxy(logProxy: AdLogProxy) {
        AdLog.setLogger(logProxy)
    }

    /**
     * Installs the given AdInfoSource in AdInfoProxy.
     */
    fun setDownloadProxy(proxy: AdInfoSource) {
        AdInfoProxy.setProxy(proxy)
    }

    // 设置Http的接口
    fun setHttpProxy(proxy: HttpProxy) {
        PlaceholderProxy.setProxy(proxy)
    }

}
