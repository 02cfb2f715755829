/*
 * Stores one version code in a preferences file whose name and key are both
 * "sp_update_version_code", and compares it with the running app's code to classify the launch. It
 * also reports whether AppBackUtils.state equals 1.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.AppGlobals;

public class VersionPrefs {
    private static final String SP_VERSION_CODE = "sp_update_version_code";

    public static void saveVersionCode(int code) {
        SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences(SP_VERSION_CODE, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(SP_VERSION_CODE, code);
        SharedPrefsHelper.commit(edit);
    }

    public static int getVersionCode() {
        SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences(SP_VERSION_CODE, 0);
        // 1 is also the default, so a stored code of 1 reads the same as no stored code.
        return sp.getInt(SP_VERSION_CODE, 1);
    }

    // 1: nothing stored yet, 2: stored code differs from the running version, 0: same version
    public static int getVersionStatus() {
        int sp = getVersionCode();
        if (sp == 1) {
            return 1;
        }
        int cur = AppGlobals.getVersionCode();
        if (cur != sp) {
            return 2;
        }
        return 0;
    }

    public static boolean isUpdateEnabled() {
        return AppBackUtils.state == 1;
    }
}
