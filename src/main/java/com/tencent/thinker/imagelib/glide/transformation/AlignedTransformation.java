package com.tencent.thinker.imagelib.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the picture into a bitmap of the target size and places it by fractions: xFraction and
 * yFraction of the space left over (or cut off) go before the picture. Subclasses pick whether
 * the picture fits inside the target or fills it, and the fractions.
 */
abstract class AlignedTransformation extends BitmapTransformation {

    private static final Paint PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** True to fill the target, cropping; false to fit inside it. */
    protected abstract boolean fill();

    /** Share of the horizontal room placed left of the picture, from 0 to 1. */
    protected abstract float xFraction(Bitmap toTransform, int outWidth, int outHeight);

    /** Share of the vertical room placed above the picture, from 0 to 1. */
    protected abstract float yFraction(Bitmap toTransform, int outWidth, int outHeight);

    /** Tells transformations apart in the cache key. */
    protected abstract String id();

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        if (width <= 0 || height <= 0 || outWidth <= 0 || outHeight <= 0
                || (width == outWidth && height == outHeight)) {
            return toTransform;
        }
        float scaleX = (float) outWidth / width;
        float scaleY = (float) outHeight / height;
        float scale = fill() ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float dx = (outWidth - width * scale) * xFraction(toTransform, outWidth, outHeight);
        float dy = (outHeight - height * scale) * yFraction(toTransform, outWidth, outHeight);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(dy));

        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        result.setHasAlpha(!fill() || toTransform.hasAlpha());
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, matrix, PAINT);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(id().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }
}
