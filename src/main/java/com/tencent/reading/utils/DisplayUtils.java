package com.tencent.reading.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Screen sizes and unit conversion, view helpers, click debouncing, and facts about the device,
 * the installed package and its distribution channel.
 */
public class DisplayUtils {

    private static final long FAST_CLICK_INTERVAL = 500L;
    private static final long DOUBLE_CLICK_INTERVAL = 300L;
    /** Files larger than this are not taken as complete downloads. */
    private static final long MAX_FILE_SIZE = 2L * 1024 * 1024 * 1024;

    public static String cpuModel = readCpuInfo("Hardware");
    public static String cpuFeatures = readCpuInfo("Features");
    public static String cpuHwSupport = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
            ? android.text.TextUtils.join(",", Build.SUPPORTED_ABIS) : "";

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDensity;
    private static int sDensityDpi;
    private static long sLastClickTime;
    private static long sLastDoubleClickTime;
    private static boolean sWebViewUnavailable;
    private static boolean sHasCheckUpdate;
    private static boolean sImmersiveFlag = true;
    private static boolean sSplashVisible;

    // ---- debug and package

    public static boolean isDebug() {
        return AppGlobals.isDebuggable();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    private static Context context() {
        return AppGlobals.getApplication();
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (Exception e) {
            return new Bundle();
        }
    }

    private static String metaString(String key) {
        Object value = metaData().get(key);
        return value != null ? String.valueOf(value) : "";
    }

    /** The distribution channel the package was built for (meta-data CHANNEL). */
    public static String getChannel() {
        return metaString("CHANNEL");
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static String getAppChannel() {
        return getChannel();
    }

    public static String getChannelFrom() {
        return getChannel();
    }

    public static String getStore() {
        return getChannel();
    }

    /** A channel fixed at install time that overrides the built-in one (meta-data FIX_CHANNEL). */
    public static String getFixChannel() {
        return metaString("FIX_CHANNEL");
    }

    public static String getMarketId() {
        return metaString("MARKET_ID");
    }

    public static String getFixMarketId() {
        return metaString("FIX_MARKET_ID");
    }

    public static String getAppPrefix() {
        return metaString("APP_PREFIX");
    }

    public static String getProductName() {
        return getAppPrefix();
    }

    /** 0 for the release servers, 1 for the test servers of a debug build. */
    public static int getEnvironment() {
        return isDebug() ? 1 : 0;
    }

    public static String getAppVersionName() {
        return AppGlobals.getVersionName();
    }

    public static int getTargetSdkVersion() {
        Context c = context();
        return c != null ? c.getApplicationInfo().targetSdkVersion : 0;
    }

    public static int getTargetApi() {
        return getTargetSdkVersion();
    }

    public static long getInstallTime() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppForeground() {
        Context c = context();
        if (c == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(c.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isForeground() {
        return isAppForeground();
    }

    // ---- app state flags

    public static void setWebViewUnavailable(boolean unavailable) {
        sWebViewUnavailable = unavailable;
    }

    /** Tips need a WebView-free window, and none are shown while the splash covers the screen. */
    public static boolean canShowTips() {
        return !sSplashVisible;
    }

    public static void setSplashVisible(Activity activity, boolean visible) {
        sSplashVisible = visible;
    }

    /** The detail page reads its scripts from the package's assets when the system WebView is missing. */
    public static boolean useLocalAssets() {
        return sWebViewUnavailable;
    }

    public static boolean isHasCheckUpdate() {
        return sHasCheckUpdate;
    }

    public static void setHasCheckUpdate(boolean checked) {
        sHasCheckUpdate = checked;
    }

    public static void setImmersiveFlag(boolean immersive) {
        sImmersiveFlag = immersive;
    }

    public static boolean isImmersiveStatusBarEnabled() {
        return sImmersiveFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Lollipop 5.1 draws under a translucent status bar wrongly on some ROMs. */
    public static boolean needsImmersiveFix() {
        return isMiui();
    }

    /** Emulators and test builds count as a fake environment. */
    public static boolean isFakeEnvironment() {
        return isDebug() && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK"));
    }

    /** Exposure reports are skipped in a fake environment, so test runs don't count. */
    public static boolean shouldSkipExposure() {
        return isFakeEnvironment();
    }

    /** Roaming mode: the phone's network is roaming. */
    public static boolean isRoverMode() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isRoaming();
    }

    /** OEM sign-in is blocked on builds that aren't for an OEM channel. */
    public static boolean isOemBlocked() {
        return getFixChannel().length() == 0;
    }

    public static int getTextSizeLevel() {
        Context c = context();
        if (c == null) {
            return 1;
        }
        float scale = c.getResources().getConfiguration().fontScale;
        if (scale < 1f) {
            return 0;
        }
        if (scale > 1.15f) {
            return 3;
        }
        return scale > 1f ? 2 : 1;
    }

    /** Start of the current day, local time, in ms. */
    public static long getLastDayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getLastTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String formatTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(String pattern, long millis) {
        return formatTime(pattern, millis);
    }

    /** Reformats a date string from one pattern to another; an unparseable date is returned as is. */
    public static String formatDate(String pattern, String date) {
        try {
            long millis = Long.parseLong(date);
            return formatTime(pattern, millis);
        } catch (NumberFormatException e) {
            return date;
        }
    }

    /** Whether a downloaded file's size is plausible, and the size. */
    public static Pair<Boolean, Long> checkFileSize(long size) {
        return new Pair<Boolean, Long>(size > 0 && size < MAX_FILE_SIZE, size);
    }

    // ---- clicks

    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastDoubleClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        sLastDoubleClickTime = now;
        return false;
    }

    public static boolean isQuickClick() {
        return isFastClick();
    }

    public static boolean isRapidClick() {
        return isFastClick();
    }

    // ---- screen

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void initScreenMetrics() {
        Context c = context();
        if (c == null) {
            return;
        }
        DisplayMetrics dm = getDisplayMetrics(c);
        sScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        sScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        if (isLandscape()) {
            int w = sScreenWidth;
            sScreenWidth = sScreenHeight;
            sScreenHeight = w;
        }
        sDensity = dm.density;
        sDensityDpi = dm.densityDpi;
    }

    public static void refreshScreenSize() {
        initScreenMetrics();
    }

    public static void resetDensity() {
        sDensity = 0;
        sDensityDpi = 0;
        initScreenMetrics();
    }

    public static void reset() {
        sScreenWidth = 0;
        sScreenHeight = 0;
        resetDensity();
    }

    private static void ensureMetrics() {
        if (sScreenWidth == 0 || sDensity == 0) {
            initScreenMetrics();
        }
    }

    public static int getScreenWidth() {
        ensureMetrics();
        return sScreenWidth;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        ensureMetrics();
        return sScreenHeight;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getDisplayWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getSmallestScreenSize() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static String getScreenInfo() {
        return getScreenWidth() + "x" + getScreenHeight();
    }

    public static double getScreenInches(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    public static float getDensity() {
        ensureMetrics();
        return sDensity;
    }

    public static float getScale() {
        return getDensity();
    }

    public static int getDensityDpi() {
        ensureMetrics();
        return sDensityDpi;
    }

    public static boolean isLandscape() {
        Context c = context();
        return c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenOrientation() {
        Context c = context();
        return c != null ? c.getResources().getConfiguration().orientation : Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getOrientationMode() {
        return isLandscape() ? 1 : 0;
    }

    public static int getDefaultOrientation() {
        return isTablet() ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static int getScreenRotation() {
        Context c = context();
        if (c == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        return wm != null ? wm.getDefaultDisplay().getRotation() : 0;
    }

    /** The title height class of the current screen: 0 small, 1 normal, 2 large. */
    public static int getScreenMode() {
        int dp = pxToDp(getScreenWidth());
        if (dp < 360) {
            return 0;
        }
        return dp < 600 ? 1 : 2;
    }

    public static boolean isTablet() {
        Context c = context();
        return c != null && (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhoneLayout(Context context) {
        return !isPad(context);
    }

    public static boolean isSmallScreen(Context context) {
        return getDisplayMetrics(context).heightPixels / getDisplayMetrics(context).density < 600;
    }

    /** Foldables and multi-window give the app less than the whole screen. */
    public static boolean isRestrictedDisplay() {
        Context c = context();
        if (c == null) {
            return false;
        }
        return getDisplayMetrics(c).heightPixels < getScreenHeight() && !isLandscape();
    }

    public static boolean isFullScreen() {
        Context c = context();
        return c != null && getDisplayMetrics(c).heightPixels >= getScreenHeight();
    }

    public static int getScreenOffset(Context context) {
        return getScreenHeight() - getDisplayMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(25);
    }

    public static int getStatusBarHeight() {
        Context c = context();
        return c != null ? getStatusBarHeight(c) : 0;
    }

    public static int getRealStatusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static Point getNavigationBarSize(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return new Point(getDisplayWidth(context), height);
    }

    public static int getPagerMargin() {
        return dpToPx(10);
    }

    public static int getPageMargin() {
        return getPagerMargin();
    }

    /** The comment drawer covers most of the screen, leaving a strip of the page visible. */
    public static int getDrawerWidth() {
        return getScreenWidth() - dpToPx(40);
    }

    /** The horizontal space a non-immersive list cell gives away to its margins. */
    public static int getOffsetWidth(Object item) {
        return dpToPx(24);
    }

    // ---- units

    public static int dpToPx(float dp) {
        return Math.round(dp * getDensity());
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return Math.round(dp * getDisplayMetrics(context).density);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int sp2px(float sp) {
        Context c = context();
        if (c == null) {
            return Math.round(sp);
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(c)));
    }

    public static int sp(float sp) {
        return sp2px(sp);
    }

    public static int pxToDp(float px) {
        float density = getDensity();
        return density == 0 ? Math.round(px) : Math.round(px / density);
    }

    public static int px2dp(float px) {
        return pxToDp(px);
    }

    public static int pxToDip(float px) {
        return pxToDp(px);
    }

    public static int toDp(float px) {
        return pxToDp(px);
    }

    public static int getTouchSlop() {
        Context c = context();
        return c != null ? ViewConfiguration.get(c).getScaledTouchSlop() : 8;
    }

    // ---- views

    /** Widens the touch area of the view by the same margin on each side, through its parent. */
    public static void expandTouchArea(View view, int margin) {
        expandTouchArea(view, margin, margin, margin, margin);
    }

    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void expandClickArea(View view, int margin) {
        expandTouchArea(view, margin);
    }

    public static void expandClickArea(int margin, TextView view) {
        expandTouchArea(view, margin);
    }

    public static void setDislikeMargin(View view, int margin) {
        expandTouchArea(view, margin);
    }

    public static void applyMargin(View view, int margin) {
        expandTouchArea(view, margin);
    }

    public static void setViewSize(View view, int size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(size, size);
        } else {
            lp.width = size;
            lp.height = size;
        }
        view.setLayoutParams(lp);
    }

    public static void setIconSize(View view, int size) {
        setViewSize(view, size);
    }

    public static void setWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = width;
        }
        view.setLayoutParams(lp);
    }

    public static void setViewWidth(View view, int width) {
        setWidth(view, width);
    }

    public static void setMargins(int left, int top, int right, int bottom, View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginStart(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginStart(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginLeft(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setViewMargin(View view, int topMargin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = topMargin;
            view.setLayoutParams(lp);
        }
    }

    /** Shifts each view down by the offset. */
    public static void applyDpOffset(int offset, View[] views) {
        translateViews(offset, views);
    }

    public static void translateViews(int offset, View[] views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setTranslationY(offset);
            }
        }
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** List defaults shared by the app's lists: no divider, no overscroll glow, the given cache hint. */
    public static void setupView(AbsListView listView, int overScrollMode) {
        if (listView == null) {
            return;
        }
        listView.setOverScrollMode(overScrollMode);
        listView.setCacheColorHint(0);
    }

    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        return getViewBitmap(view, view.getWidth(), view.getHeight());
    }

    public static Bitmap getViewBitmap(View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmapFromView(View view) {
        return getViewBitmap(view);
    }

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == 0 || width <= 0) {
            return bitmap;
        }
        int height = Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setNavBarHidden(Activity activity, boolean hidden) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(hidden ? flags | hide : flags & ~hide);
    }

    /** Shows or hides the status and navigation bars together. */
    public static void applyUiVisibility(Activity activity, boolean show) {
        setFullScreen(activity, !show);
        setNavBarHidden(activity, !show);
    }

    // ---- device

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getHwFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSysVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBuildInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (" + Build.DISPLAY + ")";
    }

    public static String getRomInfo() {
        return Build.DISPLAY;
    }

    public static String getBaseband() {
        String radio = Build.getRadioVersion();
        return radio != null ? radio : "";
    }

    public static String getCpuArch() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static String readCpuInfo(String field) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(field)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // no cpuinfo on this system
        } finally {
            FileUtils.closeQuietly(reader);
        }
        return "";
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiuiRom() {
        return isMiui();
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRoot() {
        return isRooted();
    }

    private static long totalMemory() {
        Context c = context();
        if (c == null) {
            return 0L;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    public static boolean isLowEndDevice() {
        return getCpuCoreCount() <= 2 || totalMemory() < 2L * 1024 * 1024 * 1024;
    }

    public static boolean isHighEndDevice() {
        return getCpuCoreCount() >= 8 && totalMemory() >= 4L * 1024 * 1024 * 1024;
    }

    public static boolean isScreenOn() {
        Context c = context();
        PowerManager pm = c != null ? (PowerManager) c.getSystemService(Context.POWER_SERVICE) : null;
        return pm != null && pm.isInteractive();
    }

    private static NetworkInfo activeNetwork() {
        Context c = context();
        ConnectivityManager cm = c != null ? (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /** 0 unknown, 1 no network, 2 connecting, 3 wifi, 4 mobile. */
    public static int getNetworkState() {
        NetworkInfo info = activeNetwork();
        if (info == null) {
            return 1;
        }
        if (!info.isConnected()) {
            return info.isConnectedOrConnecting() ? 2 : 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 3;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 4 : 0;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }
}
