package com.tencent.reading.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Safe reads of intent extras and of the query parameters of a scheme uri: a missing value, an
 * opaque uri or a bad extra gives the default instead of throwing.
 */
public class IntentUtil {

    public static String getQueryParam(Uri uri, String key, String def) {
        if (uri == null || key == null || uri.isOpaque()) {
            return def;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value != null ? value : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static String getQueryParam(Uri uri, String key) {
        return getQueryParam(uri, key, "");
    }

    public static String getQueryParam(Intent intent, String key) {
        return intent == null ? "" : getQueryParam(intent.getData(), key, "");
    }

    public static String getQueryParamOrDefault(Uri uri, String key, String def) {
        return getQueryParam(uri, key, def);
    }

    public static String getQueryParameter(Uri uri, String key) {
        return getQueryParam(uri, key, "");
    }

    public static String getParam(Uri uri, String key) {
        return getQueryParam(uri, key, "");
    }

    public static String getParam(Uri uri, String key, String def) {
        return getQueryParam(uri, key, def);
    }

    public static String getUriParam(Uri uri, String key) {
        return getQueryParam(uri, key, "");
    }

    public static String getUriParam(Uri uri, String key, String def) {
        return getQueryParam(uri, key, def);
    }

    public static String getString(Uri uri, String key) {
        return getQueryParam(uri, key, "");
    }

    /** "1" and "true" are true; a missing value gives the default. */
    public static boolean getBoolean(Uri uri, String key, boolean def) {
        String value = getQueryParam(uri, key, null);
        if (value == null || value.length() == 0) {
            return def;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static String getStringExtra(Intent intent, String key) {
        if (intent == null || key == null) {
            return "";
        }
        try {
            String value = intent.getStringExtra(key);
            return value != null ? value : "";
        } catch (RuntimeException e) {
            // a bad parcel from another app
            return "";
        }
    }

    public static String getExtraParam(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    /** The extra, or else the same key in the intent's uri. */
    public static String getString(Intent intent, String key) {
        String value = getStringExtra(intent, key);
        if (value.length() == 0 && intent != null) {
            value = getQueryParam(intent.getData(), key, "");
        }
        return value;
    }

    /**
     * The route an intent names besides its link: none, so the router reads the link (the data)
     * itself, a qnreading:// link's host giving its path and the link's query kept.
     */
    public static String getRouteFromIntent(Intent intent) {
        return "";
    }

    public static int getReadPosition(Uri uri) {
        return StringUtils.parseInt(getQueryParam(uri, "read_position", "0"), 0);
    }

    public static Map<String, String> toParamMap(Uri uri) {
        Map<String, String> map = new HashMap<String, String>();
        if (uri == null || uri.isOpaque()) {
            return map;
        }
        for (String key : uri.getQueryParameterNames()) {
            map.put(key, getQueryParam(uri, key, ""));
        }
        return map;
    }

    public static Map<String, String> parseParams(Uri uri) {
        return toParamMap(uri);
    }

    /** Opens the package installer for the apk; the url is what the apk was downloaded from. */
    public static void installApk(Context context, String apkPath, String url) {
        if (context == null || apkPath == null) {
            return;
        }
        File apk = new File(apkPath);
        if (!apk.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = Uri.parse("content://" + context.getPackageName() + ".fileprovider/apk/" + apk.getName());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apk);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installer
        }
    }

    public static boolean openApp(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
