package com.tencent.reading.push.system.socket.config;

import android.text.TextUtils;

/**
 * The push types ("ty") and message types ("stype") of push messages. Type 2 opens an article by
 * id, types 1 and 4 open their scheme link; stype 0 or none is a news push.
 */
public class SocketMessageUtil {

    private static final String TYPE_ONE = "1";
    private static final String TYPE_TWO = "2";
    private static final String TYPE_ONE_ALT = "4";
    private static final String STYPE_NEWS = "0";

    private SocketMessageUtil() {
    }

    public static boolean isTypeOnePush(String type) {
        return TextUtils.equals(TYPE_ONE, type);
    }

    public static boolean isTypeOneAltPush(String type) {
        return TextUtils.equals(TYPE_ONE_ALT, type);
    }

    public static boolean isTypeTwoPush(String type) {
        return TextUtils.equals(TYPE_TWO, type);
    }

    /** A push without an article id must be of a type that carries its own target. */
    public static boolean isPushTypeValid(String type) {
        return isTypeOnePush(type) || isTypeOneAltPush(type) || isTypeTwoPush(type);
    }

    public static boolean isNewsMessage(String stype) {
        return TextUtils.isEmpty(stype) || TextUtils.equals(STYPE_NEWS, stype);
    }
}
