/*
 * Persists settings in "sp_setting" through MmkvManager and mirrors two values into RockStore.
 * saveSettings writes its six values in one commit and then puts the text size into RockStore. The
 * text-size-adjusted flag is written to the preferences at once and to RockStore as "1" on a
 * background task. hasAdjustedTextSize prefers the preferences entry and falls back to RockStore
 * only when that key is absent.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.persistent.MmkvManager;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;

public class SettingPrefs {
    public static SharedPreferences getPrefs() {
        return MmkvManager.getInstance().getSharedPreferences2("sp_setting", 0);
    }

    /**
     * A null settingInfo writes nothing to either store.
     */
    public static void saveSettings(SettingInfo settingInfo) {
        if (settingInfo != null) {
            Editor Editor = getPrefs().edit();
            Editor.putBoolean("setting_key_if_auto_load_more", settingInfo.isIfAutoLoadMore());
            Editor.putBoolean("setting_key_if_text_mode", settingInfo.isIfTextMode());
            Editor.putBoolean("setting_key_if_push", settingInfo.isIfPush());
            Editor.putBoolean("setting_key_if_message_push", settingInfo.isIfMessagePush());
            Editor.putInt("setting_key_text_size", settingInfo.getTextSize());
            Editor.putBoolean("oem_setting_close_push_tag", settingInfo.isUserCloseOEMPushInSettingBefore);
            SharedPrefsHelper.commitEditor(Editor);
            RockStore.getInstance().put("setting_key_text_size", settingInfo.getTextSize());
        }
    }

    public static void markTextSizeAdjusted() {
        Editor Editor = getPrefs().edit();
        Editor.putBoolean("has_adjust_text_size", true);
        SharedPrefsHelper.commitEditor(Editor);
        TaskExecutor.execute(new NamedTask("has_adjust_text_size") {
            @Override
            public void run() {
                RockStore.getInstance().put("has_adjust_text_size", "1");
            }
        }, 1);
    }

    /**
     * Example: with no "has_adjust_text_size" entry in the preferences and RockStore returning
     * "1", the result is true; any other value from RockStore gives false.
     */
    public static boolean hasAdjustedTextSize() {
        if (getPrefs().contains("has_adjust_text_size")) {
            return getPrefs().getBoolean("has_adjust_text_size", false);
        }
        return "1".equals(RockStore.getInstance().getBoot("has_adjust_text_size", "0"));
    }
}
