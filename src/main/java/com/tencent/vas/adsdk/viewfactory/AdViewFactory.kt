/*
 * Creates ad card views from the ad JSON and keeps a small cache of built views keyed by their
 * img_type. createAdView checks the JSON string and the context, reads img_type, then either
 * reuses a cached view by rebinding data and listener or builds a new card, registering the
 * listener with AdClickManager on that path. isSuperAdInfo answers, without throwing, whether a
 * JSON string names one of the two supported card types.
 */
package com.tencent.vas.adsdk.viewfactory

import android.app.Activity
import android.content.Context
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import com.tencent.vas.adsdk.click.AdClickManager
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.listener.AdButtonClickListener
import com.tencent.vas.adsdk.pkadvertisement.PkAdCard
import com.tencent.vas.adsdk.superadbackground.SuperBackgroundCard
import com.tencent.vas.adsdk.widget.AdWidget
import org.json.JSONObject

object AdViewFactory {
    /**
     * At most ten entries, one per img_type key; putting a second view for the same type replaces
     * the first.
     */
    private val viewCache = LruCache<Int, AdWidget>(10)

    /**
     * 缓存广告视图的方法
     */
    internal fun cacheView(imgType: Int, iAdBaseView: AdWidget) {
        viewCache.put(imgType, iAdBaseView)
    }

    /**
     * Removes the entry as it reads it, so a cached view is handed out once; a second call for the
     * same type returns null until cacheView stores another.
     */
    fun takeCachedView(imgType: Int): AdWidget? {
        val view = viewCache.get(imgType)
        viewCache.remove(imgType)
        return view
    }

    /**
     * 创建广告视图的工厂方法
     * @param sdkInfo 广告数据json串
     * @param adListener 广告点击监听器
     */
    fun createAdView(
        context: Context,
        sdkInfo: String,
        adListener: AdButtonClickListener
    ): AdWidget? {
        if (sdkInfo.isEmpty()) {
            AdLog.logError("AdViewFactory", "sdkInfo is empty")
            return null
        }

        // 现在只支持activity的context作为参数
        if (context !is Activity) {
            AdLog.logError("AdViewFactory", "context is not Activity")
            return null
        }

        AdLog.logDebug("AdViewFactory", "createSdkAdView adListener hashCode : ${adListener.hashCode()}")

        // optInt returns 0 when img_type is missing or not numeric, which the check below rejects;
        // text that is not valid JSON makes the JSONObject constructor throw.
        val imgType = JSONObject(sdkInfo).optInt("img_type")

        AdLog.logError("AdViewFactory", "imgType is $imgType")
        if (imgType == 0) {
            AdLog.logError("AdViewFactory", "imgType is 0")
            return null
        }

        // On a cache hit the view is reused with the new data and listener; on a miss a fresh card
        // is built, so an img_type of 2004 with nothing cached yields a new PkAdCard.
        var view = takeCachedView(imgType)

        return if (view == null) {
            // Only the new-view path registers here; a reused view receives its listener through
            // bindAdListener instead.
            AdClickManager.addListener(adListener)
            view = createViewForType(imgType, context, sdkInfo, adListener)

            view
        } else {
            view.setData(sdkInfo)
            view.bindAdListener(adListener)
            view
        }
    }

    fun isSuperAdInfo(sdkInfo: String): Boolean {
        if (sdkInfo.isEmpty()) {
            return false
        }

        try {
            // Parse failures are swallowed by the catch below and give false, so any string can be
            // passed.
            val imgType = JSONObject(sdkInfo).optInt("img_type")

            // 2003: 超级背景广告 2004: PK广告
            if (imgType == 2003
                || imgType == 2004
            ) {
                return true
            }
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Removes the view from its current parent so it can be added to a new container; a view with
     * no parent or a non-ViewGroup parent is left as it is.
     */
    private fun detachFromParent(view: View) {
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }
    }


    /**
     * 根据类型创建相应的视图
     */
    private fun createViewForType(
        imgType: Int,
        context: Activity,
        sdkInfo: String,
        listener: AdButtonClickListener
    ): AdWidget? {
        var view:AdWidget? = null

        // Only 2003 and 2004 build a view; every other type falls through to the null at the end.
        when (imgType) {
            // 超级背景广告
            2003 -> {
                view = SuperBackgroundCard(context, listener, sdkInfo)
                // This branch detaches before setData, while the 2004 branch binds data first and
                // detaches after.
                detachFromParent(view)
                view.setData(sdkInfo)

                return view
            }

            // PK广告
            2004 -> {
                view = PkAdCard(context, listener)
                view.setData(sdkInfo)
                detachFromParent(view)

                return view
            }
        }

        return null
    }
}
