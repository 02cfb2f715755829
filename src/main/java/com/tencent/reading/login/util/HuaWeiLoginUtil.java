package com.tencent.reading.login.util;

import java.util.Map;

/**
 * Reads the fields of a Huawei account. The account is kept as the map of fields Huawei's sign-in
 * returns; anything else (or a missing field) reads as empty.
 */
public class HuaWeiLoginUtil {

    public static final int SEX_UNKNOWN = -1;

    public static String getUin(Object account) {
        return getString(account, "openId");
    }

    public static String getAccessToken(Object account) {
        return getString(account, "accessToken");
    }

    public static String getName(Object account) {
        return getString(account, "displayName");
    }

    public static String getHeadUrl(Object account) {
        return getString(account, "photoUrl");
    }

    /**
     * The gender code as Huawei sends it, SEX_UNKNOWN when absent or unreadable.
     */
    public static int getSexValue(Object account) {
        String gender = getString(account, "gender");
        try {
            return Integer.parseInt(gender);
        } catch (NumberFormatException e) {
            return SEX_UNKNOWN;
        }
    }

    private static String getString(Object account, String key) {
        if (!(account instanceof Map)) {
            return "";
        }
        Object value = ((Map<?, ?>) account).get(key);
        return value != null ? String.valueOf(value) : "";
    }
}
