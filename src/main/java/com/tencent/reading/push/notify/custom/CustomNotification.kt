/*
 * Decides whether a message gets a custom left-image notification and builds it. The message must
 * have a cp image URL, and the device product type must be in the configured whitelist. show fills
 * a RemoteViews layout and starts loading the cp image. Whichever of the load callbacks runs posts
 * the notification, with the loaded bitmap or the app icon.
 */
@file:JvmName("CustomNotification")

package com.tencent.reading.push.notify.custom

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.SparseArray
import android.widget.RemoteViews
import com.tencent.reading.push.bridge.DeviceInfo
import com.tencent.reading.push.bridge.ImageLoader
import com.tencent.reading.push.bridge.PushBridge
import com.tencent.reading.push.common.Msg
import com.tencent.reading.push.config.PushConfig
import com.tencent.reading.push.R
import com.tencent.reading.push.notify.NotifyManager
import com.tencent.reading.push.util.PushLogger

/**
 * Built on the first whitelist check and never rebuilt, so later config changes are not seen. A
 * null config leaves it empty, which makes every product fail the check.
 */
private var hashWhiteList: SparseArray<String>? = null

fun isCustomNotifyEnabled(msg: Msg): Boolean {
    return !TextUtils.isEmpty(msg.cp) &&
            isProductInWhiteList(DeviceInfo.getProductType())
}

/**
 * Returns right after starting the image load; the notification is posted later from the loader
 * callback.
 */
fun show(msg: Msg, soundFlag: String, seq: String) {
    val remoteViews = RemoteViews(PushBridge.getHostPackageName(),
            R.layout.custom_notification_layout_left_image)
    bindRemoteViews(remoteViews, msg, soundFlag, seq)
}

private fun getCustomPushWhiteList(): List<String>? {
    PushLogger.verbose("CustomNotification", "Got custom Notification. whiteList:${PushConfig.getInstance().customPushWhiteList?.joinToString { it }}, DeviceProduct:${DeviceInfo.getProductType()}")
    return PushConfig.getInstance().customPushWhiteList
}

private fun initWhiteList() {
    hashWhiteList = SparseArray()
    val whiteList = getCustomPushWhiteList()
    if (whiteList != null) {
        for (s in whiteList) {
            // Keyed by hash code, so duplicate entries collapse into one.
            hashWhiteList!!.put(s.hashCode(), s)
        }
    }
}

private fun isProductInWhiteList(product: String): Boolean {
    if (null == hashWhiteList) {
        initWhiteList()
    }
    // Matches the product by its hash code.
    return hashWhiteList!!.get(product.hashCode()) != null
}

private fun bindRemoteViews(remoteViews: RemoteViews, data: Msg,
                            soundFlag: String, seq: String) {
    ImageLoader.loadImage(data.cp, "", ImageLoader.ImageType.SMALL_IMAGE,
            object : ImageLoader.Callback {
                override fun onLoadComplete(url: String, received: Any?, loadedImage: Bitmap?) {
                    // If loading completes with a null bitmap, the notification is still posted,
                    // just without setting the image.
                    if (loadedImage != null)
                        remoteViews.setImageViewBitmap(R.id.custom_image,
                                loadedImage)
                    NotifyManager.getInstance().showRemoteNotify(remoteViews,
                            data, soundFlag, false, seq)
                }

                override fun onLoadFailed(url: String?, received: Any?, failedImage: Bitmap?) {
                    val context = PushBridge.getHostApplication()
                    // On failure, the app icon stands in for the missing picture.
                    val bitmap = BitmapFactory.decodeResource(context.resources,
                            R.drawable.icon)
                    remoteViews.setImageViewBitmap(R.id.custom_image,
                            bitmap)
                    NotifyManager.getInstance().showRemoteNotify(remoteViews,
                            data, soundFlag, false, seq)
                }
            })
    // Title and content go on the same RemoteViews instance that the callbacks post.
    remoteViews.setTextViewText(R.id.title, data.title)
    remoteViews.setTextViewText(R.id.content, data.msg)
}
