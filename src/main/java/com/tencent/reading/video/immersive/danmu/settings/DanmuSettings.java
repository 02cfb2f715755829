/*
 * Keeps the user's danmaku on/off choice as an int under "sp_open_danmu" in the "sp_danmu"
 * MmkvManager preferences. It also reads two gates: the remote-config video danmaku flag and an
 * item's hasDm field.
 */
package com.tencent.reading.video.immersive.danmu.settings;

import android.content.SharedPreferences;

import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.persistent.MmkvManager;

public class DanmuSettings {

    public static boolean isDanmuOpen() {
        // A missing key defaults to 1, so danmaku counts as open until setDanmuOpen stores another
        // value. Any value but 1 reads as closed.
        return getDanmuPrefs().getInt("sp_open_danmu", 1) == 1;
    }

    public static void setDanmuOpen(int state) {
        SharedPreferences.Editor edit = getDanmuPrefs().edit();
        edit.putInt("sp_open_danmu", state);
        edit.apply();
    }

    public static SharedPreferences getDanmuPrefs() {
        return MmkvManager.getInstance().getSharedPreferences2("sp_danmu", 0);
    }

    /**
     * 判断是否开启视频弹幕功能
     */
    public static boolean isVideoDanmuEnabled() {
        return RemoteConfigManager.getInstance().getRemoteConfig().enableVideoDM();
    }

    public static boolean hasDanmu(Item item) {
        return item != null && item.hasDm == 1;
    }
}
