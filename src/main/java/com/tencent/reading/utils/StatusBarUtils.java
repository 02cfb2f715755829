package com.tencent.reading.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * System bars of a window: full screen, immersive (bars hidden until swiped in), and dark status
 * bar icons on a light status bar.
 */
public class StatusBarUtils {
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static int getNavBarHeight(Context context) {
        return context == null ? 0 : DisplayUtils.getNavigationBarSize(context).y;
    }

    /** Dark status bar icons exist from Marshmallow on. */
    public static boolean isDarkModeSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isFullScreen(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        DisplayUtils.setFullScreen(activity, fullScreen);
    }

    public static boolean isImmersive(Activity activity) {
        if (activity == null) {
            return false;
        }
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;
    }

    /** Hides the status and navigation bars until the user swipes them in, or shows them again. */
    public static void setImmersive(Activity activity, boolean immersive) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(immersive ? flags | IMMERSIVE_FLAGS : flags & ~IMMERSIVE_FLAGS);
    }

    /** A touch brings swiped-in bars of an immersive page back to hidden. */
    public static void onTouch(Activity activity, MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && isImmersive(activity)) {
            setImmersive(activity, true);
        }
    }

    public static void setLightMode(Activity activity, boolean light) {
        if (activity != null) {
            setLightStatusBar(activity.getWindow().getDecorView(), light);
        }
    }

    /** Dark icons for a light status bar, or light icons for a dark one. */
    public static void setLightStatusBar(View decor, boolean light) {
        if (decor == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
