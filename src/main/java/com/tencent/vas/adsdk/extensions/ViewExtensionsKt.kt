/*
 * Shows the view when visible; otherwise GONE, or INVISIBLE when gone is false.
 */
package com.tencent.vas.adsdk.extensions

import android.view.View

fun View.setVisibility(visible: Boolean, gone: Boolean = true) {
    visibility = when {
        visible -> View.VISIBLE
        gone -> View.GONE
        else -> View.INVISIBLE
    }
}
