package com.tencent.reading.push.bridge;

import android.graphics.Bitmap;

import com.tencent.reading.push.bridge.hooks.ImageHook;

/** Loads the images of push notifications through the host app's image hook. */
public class ImageLoader {

    public enum ImageType {
        DEFAULT,
        SMALL_IMAGE
    }

    /** The hook's answer: the url and tag come back with the bitmap. */
    public interface ImageCallback {
        void onSuccess(String url, String tag, Bitmap bitmap);

        void onFail(String url, String tag, Bitmap bitmap);
    }

    /** The notification code's answer: the tag comes back as the received object. */
    public interface Callback {
        void onLoadComplete(String url, Object received, Bitmap loadedImage);

        void onLoadFailed(String url, Object received, Bitmap failedImage);
    }

    public static void loadImage(String url, String tag, ImageType type, ImageCallback callback) {
        PushBridge.ensureBridge();
        if (ImageHook.callback == null) {
            if (callback != null) {
                callback.onFail(url, tag, null);
            }
            return;
        }
        ImageHook.callback.loadImage(url, tag, type, callback);
    }

    public static void loadImage(String url, String tag, ImageType type, final Callback callback) {
        loadImage(url, tag, type, new ImageCallback() {
            @Override
            public void onSuccess(String url, String tag, Bitmap bitmap) {
                if (callback != null) {
                    callback.onLoadComplete(url, tag, bitmap);
                }
            }

            @Override
            public void onFail(String url, String tag, Bitmap bitmap) {
                if (callback != null) {
                    callback.onLoadFailed(url, tag, bitmap);
                }
            }
        });
    }
}
