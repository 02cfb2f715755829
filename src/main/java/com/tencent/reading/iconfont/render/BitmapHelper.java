package com.tencent.reading.iconfont.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Draws a laid-out view into a bitmap, and tells a bitmap's size in bytes.
 */
public class BitmapHelper {

    /** The view is measured unbounded and laid out at that size first; an empty view gives null. */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int getSize(BitmapDrawable drawable) {
        if (drawable == null || drawable.getBitmap() == null) {
            return 0;
        }
        return drawable.getBitmap().getByteCount();
    }
}
