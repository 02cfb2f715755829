/*
 * Base for ad cards shown as a LinearLayout: gives empty defaults for the AdWidget methods and
 * ties the ad listener's scroll subscription and AdClickManager registration to the view's window
 * lifecycle. Attaching, or ending a temporary detach, subscribes; detaching, or starting a
 * temporary detach, unsubscribes, so the listener is registered only while the card is in a
 * window. Subclasses must set scrollListener before the card is attached whenever adListener is
 * non-null.
 */
package com.tencent.vas.adsdk.base

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.tencent.vas.adsdk.click.AdClickManager
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.listener.AdButtonClickListener
import com.tencent.vas.adsdk.superadbackground.ScrollListener
import com.tencent.vas.adsdk.widget.AdWidget

/**
 * 将AdCard中公共的内容提取出来
 */
open class BaseAdCard protected constructor() : LinearLayout(null), AdWidget {

    /**
     * When null, attachListener and detachListener do nothing, so a card without a listener never
     * touches scrollListener or AdClickManager.
     */
    open var adListener: AdButtonClickListener? = null
    open lateinit var sdkInfo: String
    /**
     * lateinit: read only inside the adListener-guarded blocks, where an unset value throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var scrollListener: ScrollListener
    open lateinit var context: Activity

    override fun getView(): View {
        return this
    }

    // 空方法
    override fun setData(data: String) {}

    override fun bindAdListener(adListener: AdButtonClickListener) {
    }

    override fun release() {
    }

    /**
     * Always false here; subclasses that load content override it.
     */
    override fun isLoaded(): Boolean {
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // super runs first so the view is attached before the listener is subscribed.
        attachListener()
        AdLog.logError("BaseAdCard", "onAttachedToWindow")
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        AdLog.logError("BaseAdCard", "onFinishTemporaryDetach")
        attachListener()
    }

    override fun onDetachedFromWindow() {
        AdLog.logDebug("BaseAdCard", "onDetachedFromWindow")
        // Unsubscribes before super so the listener stops getting scroll and click events before
        // the view leaves the window.
        detachListener()
        super.onDetachedFromWindow()
    }

    override fun onStartTemporaryDetach() {
        AdLog.logError("BaseAdCard", "onStartTemporaryDetach")
        detachListener()
        super.onStartTemporaryDetach()
    }

    /**
     * The scroll subscription and the click registration use the same adListener instance that
     * detachListener later removes, so every attach must be matched by a detach to keep
     * AdClickManager from holding a detached card's listener.
     */
    fun attachListener() {
        adListener?.let {
            it.subscribeScroll(scrollListener)
            AdClickManager.addListener(it)
        }
    }

    fun detachListener() {
        adListener?.let {
            it.unsubscribeScroll(scrollListener)
            AdClickManager.removeListener(it)
        }
    }

    companion object {
    }
}
