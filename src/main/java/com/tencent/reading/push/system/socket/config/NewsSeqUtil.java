package com.tencent.reading.push.system.socket.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.system.PushSystemManager;

/** Keeps the socket's frame sequence across runs and writes preference edits. */
public class NewsSeqUtil {

    private static final String PREFS = "sp_pushMsg";
    private static final String KEY_SEQ = "socket_last_seq";

    private NewsSeqUtil() {
    }

    private static SharedPreferences prefs() {
        return PushSystemManager.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long loadSeq() {
        return PushSystemManager.appContext != null ? prefs().getLong(KEY_SEQ, 0L) : 0L;
    }

    public static void saveSeq(long seq) {
        if (PushSystemManager.appContext != null) {
            commit(prefs().edit().putLong(KEY_SEQ, seq));
        }
    }

    /** Writes an edit without blocking the caller. */
    public static void commit(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    /** A news sequence as the logs show it: unsigned decimal. */
    public static String toSeqString(int newsSeq) {
        return String.valueOf(newsSeq & 0xffffffffL);
    }
}
