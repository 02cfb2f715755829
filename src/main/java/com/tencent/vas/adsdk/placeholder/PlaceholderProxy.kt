/*
 * Forwards the placeholder radius and drawable to a delegate set through setProxy. Without a
 * delegate, the radius is 10 and the placeholder is null.
 */
package com.tencent.vas.adsdk.placeholder

import android.graphics.drawable.Drawable

object PlaceholderProxy: HttpProxy {
    private var delegate: HttpProxy? = null

    fun setProxy(proxy: HttpProxy) {
        this.delegate = proxy
    }

    override fun getRadius(): Float {
        return delegate?.getRadius() ?: 10F
    }
    override fun getPlaceholder(): Drawable? {
        return delegate?.getPlaceholder()
    }
}
