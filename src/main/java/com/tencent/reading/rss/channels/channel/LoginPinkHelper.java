package com.tencent.reading.rss.channels.channel;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

/**
 * 频道里登录提示条的展示频率，由远端配置下发后存起来。
 */
public class LoginPinkHelper {

    private static final String SP_NAME = "sp_login_pink";

    private static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(SP_NAME, 0);
    }

    public static void setLoginPinkFreq(String freq) {
        getPrefs().edit().putString("login_pink_freq", freq).apply();
    }
}
