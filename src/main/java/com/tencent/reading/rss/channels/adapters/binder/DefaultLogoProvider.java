package com.tencent.reading.rss.channels.adapters.binder;

import android.graphics.Bitmap;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * Builds rounded-corner placeholder ImageJobs for list images, choosing a small or big default
 * logo by a numeric type. The logo size and both logo bitmaps are loaded lazily into static fields
 * and shared by every call, so each is decoded once. Type 60 is the exception: it decodes a fresh
 * small-logo bitmap on every call. The corner radius is read from ChannelListStyle on every call.
 */
public class DefaultLogoProvider {
    protected static Bitmap defaultBigLogo;
    protected static Bitmap defaultSmallLogo;
    protected static int logoSize;
    /**
     * The shorter screen side, computed once when the class is loaded.
     */
    public static int minScreenSize = Math.min(DisplayUtils.getScreenHeight(), DisplayUtils.getScreenWidth());

    public static ImageJob createLogoImage(int type) {
        ImageJob logo;
        // Zero means the size has not been read yet. If getDefaultLogoSize itself returns 0, it is
        // asked again on every call.
        if (logoSize == 0) {
            logoSize = BitmapLoader.getDefaultLogoSize();
        }
        switch (type) {
            // Types 1 and 13 share the cached small logo with the default branch, so only types 7
            // and 107 get the big logo.
            case 1:
            case 13:
                if (defaultSmallLogo == null) {
                    defaultSmallLogo = BitmapLoader.loadBitmap(R.drawable.default_small_logo);
                }
                logo = new ImageJob(defaultSmallLogo, logoSize);
                float radius = ChannelListStyle.getCornerRadius();
                logo.setCorners(radius, radius, radius, radius);
                break;
            case 7:
            case 107:
                if (defaultBigLogo == null) {
                    defaultBigLogo = BitmapLoader.loadBitmap(R.drawable.default_big_logo);
                }
                logo = new ImageJob(defaultBigLogo, logoSize);
                float radius2 = ChannelListStyle.getCornerRadius();
                logo.setCorners(radius2, radius2, radius2, radius2);
                break;
            case 60:
                // This bitmap is not cached, so every type-60 call decodes the drawable again.
                Bitmap bmp = BitmapLoader.loadBitmap(R.drawable.default_small_logo);
                logo = new ImageJob(bmp, logoSize);
                float radius3 = ChannelListStyle.getCornerRadius();
                logo.setCorners(radius3, radius3, radius3, radius3);
                break;
            default:
                if (defaultSmallLogo == null) {
                    defaultSmallLogo = BitmapLoader.loadBitmap(R.drawable.default_small_logo);
                }
                logo = new ImageJob(defaultSmallLogo, logoSize);
                float radius4 = ChannelListStyle.getCornerRadius();
                logo.setCorners(radius4, radius4, radius4, radius4);
                break;
        }
        return logo;
    }
}
