// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: image drawing helpers.
package com.tencent.viola.ui.view.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageDrawable {

    /** drawable drawn into a bitmap of the given size; FIT_XY stretches, other types keep its own size. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, ImageView.ScaleType scaleType) {
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && scaleType != ImageView.ScaleType.FIT_XY) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
