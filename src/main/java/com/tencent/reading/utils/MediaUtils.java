package com.tencent.reading.utils;

public class MediaUtils {
    /** Animated images up to this size load on their own; larger ones wait for a tap. */
    private static final float MAX_AUTO_LOAD_MB = 5f;

    /** Whether a size as formatFileSize writes it ("850.0K", "3.2M") is small enough. */
    public static boolean isSizeAllowed(String size) {
        if (size == null || size.length() < 2) {
            return false;
        }
        char unit = size.charAt(size.length() - 1);
        float value = StringUtils.parseFloat(size.substring(0, size.length() - 1));
        if (unit == 'B' || unit == 'K') {
            return true;
        }
        return unit == 'M' && value <= MAX_AUTO_LOAD_MB;
    }
}
