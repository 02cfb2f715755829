/*
 * Base state for image requests: target view, caching, placeholders, size, priority and transform
 * flags that implementations read when they build a load. Defaults turn on animation and both
 * caches, set MEDIUM priority and dontAnimate, and turn off fallback, preload, circle crop,
 * rounded corners and blur.
 */
package com.tencent.thinker.imagelib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.thinker.imagelib.glide.JobRegistry;
import com.tencent.thinker.imagelib.glide.ModelBinding;
import com.tencent.thinker.imagelib.glide.listener.ImageRequestListener;

import java.util.ArrayList;

public abstract class BaseImageRequest implements ImageRequest {
    protected Context context;
    protected ImageView imageView;
    protected boolean useAnimation = true;
    protected RoundingParams requestOptions = new RoundingParams();
    /**
     * Starts at -1 rather than zero.
     */
    protected int errorResId = -1;
    protected int placeholderResId;
    protected Drawable placeholder;
    protected boolean cacheOnDisk = true;
    protected boolean cacheInMemory = true;
    protected ImageRequestBuilder requestBuilder;
    protected ImageRequestListener requestListener;
    /**
     * Null until assigned; no list is created here.
     */
    protected ArrayList<ImageLoadListener> listeners;
    protected int width;
    protected int height;
    protected FaceDimen faceDimen;
    protected boolean fallbackEnabled = false;
    protected boolean skipMemoryCache;
    protected boolean preload = false;
    protected ModelBinding modelBinding;
    protected Priority priority = Priority.MEDIUM;
    protected JobRegistry jobRegistry;
    protected boolean dontAnimate = true;
    protected boolean circleCrop = false;
    protected boolean roundedCorners = false;
    protected boolean blur = false;
}
