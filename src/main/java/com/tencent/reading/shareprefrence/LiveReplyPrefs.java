/*
 * Wipes every entry in "sp_live_comment_reply_id" in one commit.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;

public class LiveReplyPrefs {
    public static void clearLiveReplyIds() {
        Editor editor = Application.getInstance().getSharedPreferences("sp_live_comment_reply_id", 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }
}
