/*
 * Stores two strings for the video channel list, a menu version and the channel data, in a private
 * SharedPreferences file named sp_video_channel. Each call looks the file up again through the
 * application instance. Getters return an empty string when nothing is stored, and setters write
 * through SharedPrefsHelper.commit.
 */
package com.tencent.reading.videotab;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;

public class VideoChannelPrefs {
    private static final String SP_VIDEO_CHANNEL = "sp_video_channel";

    public static String getMenuVersion() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(SP_VIDEO_CHANNEL, Context.MODE_PRIVATE);
        return prefs.getString("video_channel_version", "");
    }

    public static void setMenuVersion(String version) {
        SharedPreferences preferences = Application.getInstance().getSharedPreferences(SP_VIDEO_CHANNEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("video_channel_version", version);
        SharedPrefsHelper.commit(editor);
    }

    public static String getChannelData() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(SP_VIDEO_CHANNEL, Context.MODE_PRIVATE);
        return prefs.getString("video_channel_data", "");
    }

    /**
     * Despite its name, the parameter is stored under the channel data key, not the version key.
     */
    public static void setChannelData(String version) {
        SharedPreferences preferences = Application.getInstance().getSharedPreferences(SP_VIDEO_CHANNEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("video_channel_data", version);
        SharedPrefsHelper.commit(editor);
    }
}
