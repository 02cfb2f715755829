package com.tencent.reading.job.image.utils;

import com.tencent.reading.utils.AppGlobals;

/**
 * The parameters added to image requests so the image servers can tell the app's traffic apart.
 */
public class ImageJobUtils {
    private static final ImageJobUtils INSTANCE = new ImageJobUtils();

    public static ImageJobUtils getInstance() {
        return INSTANCE;
    }

    public String getTrackingParams() {
        return "appver=" + AppGlobals.getVersionName() + "&apptype=android";
    }
}
