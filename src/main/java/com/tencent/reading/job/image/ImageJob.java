package com.tencent.reading.job.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * How an image view shows an image it has not loaded yet: the placeholder (a bitmap, a drawable or
 * a resource uri), the size it is drawn at, and its corner radii.
 * <p>
 * It is itself a Drawable, so it can be set wherever a placeholder drawable is taken: it draws the
 * bitmap (or the drawable) scaled to its bounds with the corners rounded. A uri-only job draws
 * nothing. Its intrinsic size is the size given, or the image's own size when that is 0 or less.
 */
public class ImageJob extends Drawable {
    private final Bitmap bitmap;
    private final Drawable drawable;
    private final String uri;
    private final int size;
    private float[] corners;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();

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

    // ---- Drawable

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        rect.set(b);
        Bitmap bmp = bitmap;
        if (bmp != null && !bmp.isRecycled()) {
            BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            matrix.setScale(rect.width() / bmp.getWidth(), rect.height() / bmp.getHeight());
            matrix.postTranslate(rect.left, rect.top);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawPath(roundedPath(), paint);
            paint.setShader(null);
        } else if (drawable != null) {
            int save = canvas.save();
            canvas.clipPath(roundedPath());
            drawable.setBounds(b);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private Path roundedPath() {
        clip.reset();
        if (corners == null) {
            clip.addRect(rect, Path.Direction.CW);
        } else {
            float[] radii = {corners[0], corners[0], corners[1], corners[1],
                    corners[2], corners[2], corners[3], corners[3]};
            clip.addRoundRect(rect, radii, Path.Direction.CW);
        }
        return clip;
    }

    @Override
    public int getIntrinsicWidth() {
        if (size > 0) {
            return size;
        }
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        if (size > 0) {
            return size;
        }
        if (bitmap != null) {
            return bitmap.getHeight();
        }
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
