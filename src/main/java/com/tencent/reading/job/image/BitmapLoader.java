package com.tencent.reading.job.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.tencent.reading.job.bitmap.BitmapTask;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * Bitmaps of the app's own drawables, decoded once and cached by resource and size, and the
 * placeholders drawn from them: the drawable centered on a coloured box of the view's size.
 */
public class BitmapLoader {
    private static final int DEFAULT_LOGO_DP = 40;
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static volatile BitmapTask sCurrentTask;

    private static Resources resources() {
        return AppGlobals.getApplication().getResources();
    }

    // ---- resources

    public static Bitmap load(int resId) {
        return load(resId, 0, 0);
    }

    /** The drawable as a bitmap, scaled to width x height when both are positive. */
    public static Bitmap load(int resId, int width, int height) {
        String key = resId + "_" + width + "x" + height;
        Bitmap bitmap = CACHE.get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        bitmap = drawableToBitmap(resId, width, height);
        if (bitmap != null) {
            CACHE.put(key, bitmap);
        }
        return bitmap;
    }

    private static Bitmap drawableToBitmap(int resId, int width, int height) {
        try {
            Bitmap decoded = BitmapFactory.decodeResource(resources(), resId);
            if (decoded == null) {
                Drawable d = resources().getDrawable(resId, null);
                int w = width > 0 ? width : Math.max(1, d.getIntrinsicWidth());
                int h = height > 0 ? height : Math.max(1, d.getIntrinsicHeight());
                decoded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new Canvas(decoded));
                return decoded;
            }
            if (width > 0 && height > 0) {
                return Bitmap.createScaledBitmap(decoded, width, height, true);
            }
            return decoded;
        } catch (RuntimeException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(int resId) {
        return load(resId);
    }

    public static Bitmap loadBitmap(int resId, int width, int height) {
        return load(resId, width, height);
    }

    public static Bitmap loadResource(int resId) {
        return load(resId);
    }

    public static Bitmap getBitmap(int resId) {
        return load(resId);
    }

    public static Bitmap decodeResource(int resId) {
        return load(resId);
    }

    public static Bitmap decodeResource(int resId, int width, int height) {
        return load(resId, width, height);
    }

    public static Bitmap loadHeadBitmap(int resId, int width, int height) {
        return load(resId, width, height);
    }

    public static Drawable getDrawable(int resId) {
        Bitmap bitmap = load(resId);
        return bitmap != null ? new BitmapDrawable(resources(), bitmap) : null;
    }

    public static String getResourceUri(int resId) {
        Context context = AppGlobals.getApplication();
        return "android.resource://" + context.getPackageName() + "/" + resId;
    }

    // ---- placeholders

    /** The drawable centered on a box of the colour, width x height in size. */
    public static Bitmap createPlaceholder(int resId, int colorRes, int width, int height) {
        if (width <= 0 || height <= 0) {
            return load(resId);
        }
        String key = "ph_" + resId + "_" + colorRes + "_" + width + "x" + height;
        Bitmap cached = CACHE.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        try {
            Bitmap box = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(box);
            canvas.drawColor(resources().getColor(colorRes));
            Bitmap logo = load(resId);
            if (logo != null) {
                float scale = Math.min(1f, Math.min(width / (float) logo.getWidth(), height / (float) logo.getHeight()));
                int w = Math.round(logo.getWidth() * scale);
                int h = Math.round(logo.getHeight() * scale);
                android.graphics.Rect dst = new android.graphics.Rect((width - w) / 2, (height - h) / 2,
                        (width + w) / 2, (height + h) / 2);
                canvas.drawBitmap(logo, null, dst, null);
            }
            CACHE.put(key, box);
            return box;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap create(int resId, int colorRes, int width, int height) {
        return createPlaceholder(resId, colorRes, width, height);
    }

    public static Bitmap createOptions(int resId, int colorRes, int width, int height) {
        return createPlaceholder(resId, colorRes, width, height);
    }

    public static Bitmap createDefaultBitmap(int resId, int colorRes, int width, int height) {
        return createPlaceholder(resId, colorRes, width, height);
    }

    /** The app's default picture, shown while an image loads or when it failed. */
    public static Bitmap getPlaceholderBitmap() {
        return load(R.drawable.default_big_logo);
    }

    public static Bitmap getDefaultBitmap() {
        return getPlaceholderBitmap();
    }

    /** The side of the default logo placeholder, in px. */
    public static int getDefaultLogoSize() {
        return DisplayUtils.dpToPx(DEFAULT_LOGO_DP);
    }

    public static int getDefaultOptions() {
        return getDefaultLogoSize();
    }

    /** The bitmap fetch running now, or null. */
    public static BitmapTask getCurrentTask() {
        return sCurrentTask;
    }
}
