/*
 * Holds the switches for the subscription tab in one shared instance. The three page checks always
 * return true, so MySubTabFragment builds all of its pages. The login-guide flag is stored in
 * shared preferences under a single key, defaults to true, and is read and written through static
 * methods.
 */
package com.tencent.reading.subscription.tab;

import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;

public class SubTabSwitch {
    private static final SubTabSwitch INSTANCE = new SubTabSwitch();

    public static SubTabSwitch getInstance() {
        return INSTANCE;
    }

    private SubTabSwitch() {
    }

    public static void setShowLoginGuide(boolean z) {
        SharedPreferences.Editor edit = SharedPrefsHelper.getPrefs().edit();
        edit.putBoolean("sp_sub_channel_show_login_guide", z);
        SharedPrefsHelper.commitEditor(edit);
    }

    public static boolean isShowLoginGuide() {
        return SharedPrefsHelper.getPrefs().getBoolean("sp_sub_channel_show_login_guide", true);
    }

    public boolean isRankListEnabled() {
        return true;
    }

    public boolean isMySubEnabled() {
        return true;
    }

    public boolean isSubDiscoverEnabled() {
        return true;
    }
}
