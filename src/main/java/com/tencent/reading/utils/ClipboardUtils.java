package com.tencent.reading.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    private static ClipboardManager manager(Context context) {
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setClipboardText(Context context, CharSequence text) {
        ClipboardManager cm = manager(context);
        if (cm == null) {
            return;
        }
        try {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        } catch (RuntimeException e) {
            // the clipboard service refused
        }
    }

    /** The text on the clipboard, or "" when there is none. */
    public static String readClipboardText(Context context) {
        ClipboardManager cm = manager(context);
        if (cm == null) {
            return "";
        }
        try {
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text != null ? text.toString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String readPasteboard(Context context) {
        return readClipboardText(context);
    }
}
