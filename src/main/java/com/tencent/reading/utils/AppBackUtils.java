package com.tencent.reading.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What started this run of the app and where the user goes back to: the launch source and scheme,
 * the calling app to return to, the page being shown, and the version status of the install.
 */
public class AppBackUtils {

    /** 0 normal start, 1 started from another app (a "back" button is shown). */
    public static int startType;
    /** 0 cold start, 1 started from the launcher icon. */
    public static int startFrom;
    /** Version status of this install: 0 same version, 1 new install, 2 updated. */
    public static int state;
    /** The back mode of the caller; 2 returns by scheme. */
    public static int mode;
    /** 0 fresh install, 1 overwrite install. */
    public static int installType;
    /** Login type of the calling app, 2 for a WeChat caller. */
    public static int loginType;
    /** 1 while the back-to-caller bar is shown. */
    public static int backState;
    public static boolean firstCheck;

    private static String source = "";
    private static String sourcePage = "";
    private static String backReason = "";
    private static String backSource = "";
    private static String backScheme = "";
    private static String exitSource = "";
    private static String pushId = "";
    private static String from = "";
    private static String name = "";
    private static String pageType = "";
    private static String startSource = "";
    private static int launchSource;
    private static int backType;
    private static int backAppFlag;
    private static Map<String, String> launchScheme = new HashMap<String, String>();
    private static Map<String, String> backAppParams = new HashMap<String, String>();
    private static final String SESSION = UUID.randomUUID().toString();
    private static volatile boolean sInBackground;
    private static volatile boolean sBackFromBackground;
    private static volatile int sStartedActivities;
    private static volatile boolean sTracking;

    // ---- launch source

    public static void setSource(String source) {
        AppBackUtils.source = StringUtils.nullToEmpty(source);
    }

    public static void markSource(String source) {
        setSource(source);
    }

    public static void recordStartSource(String source) {
        startSource = StringUtils.nullToEmpty(source);
    }

    public static void setFrom(String from) {
        AppBackUtils.from = StringUtils.nullToEmpty(from);
    }

    public static void setLaunchSource(int launchSource) {
        AppBackUtils.launchSource = launchSource;
    }

    /** The launch source as a number: 0 launcher, other values for a push, a scheme or an app. */
    public static int getSource() {
        return launchSource;
    }

    public static String getActiveFrom() {
        return source;
    }

    public static String getNewFrom() {
        return from;
    }

    public static String getAppStartFrom() {
        return startSource;
    }

    public static String getStartFrom() {
        return startSource;
    }

    public static String getLaunchType() {
        return startSource;
    }

    public static String getCallType() {
        return from;
    }

    public static void markPushId(String pushId) {
        AppBackUtils.pushId = StringUtils.nullToEmpty(pushId);
    }

    public static void setLaunchScheme(Map<String, String> params) {
        launchScheme = params != null ? params : new HashMap<String, String>();
    }

    public static Map<String, String> getLaunchScheme() {
        return launchScheme;
    }

    public static Map<String, String> getSchemeParams() {
        return launchScheme;
    }

    public static String getValue(String key) {
        String value = launchScheme.get(key);
        return value != null ? value : "";
    }

    public static int getSchemeType() {
        return StringUtils.parseInt(getValue("schemeType"), 0);
    }

    public static String getStartArticleId() {
        return getValue("articleid");
    }

    public static String getUin() {
        return getValue("uin");
    }

    public static String getGuid() {
        return getValue("guid");
    }

    public static void clearRecInfo(Map<String, String> keep) {
        launchScheme = keep != null ? keep : new HashMap<String, String>();
    }

    public static PropertiesSafeWrapper getProperties() {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.put("from", source);
        p.put("newfrom", from);
        p.put("start_from", startSource);
        p.put("push_id", pushId);
        p.putAll(launchScheme);
        return p;
    }

    // ---- back to the calling app

    public static void setBackType(int backType) {
        AppBackUtils.backType = backType;
    }

    public static void setBackAppFlag(int flag) {
        backAppFlag = flag;
    }

    public static int getFloatType() {
        return backAppFlag != 0 ? backAppFlag : backType;
    }

    public static void setBackAppParams(Map<String, String> params) {
        backAppParams = params != null ? params : new HashMap<String, String>();
    }

    public static Map<String, String> getBackAppParams() {
        return backAppParams;
    }

    public static void setName(String name) {
        AppBackUtils.name = StringUtils.nullToEmpty(name);
    }

    public static void setBackReason(String reason) {
        backReason = StringUtils.nullToEmpty(reason);
    }

    public static void markBackSource(String source) {
        backSource = StringUtils.nullToEmpty(source);
    }

    public static void markBackScheme(String scheme) {
        backScheme = StringUtils.nullToEmpty(scheme);
    }

    public static void setExitSource(String source) {
        exitSource = StringUtils.nullToEmpty(source);
    }

    public static void resetState() {
        startType = 0;
        backState = 0;
        backType = 0;
        backAppFlag = 0;
        name = "";
        backReason = "";
        backSource = "";
        backScheme = "";
        exitSource = "";
        backAppParams = new HashMap<String, String>();
    }

    // ---- pages and sessions

    public static void setSourcePage(String page) {
        sourcePage = StringUtils.nullToEmpty(page);
    }

    public static void setPageType(String type) {
        pageType = StringUtils.nullToEmpty(type);
    }

    public static String getCurrentPage() {
        return pageType.length() > 0 ? pageType : sourcePage;
    }

    public static String getCurrentSession() {
        return SESSION;
    }

    public static void setVersionStatus(int status) {
        state = status;
    }

    public static void recordVersionStatus(int status) {
        state = status;
    }

    // ---- foreground and background

    private static void ensureTracking() {
        if (sTracking) {
            return;
        }
        synchronized (AppBackUtils.class) {
            if (!sTracking && AppGlobals.getApplication() != null) {
                AppGlobals.getApplication().registerActivityLifecycleCallbacks(new ForegroundTracker());
                sTracking = true;
            }
        }
    }

    public static boolean isInBackground() {
        ensureTracking();
        return sInBackground;
    }

    public static boolean isAppInBackground() {
        return isInBackground();
    }

    /** True from the first activity start after the app was in the background, until it goes back. */
    public static boolean isBackFromBackground() {
        ensureTracking();
        return sBackFromBackground;
    }

    /** The caller asked to be returned to by a slide gesture (back mode 1). */
    public static boolean isSlideBack() {
        return mode == 1;
    }

    public static boolean hasMainActivity() {
        return SharedPrefsHelper.getPrefs().getBoolean("main_activity_alive", false);
    }

    private static final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private final Set<Activity> mStarted = new HashSet<Activity>();

        @Override
        public void onActivityStarted(Activity activity) {
            mStarted.add(activity);
            if (sStartedActivities++ == 0 && sInBackground) {
                sBackFromBackground = true;
            }
            sInBackground = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!mStarted.remove(activity)) {
                return;
            }
            if (--sStartedActivities <= 0) {
                sStartedActivities = 0;
                sInBackground = true;
                sBackFromBackground = false;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
