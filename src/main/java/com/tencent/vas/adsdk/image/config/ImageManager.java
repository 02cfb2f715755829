package com.tencent.vas.adsdk.image.config;

import android.content.Context;

import com.tencent.vas.adsdk.image.impl.ImageLoader;

/**
 * Hands the ad SDK's image requests to the image library set at initialisation. Requests made
 * before that are dropped.
 */
public class ImageManager {

    /** The application context, for requests made without one. */
    public static Context appContext;

    /** Whether new requests use the cache unless they say otherwise. */
    public static boolean defaultCacheEnabled = true;

    private static final ImageManager instance = new ImageManager();

    private volatile ImageLoader loader;

    public static ImageManager getInstance() {
        return instance;
    }

    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public void load(ImageRequest request) {
        ImageLoader current = loader;
        if (current != null && request != null) {
            current.display(request);
        }
    }
}
