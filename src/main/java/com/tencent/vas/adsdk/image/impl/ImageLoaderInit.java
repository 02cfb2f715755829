package com.tencent.vas.adsdk.image.impl;

import android.content.Context;

import com.tencent.vas.adsdk.image.config.ImageManager;
import com.tencent.vas.adsdk.image.config.ImageRequest;

/**
 * Sets up the ad SDK's image loading (the app's image library behind it) and starts requests.
 */
public class ImageLoaderInit {

    public static void init(Context context) {
        ImageManager.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageManager.getInstance().setLoader(new ThinkerImageLoader());
    }

    /** A new request for the context. */
    public static ImageRequest.Builder with(Context context) {
        return new ImageRequest.Builder(context);
    }
}
