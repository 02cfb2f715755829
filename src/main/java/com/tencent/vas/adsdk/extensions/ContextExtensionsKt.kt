/*
 * Context helpers; the private assets and resources are read from AdSdk.applicationContext once,
 * when this file's top-level properties initialize.
 */
package com.tencent.vas.adsdk.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import com.tencent.vas.adsdk.AdSdk

private val assets: AssetManager = AdSdk.applicationContext.assets

private val resources: Resources = AdSdk.applicationContext.resources

fun Context.toActivity(): Activity? {
    var context = this
    // Unwraps baseContext layers one at a time; a base that is no ContextWrapper, with no Activity
    // found on the way, yields null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
