// Stand-in for Tencent's skin library (com.tencent.lib.skin): object helpers.
package com.tencent.lib.skin.util;

public class ObjectUtils {
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
