// Stand-in for Tencent's skin library (com.tencent.lib.skin): text helpers.
package com.tencent.lib.skin.utils;

import android.text.TextUtils;

public class TextUtil {
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
