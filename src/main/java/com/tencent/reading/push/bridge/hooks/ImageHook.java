package com.tencent.reading.push.bridge.hooks;

import com.tencent.reading.push.bridge.ImageLoader;

/**
 * Define Image Hooks of Push <--> App: the host app loads the images of notifications.
 */
public class ImageHook {

    public static interface Callback {
        public void loadImage(String url, String tag, ImageLoader.ImageType type, ImageLoader.ImageCallback callback);
    }

    /**
     * Null until setCallback runs; a later call replaces the earlier callback.
     */
    public static Callback callback;

    public static void setCallback(Callback callback1) {
        callback = callback1;
    }
}
