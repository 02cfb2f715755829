package com.tencent.thinker.imagelib.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.thinker.imagelib.RoundingParams;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Cuts the bitmap to a circle or to the corner radii of the rounding params, and draws their
 * border along the edge.
 */
public class RoundedParamsTransformation extends BitmapTransformation {

    private static final String ID = "com.tencent.thinker.imagelib.glide.transform.RoundedParamsTransformation";

    private final boolean circle;
    private final float topLeft;
    private final float topRight;
    private final float bottomRight;
    private final float bottomLeft;
    private final int borderColor;
    private final float borderWidth;

    /**
     * The values are copied, so later changes to the params do not change this transformation.
     */
    public RoundedParamsTransformation(RoundingParams params) {
        this.circle = params.isCircle();
        this.topLeft = params.topLeft;
        this.topRight = params.topRight;
        this.bottomRight = params.bottomRight;
        this.bottomLeft = params.bottomLeft;
        this.borderColor = params.getBorderColor();
        this.borderWidth = params.getBorderWidth();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        result.eraseColor(0);

        Path path = new Path();
        RectF rect = new RectF(0, 0, width, height);
        if (circle) {
            float radius = Math.min(width, height) / 2f;
            path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        } else {
            float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);

        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // The stroke is centred on the path, so the path is inset by half of it to keep the
            // whole border inside the bitmap.
            float inset = borderWidth / 2f;
            Path borderPath = new Path();
            if (circle) {
                float radius = Math.min(width, height) / 2f - inset;
                borderPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
            } else {
                RectF inner = new RectF(inset, inset, width - inset, height - inset);
                float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
                borderPath.addRoundRect(inner, radii, Path.Direction.CW);
            }
            canvas.drawPath(borderPath, border);
        }
        canvas.setBitmap(null);
        return result;
    }

    private String key() {
        return ID + circle + topLeft + "," + topRight + "," + bottomRight + "," + bottomLeft + "," + borderColor + "," + borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedParamsTransformation && ((RoundedParamsTransformation) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
