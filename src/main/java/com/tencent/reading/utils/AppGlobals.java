package com.tencent.reading.utils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * The process's application object and facts about the installed package, reachable from code
 * that has no context at hand.
 */
public class AppGlobals {

    private static volatile Application sApplication;
    private static int sRunningActivityCount;

    public static Application getApplication() {
        if (sApplication == null) {
            synchronized (AppGlobals.class) {
                if (sApplication == null) {
                    sApplication = currentApplication();
                    if (sApplication != null) {
                        sApplication.registerActivityLifecycleCallbacks(new ActivityCounter());
                    }
                }
            }
        }
        return sApplication;
    }

    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo packageInfo() {
        Application app = getApplication();
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static boolean isDebuggable() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Activities created and not yet destroyed since the first call to getApplication. */
    public static int getRunningActivityCount() {
        getApplication();
        return sRunningActivityCount;
    }

    private static final class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        private final Set<Activity> mCreated = new HashSet<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mCreated.add(activity);
            sRunningActivityCount++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mCreated.remove(activity)) {
                sRunningActivityCount--;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
