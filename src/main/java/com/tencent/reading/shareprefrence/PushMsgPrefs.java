/*
 * Keeps a push report value, two ids and a cached cookie in "sp_pushMsg". The file is opened with
 * mode 4, Context.MODE_MULTI_PROCESS, so getSharedPreferences reloads it when another process has
 * changed it. Unlike most files in this package, writes here call commit directly, and saveOmgIds
 * runs its commit on a background task instead of the caller's thread.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.UserManager;

public class PushMsgPrefs {
    public static void savePushReport(int pushReport) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_pushMsg", 4).edit();
        editor.putInt("push_report", pushReport);
        editor.commit();
    }

    public static int getPushReport() {
        // Returns -1 when no report value has been saved.
        return Application.getInstance().getSharedPreferences("sp_pushMsg", 4).getInt("push_report", -1);
    }

    public static void saveOmgIds(String omgid, String omgbizid) {
        SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences("sp_pushMsg", 4);
        // Does nothing when both stored strings already equal the arguments, or when both
        // arguments are empty.
        if (!sharedPreferences.getString("omgid", "").equals(omgid) || !sharedPreferences.getString("omgbizid", "").equals(omgbizid)) {
            if (!TextUtils.isEmpty(omgid) || !TextUtils.isEmpty(omgbizid)) {
                final Editor edit = sharedPreferences.edit();
                // An empty id leaves its stored value as it was rather than clearing it.
                if (!TextUtils.isEmpty(omgid)) {
                    edit.putString("omgid", StringUtils.encode(omgid));
                }
                if (!TextUtils.isEmpty(omgbizid)) {
                    edit.putString("omgbizid", StringUtils.encode(omgbizid));
                }
                // The task captures the editor and commits it on the executor, so the write lands
                // after this method returns, and a read made in between still sees the old values.
                TaskExecutor.execute(new NamedTask("SpPushService#setOmgIdAndOmgBizId") {
                    @Override
                    public void run() {
                        edit.commit();
                    }
                }, 1);
            }
        }
    }

    public static String getOmgId() {
        return Application.getInstance().getSharedPreferences("sp_pushMsg", 4).getString("omgid", "");
    }

    public static String getOmgBizId() {
        return Application.getInstance().getSharedPreferences("sp_pushMsg", 4).getString("omgbizid", "");
    }

    /**
     * Any exception, including one from the user lookup or from building the cookie, is swallowed
     * before commit, which leaves the stored cookie unchanged.
     */
    public static void saveCookie() {
        try {
            Editor edit = Application.getInstance().getSharedPreferences("sp_pushMsg", 4).edit();
            edit.putString("sp_cached_cookie", UserManager.getInstance().getCurrentUser().createCookieStr());
            edit.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" when nothing is cached or when the read throws.
     */
    public static String getCachedCookie() {
        String str = "";
        try {
            return Application.getInstance().getSharedPreferences("sp_pushMsg", 4).getString("sp_cached_cookie", "");
        } catch (Exception e) {
            return str;
        }
    }
}
