/*
 * Stores the last home tab and channel as strings in the private sp_tab preferences. Writes use
 * apply(), so they are saved asynchronously, and reads return an empty string when nothing was
 * saved.
 */
package com.tencent.reading.module.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

public class TabPreferences {

    public static void saveTab(String tab) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tab", tab);
        editor.apply();
    }

    public static void saveChannel(String channel) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("channel", channel);
        editor.apply();
    }

    public static String getSavedTab() {
        return prefs().getString("tab", "");
    }

    public static String getSavedChannel() {
        return prefs().getString("channel", "");
    }

    private static SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences("sp_tab", Context.MODE_PRIVATE);
    }

}
