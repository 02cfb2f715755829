package com.tencent.reading.utils;

import android.os.Build;

/**
 * Device and system-version switches of the video player and of window decoration.
 */
public class DeviceUtils3 {

    public static boolean isTablet() {
        return DisplayUtils.isTablet();
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isPadDevice() {
        return isTablet();
    }

    /** The new player style needs Lollipop. */
    public static boolean isNewStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isTextureSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isElevationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean supportsSystemUiFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Phones before Lollipop show the overflow menu only with this window flag. */
    public static boolean needsMenuKeyFlag() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** Playing on after the page is left needs an audio focus the system keeps: Oreo and up. */
    public static boolean isBackgroundPlayEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Low-end devices release the player's render view when it is detached. */
    public static boolean shouldReleaseRenderView() {
        return DisplayUtils.isLowEndDevice();
    }

    /** Before Nougat a reused texture view shows the last frame, so it is reset. */
    public static boolean shouldResetRenderView() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean needRemoveAttachedView() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /** Low-end devices skip costly background animations. */
    public static boolean isRestrictedDevice() {
        return DisplayUtils.isLowEndDevice();
    }

    public static boolean isRestrictionExempt() {
        return DisplayUtils.isHighEndDevice();
    }
}
