/*
 * Makes sure the app has a home-screen shortcut to SplashActivity by sending the launcher's
 * install and uninstall shortcut broadcasts. ensureShortcut checks a private preference flag and
 * then the launcher's favorites tables through hasShortcutInLauncher. Only when neither shows a
 * shortcut does it send an uninstall broadcast at once and an install broadcast 3.5 s later on the
 * UI thread. The flag is set once a shortcut is found or the install is sent, so later calls
 * return without querying the launcher.
 */
package com.tencent.reading.startup.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config.RemoteConfigLocator;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * 给用户添加桌面快捷方式
 */
public class ShortcutHelper {
    /**
     * Reassigned on every ensureShortcut call. The delayed task reads this static field when it
     * runs, not a local copy.
     */
    private static SharedPreferences mPrefs;

    /**
     * 检查是否已经在launcher上创建快捷方式，如果没有,在一段时间之后直接创建
     *
     */
    public static void ensureShortcut(final Context context) {
        // Returns without doing anything when the remote legacy config path equals this fixed
        // value, compared ignoring case.
        if ("72264".equalsIgnoreCase(RemoteConfigLocator.getInstance().getLegacyConfigPath())) {
            return;
        }

        mPrefs = Application.getInstance().getSharedPreferences("sp_short_cut", Context.MODE_PRIVATE);
        if (!mPrefs.getBoolean("IsShortCutExists", false)) {
            if (hasShortcutInLauncher()) {
                saveShortcutState(mPrefs, true);
            } else {
                // The uninstall broadcast goes out first. After 3500 ms the install broadcast
                // follows and the flag is saved; nothing here checks whether the launcher acted on
                // either broadcast.
                updateShortcut(context, false);
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        updateShortcut(context, true);
                        saveShortcutState(mPrefs, true);
                    }
                }, 3500);
            }
        }
    }

    /**
     * 保存快捷方式是否存在的状态
     */
    private static void saveShortcutState(SharedPreferences prefs, boolean shortcutExists) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsShortCutExists", shortcutExists);
        SharedPrefsHelper.apply(editor);
    }

    /**
     * 使用顺序广播添加删除快捷方式
     */
    public static void updateShortcut(Context context, boolean shortcutExists) {
        DisplayUtils.isDebug();

        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClassName(context, SplashActivity.class.getName());
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.mipmap.icon);
        Intent addShortcutIntent = new Intent();
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);   //设置intent
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name)); //设置快捷方式的应用名
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes); // 获取快捷键的Icon图标对象
        addShortcutIntent.putExtra("duplicate", false);   // 设置是否允许重复添加

        // Both branches give the launch intent NEW_TASK and RESET_TASK_IF_NEEDED. Only the
        // broadcast action differs: INSTALL_SHORTCUT for true and UNINSTALL_SHORTCUT for false.
        if (shortcutExists) {
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            addShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        } else {
            addShortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            addShortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        }
        // Sent as an ordered broadcast with no receiver permission, and no result is read back.
        context.sendOrderedBroadcast(addShortcutIntent, null);
    }

    /**
     * 从launcher数据库去遍历判断是否包含了此快捷方式
     */
    public static boolean hasShortcutInLauncher() {
        String appTitle = null;
        boolean result = false;
        Context context = Application.getInstance();
        ContentResolver resolver = context.getContentResolver();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the label lookup fails, the title stays null and both queries below still run
            // with it.
            appTitle = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception ignore) {
        }
        // 查询LauncherProvider中的数据库
        Uri FavoritesContentUri2 = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
        // The launcher2 provider is checked first, and the launcher provider only if the first
        // finds nothing.
        result = queryFavoriteExists(resolver, FavoritesContentUri2, appTitle);
        if (result)
            return result;
        // 查询LauncherProvider中的数据库
        Uri FavoritesContentUri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
        result = queryFavoriteExists(resolver, FavoritesContentUri, appTitle);

        return result;
    }

    /**
     * 根据uri和标题查询此快捷数据是否在launcher数据库存在
     */
    private static boolean queryFavoriteExists(ContentResolver resolver, Uri uri, String title) {
        if (resolver == null || uri == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // A shortcut counts as present when any favorites row has a title equal to the app
            // label. A null resolver or uri, a null or empty cursor, or any exception all read as
            // absent. The finally block closes the cursor on every path, including the early
            // return of true.
            cursor = resolver.query(uri, null, "title=?", new String[]{title}, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
