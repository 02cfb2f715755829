/*
 * Shows a toast through AdSdk's application context; the duration defaults to short.
 */
package com.tencent.vas.adsdk.utils

import android.widget.Toast
import com.tencent.vas.adsdk.AdSdk

object ToastUtils {
    fun show(text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(AdSdk.appContext, text, duration).show()
    }
}
