package com.tencent.thinker.framework.base.download.filedownload.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.thinker.framework.base.download.filedownload.info.DownloadTaskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Where downloads go (skins by key, other files by URL), file checks, and the state of a
 * downloaded package: 769 none, 770 partly loaded, 771 installed, 773 loaded.
 */
public class DownloadUtil {

    /**
     * Download type of background downloads (e.g. skins), which load on unmetered networks only.
     */
    private static final String TYPE_BACKGROUND = "1";

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(text == null ? 0 : text.hashCode());
        }
    }

    public static String getFileMd5(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }

    // Skin files, by skin key.

    public static String getSavePath(String key) {
        return AppDirs.skinDir + "bg_" + md5(key);
    }

    public static String getTempPath(String key) {
        return getSavePath(key) + ".tmp";
    }

    public static String getTempFilePath(String key) {
        return getTempPath(key);
    }

    public static String getFilePath(String key) {
        return getSavePath(key);
    }

    public static String getPathByKey(String key) {
        return getSavePath(key);
    }

    public static String getSkinFilePath(String key) {
        return getSavePath(key);
    }

    public static String getSkinBgFilePath(String key) {
        return getSavePath(key) + "_bg";
    }

    public static File getDownloadFile(String key) {
        return new File(getSavePath(key));
    }

    public static String getFileName(String path) {
        return TextUtils.isEmpty(path) ? "" : new File(path).getName();
    }

    // Other files, by URL.

    public static String getDownloadPath(String url) {
        return AppDirs.downloadDir + md5(url);
    }

    public static String buildDefaultPath(String url) {
        return getDownloadPath(url);
    }

    /**
     * True when the file is there and, with checking on, has the MD5; a file that fails the check
     * is deleted when asked to.
     */
    public static boolean checkFileMd5(String path, String md5, boolean deleteOnFail, boolean check) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        if (!check || TextUtils.isEmpty(md5)) {
            return true;
        }
        boolean valid = md5.equalsIgnoreCase(getFileMd5(path));
        if (!valid && deleteOnFail) {
            new File(path).delete();
        }
        return valid;
    }

    public static boolean isFileValid(String path, String md5, boolean check, boolean deleteOnFail) {
        return checkFileMd5(path, md5, deleteOnFail, check);
    }

    public static boolean isTypeEnabled(String type) {
        if (!TYPE_BACKGROUND.equals(type)) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) AppGlobals.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected()
                && !manager.isActiveNetworkMetered();
    }

    public static Map<String, String> buildHeaders(DownloadTaskInfo info) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Android " + Build.VERSION.RELEASE);
        return headers;
    }

    /**
     * URL parameters a skin download carries: the skin key.
     */
    public static Map<String, String> getExtraParams(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        return params;
    }

    // Packages.

    private static PackageInfo getArchiveInfo(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return AppGlobals.getApplication().getPackageManager().getPackageArchiveInfo(path, 0);
    }

    private static PackageInfo getInstalledInfo(String packageName) {
        try {
            return AppGlobals.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 773 when the file is loaded, 770 when partly, else 769.
     */
    public static int getDownloadState(String key, String savePath, String url) {
        if (!TextUtils.isEmpty(savePath) && new File(savePath).isFile()) {
            return 773;
        }
        return !TextUtils.isEmpty(savePath) && new File(savePath + ".tmp").exists() ? 770 : 769;
    }

    /**
     * 771 when the package is installed in the version or later, else the state of nothing loaded.
     */
    public static int checkDownloadState(String key, String packageName, String versionCode) {
        PackageInfo installed = TextUtils.isEmpty(packageName) ? null : getInstalledInfo(packageName);
        if (installed != null) {
            long version;
            try {
                version = TextUtils.isEmpty(versionCode) ? 0 : Long.parseLong(versionCode);
            } catch (NumberFormatException e) {
                version = 0;
            }
            if (installed.versionCode >= version) {
                return 771;
            }
        }
        return 769;
    }

    /**
     * 771 when the package is installed, 773 when its file from the URL is loaded, 770 when
     * partly, else 769.
     */
    public static int getTaskStatus(String key, String packageName, String url) {
        if (!TextUtils.isEmpty(packageName) && getInstalledInfo(packageName) != null) {
            return 771;
        }
        return TextUtils.isEmpty(url) ? 769 : getDownloadState(key, getDownloadPath(url), url);
    }

    /**
     * Deletes the loaded files of the package.
     */
    public static void removeTask(String packageName) {
        File dir = new File(AppDirs.downloadDir);
        File[] files = dir.listFiles();
        if (files == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        for (File file : files) {
            PackageInfo info = getArchiveInfo(file.getAbsolutePath());
            if (info != null && packageName.equals(info.packageName)) {
                file.delete();
            }
        }
    }

    /**
     * After a package was installed (data string "package:name"), its loaded file goes.
     */
    public static void handlePackageAdded(String packageData) {
        String packageName = packageData != null && packageData.startsWith("package:") ? packageData.substring(8) : packageData;
        removeTask(packageName);
    }

    /**
     * Opens the app whose package was loaded from the URL.
     */
    public static boolean launchApp(String url) {
        PackageInfo info = getArchiveInfo(getDownloadPath(url));
        return info != null && FileDownloadUtil.startApp(AppGlobals.getApplication(), info.packageName);
    }
}
