package com.tencent.thinker.bootloader.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Values the app's start-up keeps before the app itself runs: flags, strings, the intent that
 * came in while the app was not set up, the phone permission state, versions and launch counts.
 */
public class AppPrefs {

    private static final String SP_NAME = "sp_bootloader";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_PENDING_INTENT = "pending_intent";
    private static final String KEY_PHONE_PERMISSION_HANDLED = "phone_permission_handled";
    private static final String KEY_PHONE_PERMISSION_PROMPTED = "phone_permission_prompted";

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SP_NAME, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getFlag(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void save(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        save(context, key, value);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * Keeps an intent that came in while the app was not set up, to be handled once it is.
     */
    public static void saveIntent(Context context, Intent intent) {
        if (intent != null) {
            save(context, KEY_PENDING_INTENT, intent.toUri(Intent.URI_INTENT_SCHEME));
        }
    }

    public static boolean isFirstRun(Context context) {
        return getFlag(context, KEY_FIRST_LAUNCH, true);
    }

    public static void setPhonePermissionHandled(Context context, boolean handled) {
        putBoolean(context, KEY_PHONE_PERMISSION_HANDLED, handled);
    }

    public static boolean isPhonePermissionHandled(Context context) {
        return getBoolean(context, KEY_PHONE_PERMISSION_HANDLED, false);
    }

    public static void setPhonePermissionPrompted(Context context, boolean prompted) {
        putBoolean(context, KEY_PHONE_PERMISSION_PROMPTED, prompted);
    }

    public static boolean isPhonePermissionPrompted(Context context) {
        return getBoolean(context, KEY_PHONE_PERMISSION_PROMPTED, false);
    }

    /**
     * The installed version and the one the guide was last shown for.
     */
    public static class VersionStore {

        private static final String KEY_SAVED_VERSION = "saved_version";

        public static int getCurrentVersion(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.versionCode;
            } catch (Exception e) {
                return 0;
            }
        }

        public static int getSavedVersion(Context context) {
            return getPrefs(context).getInt(KEY_SAVED_VERSION, 0);
        }

        public static void saveVersion(Context context, int version) {
            getPrefs(context).edit().putInt(KEY_SAVED_VERSION, version).apply();
        }
    }

    /**
     * How often the app was started; -1 before any start was counted.
     */
    public static class LaunchCounter {

        private static final String KEY_LAUNCH_COUNT = "launch_count";
        private static final String KEY_LEGACY_MARKER = "legacy_marker";

        public static int getLaunchCount(Context context) {
            return getPrefs(context).getInt(KEY_LAUNCH_COUNT, -1);
        }

        public static boolean hasLegacyMarker(Context context) {
            return getBoolean(context, KEY_LEGACY_MARKER, false);
        }
    }
}
