/*
 * Turns an ImageRequest into an ImageLoader2 load. It starts a request bound to the config's
 * context and target view, with a gray default placeholder. It then applies options taken from the
 * config flags, loads the URL and attaches DrawableLoadCallback. That callback passes the loaded
 * Drawable to config.callback only when requireLoad is set, and it only logs failures. trimMemory
 * does nothing.
 */
package com.tencent.vas.adsdk.image.impl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.tencent.thinker.imagelib.EmptyImageListener
import com.tencent.thinker.imagelib.ImageLoader2
import com.tencent.thinker.imagelib.ScaleType
import com.tencent.vas.adsdk.image.config.ImageRequest
import com.tencent.vas.adsdk.image.config.MemoryCategory

class ThinkerImageLoader : ImageLoader {
    private val placeholder = ColorDrawable(Color.GRAY)

    override fun display(config: ImageRequest) {
        val request = ImageLoader2.getInstance().with(config.context)
            .placeholderDrawable(placeholder)
            .into(config.targetView as? ImageView)

        val thumbnail = config.thumbnail
        // A thumbnail of 0 leaves the request without a thumbnail ratio.
        if (thumbnail != 0) {
            request?.thumbnail(thumbnail.toFloat())
        }
        if (config.requireLoad) {
            request?.scaleType(ScaleType.FIT_XY)
            request!!.override(config.reqHeight, config.reqWidth)
            request.asBitmap()
        }
        if (config.gifEnabled) {
            request?.cacheInMemory(true)
        }
        if (config.isIgnoreCache) {
            request?.dontAnimate(true)
            request?.cacheInMemory(true)
        }
        // A placeholder from the config is applied after the gray default set when the request was
        // built.
        config.placeholderDrawable?.let {
            request?.placeholderDrawable(it)
        }
        if (config.isPreload) { //如果是预加载，跳过内存缓存
            request?.skipMemoryCache(true)
        }
        request?.loadUrl(config.url)?.addListener(DrawableLoadCallback(config))?.clearTarget()
    }

    override fun trimMemory(context: Context, onCleanHotMemory: Int, memoryCategory: MemoryCategory, hasVideoActivity: Boolean) {
    }

    class DrawableLoadCallback(val config: ImageRequest) : EmptyImageListener<Drawable>() {

        /**
         * Resources that are not a Drawable are ignored, and so is a Drawable when requireLoad is
         * false.
         */
        override fun onLoadSuccess(resource: Any, width: Int, height: Int) {
            (resource as? Drawable)?.also {
                if (config.requireLoad) config.callback?.onLoaded(it)
            }
        }

        override fun onLoadFail(exception: Exception) {
            Log.e("KuaibaoLoader", "onLoadFail")
        }

        override fun onProgressUpdate(percentage: Float, width: Int, height: Int) {

        }
    }
}
