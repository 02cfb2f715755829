/*
 * Maps network error codes to player codes and parses URIs without throwing.
 */
package com.tencent.thinker.framework.core.video.converters;

import android.net.Uri;

import com.tencent.renews.network.http.model.HttpCode;

public class PlayUtils {
    public static int mapHttpErrorCode(int nativeCode) {
        // Five HttpCode values map to 18, 9, 2, 19 and 1; any other code becomes 4.
        return nativeCode == HttpCode.ERROR_NO_CONNECT.getNativeInt() ? 18 : nativeCode == HttpCode.ERROR_NET_ACCESS.getNativeInt() ? 9 : nativeCode == HttpCode.ERROR_NET_TIMEOUT.getNativeInt() ? 2 : nativeCode == HttpCode.ERROR_SERVICE_ACCESS.getNativeInt() ? 19 : nativeCode == HttpCode.ERROR_UNKNOWN_HOST.getNativeInt() ? 1 : 4;
    }

    public static Uri parseUri(String str) {
        try {
            return Uri.parse(str);
        } catch (Exception e) {
            return Uri.EMPTY;
        }
    }
}
