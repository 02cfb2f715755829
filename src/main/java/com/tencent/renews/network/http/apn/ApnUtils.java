package com.tencent.renews.network.http.apn;

import android.content.Context;

import com.tencent.renews.network.http.config.NetworkUtils;

/**
 * APN advice for the user.
 */
public class ApnUtils {
    /**
     * True when the phone uses a wap APN; a net APN would avoid the carrier proxy.
     */
    public static boolean shouldChangeApn(Context context) {
        return NetworkUtils.isApnNetwork(context);
    }
}
