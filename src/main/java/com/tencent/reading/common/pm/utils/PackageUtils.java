package com.tencent.reading.common.pm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Package manager queries that give null instead of throwing, as the package manager may fail
 * while the system is busy.
 */
public class PackageUtils {

    /** Null without a name or context, or when the package manager fails; a missing package throws. */
    public static PackageInfo getPackageInfo(String packageName, int flags, Context context)
            throws PackageManager.NameNotFoundException {
        if (packageName == null || context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static List<PackageInfo> getInstalledPackages(int flags, Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getInstalledPackages(flags);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
