package com.tencent.thinker.imagelib.glide.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.thinker.imagelib.glide.listener.ImageRequestListener;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The last step of a transformation chain: leaves the bitmap as it is and tells the request's
 * listener the size it was decoded to.
 */
public class ImageDecodeOptions extends BitmapTransformation {

    private static final String ID = "com.tencent.thinker.imagelib.glide.transform.ImageDecodeOptions";

    private ImageRequestListener requestListener;

    public ImageDecodeOptions setRequestListener(ImageRequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (requestListener != null) {
            requestListener.onDecoded(toTransform.getWidth(), toTransform.getHeight());
        }
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * It changes no pixels, so any two are equal whatever listener they carry.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageDecodeOptions;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
