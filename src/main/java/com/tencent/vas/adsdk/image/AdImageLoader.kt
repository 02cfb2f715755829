/*
 * Gives short entry points for loading an image from a URL into an ImageView. Each builds an
 * ImageLoaderInit request for the context and URL, adds its own option (a placeholder, a circular
 * crop, or a fixed size with a drawable callback), then hands the request to the target view.
 */
package com.tencent.vas.adsdk.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.tencent.vas.adsdk.image.impl.ImageLoaderInit

object  AdImageLoader{
    fun load(context: Context, url: String, imageView: ImageView): Unit {
        ImageLoaderInit.with(context)
            .url(url)
            .into(imageView)
    }

    /**
     * The view and the placeholder may both be null, and both are passed on as given.
     */
    fun load(context: Context, url: String, view: ImageView?, drawable: Drawable?): Unit {
        ImageLoaderInit.with(context)
            .url(url)
            .placeholder(drawable)
            .into(view)
    }

    fun loadCircle(context: Context, url: String, imageView: ImageView): Unit {
        ImageLoaderInit.with(context)
            .circle(true)
            .url(url)
            .into(imageView)
    }

    /**
     * The lambda is wrapped in CallbackWrapper so the request can hand the loaded Drawable back to
     * the caller.
     */
    fun load(context: Context, url: String, imageView: ImageView, width: Int, height: Int, setImgSrc: (Drawable) -> Unit): Unit {
        ImageLoaderInit.with(context)
            .url(url)
            .size(true, width, height)
            .callback(CallbackWrapper(setImgSrc))
            .into(imageView)
    }
}
