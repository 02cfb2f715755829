/*
 * Static accessors for the private "love_life_sp" preferences file. They read and write two
 * strings, the life channel file version and the channel list JSON. Reads return an empty string
 * when a key is missing. Each write opens a new editor and commits it through
 * SharedPrefsHelper.commit, so each setter stores exactly one key.
 */
package com.tencent.reading.life.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;

public class LifeChannelPrefs {

    /**
     * 获取sp。
     * @return SharedPreferences
     */
    private static SharedPreferences getPrefs() {
        // The file is opened on every call instead of being cached, so each accessor gets it again
        // from the application context.
        return Application.getInstance().getSharedPreferences("love_life_sp", Context.MODE_PRIVATE);
    }

    /**
     * 获取爱生活频道文件版本号
     */
    public static String getMenuVersion(){
        SharedPreferences sp = getPrefs();
        return sp.getString("channel_version", "");
    }

    /**
     * 保存爱生活频道文件版本号
     */
    public static void setMenuVersion(String channelVersion){
        Editor editor = getPrefs().edit();
        editor.putString("channel_version", channelVersion);
        SharedPrefsHelper.commit(editor);
    }

    /**
     *获取爱生活频道数据
     */
    public static String getChannelData(){
        SharedPreferences sp = getPrefs();
        // An empty string means no list was stored; LifeChannelManager turns a parse failure of it
        // into its default channel.
        return sp.getString("channel_data", "");
    }

    /**
     *设置爱生活频道数据
     */
    public static void setChannelData(String channelData){
        Editor editor = getPrefs().edit();
        editor.putString("channel_data", channelData);
        SharedPrefsHelper.commit(editor);
    }
}
