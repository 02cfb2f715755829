// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): its log switch.
package com.sina.weibo.sdk.utils;

public class LogUtil {
    public static boolean sIsLogEnable;
}
