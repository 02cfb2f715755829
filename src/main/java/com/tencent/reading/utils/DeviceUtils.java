package com.tencent.reading.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.File;

/**
 * Facts about the device and the activity's window: tablet, orientation, multi-window, lock state.
 * Storage roots of the app and the user agent.
 * Device and system-version switches of the video player and of window decoration.
 */
public class DeviceUtils {
    /** Screens taller than this ratio are "stretched" (18:9 and up). */
    private static final float STRETCHED_RATIO = 1.9f;
    private static final String APP_DIR = "tencent" + File.separator + "readingplus" + File.separator;

    public static boolean isTablet(Context context) {
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isStretchedScreen(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int small = Math.min(dm.widthPixels, dm.heightPixels);
        int large = Math.max(dm.widthPixels, dm.heightPixels);
        return small > 0 && large / (float) small >= STRETCHED_RATIO;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static boolean isNougatOrAbove(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isScreenLocked(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** Whether the activity can still show windows: neither finishing nor destroyed. */
    public static boolean isValidContext(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isSupportClipData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Huawei and Meizu ROMs keep a broken WebView data folder after an update. */
    public static boolean isSpecialDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * In multi-window mode on Nougat and up the previous activity stays visible, so it has to be
     * stopped by hand.
     */
    public static boolean needStopPreviousActivity(Activity activity) {
        return isInMultiWindowMode(activity);
    }

    /** Screen sizes are measured again after the activity's configuration changed. */
    public static void updateConfiguration(Activity activity) {
        DisplayUtils.refreshScreenSize();
    }

    public static void refreshOnConfigChange(Activity activity) {
        updateConfiguration(activity);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    /** The app's folder on external storage when there is one, else under the private files. */
    public static String getRootPath() {
        Context context = AppGlobals.getApplication();
        File base = context != null ? context.getExternalFilesDir(null) : null;
        if (base == null || !isExternalStorageMounted()) {
            base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        }
        return base.getAbsolutePath() + File.separator + APP_DIR;
    }

    public static String getDefaultRootPath() {
        return getRootPath();
    }

    public static String getBaseDir() {
        return getRootPath();
    }

    public static String getUserAgent() {
        Context context = AppGlobals.getApplication();
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            String ua = System.getProperty("http.agent");
            return ua != null ? ua : "";
        }
    }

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
