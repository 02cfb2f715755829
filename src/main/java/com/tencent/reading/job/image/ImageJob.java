package com.tencent.reading.job.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * How an image view shows an image it has not loaded yet: the placeholder (a bitmap, a drawable or
 * a resource uri), the size it is drawn at, and its corner radii.
 */
public class ImageJob {
    private final Bitmap bitmap;
    private final Drawable drawable;
    private final String uri;
    private final int size;
    private float[] corners;

    public ImageJob(Bitmap bitmap, int size) {
        this(bitmap, null, null, size);
    }

    public ImageJob(Drawable drawable, int size) {
        this(null, drawable, null, size);
    }

    public ImageJob(String uri, int size) {
        this(null, null, uri, size);
    }

    private ImageJob(Bitmap bitmap, Drawable drawable, String uri, int size) {
        this.bitmap = bitmap;
        this.drawable = drawable;
        this.uri = uri;
        this.size = size;
    }

    /** The placeholder as a bitmap, when it is one or a bitmap drawable; else null. */
    public Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getUri() {
        return uri;
    }

    public int getSize() {
        return size;
    }

    public void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        corners = new float[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    /** Top-left, top-right, bottom-right and bottom-left radii, or null for square corners. */
    public float[] getCorners() {
        return corners;
    }
}
