/*
 * Static helpers for the bootloader's startup stage: creating and deleting files, starting
 * InitAppActivity with extras built from the first-run checks, and reading version, process, GPU
 * and memory information. The process name is cached after its first lookup, fallback included.
 * The version code is cached once a non-zero value is read. The first-run checks read flags kept
 * by AppPrefs and PrivacyPrefs; shouldShowGuide combines them, while buildInitExtras hands each
 * one to the init activity. The enabled switch is turned off by disable and read back through
 * isEnabled and isSafeMode.
 */
package com.tencent.thinker.bootloader.init.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bootloader.init.InitAppActivity;
import com.tencent.thinker.bootloader.init.LoadCallback;
import com.tencent.thinker.bootloader.init.BootloaderResourceIds;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AppUtils {
    /**
     * Zero means the code has not been read yet. A failed lookup leaves it at zero, so the next
     * call tries again.
     */
    private static int cachedVersionCode;
    /**
     * Empty until resolveProcessName runs; after that, every is...Process check compares against
     * this one value.
     */
    private static String cachedProcessName;
    private static boolean enabled = true;

    private AppUtils() {
    }

    /**
     * Creates missing parent directories, then an empty file. An IOException is swallowed and the
     * same File is returned either way, so a caller learns of success only by checking exists().
     */
    public static File createFileIfMissing(File file) {
        if (file != null && !file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                ;
            }
        }

        return file;
    }

    /**
     * Deletes recursively: each child the filter accepts, or every child when the filter is null,
     * is removed, with a directory going after its own accepted contents. The parent is deleted
     * last whatever the filter says, which succeeds only if nothing was kept. For a folder with
     * a.txt and b.log and a filter for .txt, a.txt is deleted and the folder stays. A plain-file
     * parent is deleted first, and listFiles then returns null.
     */
    public static void deleteFiles(File parent, FileFilter filter) {
        if (parent == null) {
            return;
        }

        if (parent.isFile()) {
            parent.delete();
        }

        File[] contents = parent.listFiles();
        if (contents == null) {
            return;
        }

        for (int i = 0; i < contents.length; ++i) {
            File file = contents[i];
            if (filter == null || filter.accept(file)) {
                if (file.isDirectory()) {
                    deleteFiles(file, filter);
                }

                file.delete();
            }
        }

        parent.delete();
    }

    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        } else {
            // Returns true when the file is already gone or was deleted, and false for null or a
            // failed delete.
            return !file.exists() || file.delete();
        }
    }

    public static void renameForDeletion(File file) {
        if (file != null) {
            // The time and "_del" are appended to the full path, so "cache" renamed at millisecond
            // 123 becomes "cache123_del" in the same directory. The result of renameTo is ignored.
            File to = new File(file.getPath() + System.currentTimeMillis() + "_del");
            file.renameTo(to);
        }
    }

    /**
     * Always starts InitAppActivity. The passed intent is only attached as its selector, and the
     * extras are copied in.
     */
    public static void startActivityWithBundle(Context context, Bundle extras, Intent intent) {
        if (context != null) {
            Intent startActivityIntent = new Intent(context, InitAppActivity.class);
            if (context instanceof Application) {
                // An Application context has no task of its own, so an activity started from it
                // needs a new task.
                startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            // setSelector exists only from API 15 on.
            if (Build.VERSION.SDK_INT >= 15 && intent != null) {
                startActivityIntent.setSelector(intent);
            }

            if (extras != null) {
                startActivityIntent.putExtras(extras);
            }

            context.startActivity(startActivityIntent);
        }

    }

    public static void startInitActivity(Context context) {
        startActivityWithBundle(context, buildInitExtras(context), (Intent) null);
    }

    /**
     * Each check runs once here. needsPhonePermission can also write a flag to AppPrefs as a side
     * effect.
     */
    private static Bundle buildInitExtras(Context context) {
        return (new InitAppActivity.BundleBuilder()).setNeedPhonePermission(needsPhonePermission(context)).setNeedPrivacy(isPrivacyNotAgreed(context)).setNewVersion(hasNewVersion(context)).setSplashAlert(hasSplashAlert(context)).setLegacyInstall(isLegacyInstall(context)).build();
    }

    public static int getVersionCode(Context context) {
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
                cachedVersionCode = packageInfo.versionCode;
            } catch (Exception e) {
                ;
            }

            return cachedVersionCode;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Unlike the version code, the name is not cached, and any failure gives an empty
            // string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentProcessName() {
        return resolveProcessName(AppGlobals.getApplication());
    }

    /**
     * Maps this process's name to a fixed label and caches it. The package name itself gives
     * "mainProcess", a name with a colon is classified by its upper-cased suffix, and any other
     * name gives "unknownProcess". If this pid is not listed, the list is empty or anything
     * throws, the cached result is "mainProcess".
     */
    public static String resolveProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        } else {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                if (activityManager == null) {
                    cachedProcessName = "mainProcess";
                    return "mainProcess";
                } else {
                    List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                    if (processInfos != null && processInfos.size() > 0) {
                        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();

                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo info = iterator.next();
                            if (android.os.Process.myPid() == info.pid) {
                                String name = info.processName;
                                String result;
                                if (name.equals(context.getPackageName())) {
                                    cachedProcessName = "mainProcess";
                                    result = "mainProcess";
                                    return result;
                                }

                                // Suffix rules run in order, so a suffix containing both PUSH and
                                // TUNNEL counts as push. INIT must match exactly, while the others
                                // only need to be contained. For "app:foo" no rule matches and the
                                // label is "fooProcess".
                                int index = name.indexOf(":");
                                if (index >= 0) {
                                    String processNameSuffix = name.substring(index + 1).toUpperCase(Locale.CHINA);
                                    if (processNameSuffix.contains("PUSH")) {
                                        cachedProcessName = "pushProcess";
                                        return "pushProcess";
                                    }

                                    if (processNameSuffix.equals("INIT")) {
                                        cachedProcessName = "initProcess";
                                        return "initProcess";
                                    }

                                    if (processNameSuffix.contains("TUNNEL")) {
                                        cachedProcessName = "tunnelProcess";
                                        return "tunnelProcess";
                                    }

                                    if (processNameSuffix.contains("MINIAPP")) {
                                        cachedProcessName = "miniAppProcess";
                                        return "miniAppProcess";
                                    }

                                    if (processNameSuffix.contains("nowlive".toUpperCase(Locale.CHINA))) {
                                        cachedProcessName = "nowlive";
                                        return "nowlive";
                                    }

                                    cachedProcessName = processNameSuffix.toLowerCase() + "Process";
                                    result = cachedProcessName;
                                    return result;
                                }

                                cachedProcessName = "unknownProcess";
                                return "unknownProcess";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ;
            }

            cachedProcessName = "mainProcess";
            return "mainProcess";
        }
    }

    /**
     * Each of these checks runs the lookup once if nothing is cached yet, using the application
     * context from AppGlobals.
     */
    public static boolean isMainProcess() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            getCurrentProcessName();
        }

        return TextUtils.equals("mainProcess", cachedProcessName);
    }

    public static boolean isInitProcess() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            getCurrentProcessName();
        }

        return TextUtils.equals("initProcess", cachedProcessName);
    }

    public static boolean isPushProcess() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            getCurrentProcessName();
        }

        return TextUtils.equals("pushProcess", cachedProcessName);
    }

    public static boolean isTunnelProcess() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            getCurrentProcessName();
        }

        return TextUtils.equals("tunnelProcess", cachedProcessName);
    }

    public static boolean isNowliveProcess() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            getCurrentProcessName();
        }

        return TextUtils.equals("nowlive", cachedProcessName);
    }

    public static boolean isMiniAppProcess() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            getCurrentProcessName();
        }

        return TextUtils.equals("miniAppProcess", cachedProcessName);
    }

    /**
     * No method in this class sets the switch back to true.
     */
    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void raiseThreadPriority() {
        try {
            Thread.currentThread().setPriority(10);
        } catch (Throwable e) {
            ;
        }

    }

    public static boolean shouldShowGuide(Context context) {
        // The checks short-circuit in order, so once one is true the later ones do not run,
        // including the preference write inside needsPhonePermission.
        return hasNewVersion(context) || isLegacyInstall(context) || hasSplashAlert(context) || needsPhonePermission(context) || isPrivacyNotAgreed(context) || isFirstLaunch(context);
    }

    public static boolean hasNewVersion(Context context) {
        return AppPrefs.VersionStore.getCurrentVersion(context) > AppPrefs.VersionStore.getSavedVersion(context);
    }

    public static boolean isLegacyInstall(Context context) {
        int launchCount = AppPrefs.LaunchCounter.getLaunchCount(context);
        // Any stored count other than -1 that is at most 230 qualifies, but only while the legacy
        // marker is absent. For example, a count of 5 without the marker gives true.
        return launchCount != -1 && launchCount <= 230 && !AppPrefs.LaunchCounter.hasLegacyMarker(context);
    }

    public static boolean hasSplashAlert(Context context) {
        // The stored flag is read, but the alert is always reported as absent
        SharedPreferences prefs = context.getSharedPreferences(context.getString(BootloaderResourceIds.StringRes.sp_splash_alert), 0);
        prefs.getBoolean(context.getString(BootloaderResourceIds.StringRes.key_alert_exists), false);
        return false;
    }

    public static boolean needsPhonePermission(Context context) {
        if (AppPrefs.isPhonePermissionHandled(context)) {
            return false;
        } else {
            boolean granted = InitErrorReporter.checkPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"});
            if (granted) {
                // A granted permission is recorded as handled, so later calls return false at the
                // first step.
                AppPrefs.setPhonePermissionHandled(context, true);
            }

            // Below API 23 the result is always false. From 23 on it is true only when the
            // permission is missing and the prompted flag is not set.
            return Build.VERSION.SDK_INT >= 23 && !granted && !AppPrefs.isPhonePermissionPrompted(context);
        }
    }

    public static boolean isPrivacyNotAgreed(Context context) {
        return !com.tencent.thinker.bootloader.init.privacy.PrivacyPrefs.isAgreed(context);
    }

    private static boolean isFirstLaunch(Context context) {
        // Needs both the first_launch flag, which stays true until markFirstLaunchDone clears it,
        // and a launch count of zero or less.
        return AppPrefs.getFlag(context, "first_launch", true) && AppPrefs.LaunchCounter.getLaunchCount(context) <= 0;
    }

    public static void markFirstLaunchDone(Context context) {
        AppPrefs.setFlag(context, "first_launch", false);
    }

    public static void launchApp(Context context, String startFrom, Bundle extras) {
        // An empty startFrom starts nothing. Its value is not forwarded; the extra sent is always
        // "init".
        if (!TextUtils.isEmpty(startFrom)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assert intent != null;

            // Package and flags are cleared from the launcher intent. Extras are added after
            // start_from, so a start_from key in extras replaces "init".
            intent.setPackage((String) null);
            intent.setFlags(0);
            intent.putExtra("start_from", "init");
            if (extras != null) {
                intent.putExtras(extras);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Probes the GPU by adding a 1x1 GLSurfaceView to parent so that a GL context gets created.
     * onSurfaceCreated runs on the GL thread, where the callback receives code 0 and the vendor
     * and renderer text, which is then saved under "gpu". The probe view is removed on the UI
     * thread only when the context is an Activity; otherwise it stays in parent.
     */
    public static void reportGpuInfo(final ViewGroup parent, final LoadCallback<String> callback) {
        final Context context = parent.getContext();
        final GLSurfaceView glView = new GLSurfaceView(context);
        glView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // GL_VENDOR and GL_RENDERER
                StringBuilder gpuInfo = (new StringBuilder()).append(gl.glGetString(7936)).append(" ").append(gl.glGetString(7937));
                callback.onResult(0, gpuInfo.toString());
                AppPrefs.saveString(context, "gpu", gpuInfo.toString());
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parent.removeView(glView);
                        }
                    });
                }

            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        parent.addView(glView, new ViewGroup.LayoutParams(1, 1));
    }

    /**
     * True while the first-run guide holds the app back (see {@link #disable()}).
     */
    public static boolean isSafeMode() {
        return !enabled;
    }

    /**
     * True while the user has not agreed to the privacy terms, so the app keeps to what needs no
     * consent.
     */
    public static boolean isPrivacyMode() {
        return isPrivacyNotAgreed(AppGlobals.getApplication());
    }

    public static boolean shouldSkipInit() {
        // Always false in the code here.
        return false;
    }

    public static class SystemInfo {
        public SystemInfo() {
        }

        public static String buildCrashReport(Context context, Throwable t) {
            StringBuffer report = new StringBuffer();
            // Gives, for example, "Available memory:1024Byte\nTotal memory:2048Byte\n" followed by
            // the stack trace. A null throwable appends the text "null".
            report.append("Available memory:" + getAvailableMemory(context) + "Byte\n").append("Total memory:" + getTotalMemory() + "Byte\n").append(getStackTraceString(t));
            return report.toString();
        }

        public static String getStackTraceString(Throwable t) {
            if (t == null) {
                return null;
            } else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                pw.close();
                return sw.toString();
            }
        }

        /**
         * Returns 0 on any failure, including a null ActivityManager.
         */
        public static long getAvailableMemory(Context context) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService("activity");
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memInfo);
                return memInfo.availMem;
            } catch (Throwable e) {
                return 0L;
            }
        }

        public static long getTotalMemory() {
            long totalMem = 0L;
            BufferedReader localBufferedReader = null;

            try {
                FileReader fileReader = new FileReader("/proc/meminfo");

                localBufferedReader = new BufferedReader(fileReader, 8192);
                // Only the first line is read, for example "MemTotal:  2048 kB". It is split on
                // whitespace and the second field is taken, so 2048 becomes 2048 × 1024 = 2097152
                // bytes. Any failure leaves the result at 0.
                String str = localBufferedReader.readLine();
                if (str != null) {
                    String[] parts = str.split("\\s+");
                    if (parts.length > 1) {
                        totalMem = Long.valueOf(parts[1]).longValue() * 1024L;
                    }
                }
            } catch (Exception e) {
                ;
            } finally {
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return totalMem;
        }
    }

    /**
     * {@link SystemInfo} under the name some callers use.
     */
    public static class ThrowableUtils extends SystemInfo {
    }
}
