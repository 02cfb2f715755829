// Stand-in for Tencent's skin library (com.tencent.lib.skin): string helpers.
package com.tencent.lib.skin.util;

public class SkinStringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
