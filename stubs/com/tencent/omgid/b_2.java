// Stand-in for Tencent's OMG ID SDK (obfuscated client class b_2), which no registry serves.
package com.tencent.omgid;

import android.content.Context;

import com.tencent.omgid.exception.IllegalParamException;

/**
 * The id client. The OMG id is issued by Tencent's server, which the stand-in cannot reach: a
 * request gives back the id the app already holds, or error code 1 when it holds none.
 */
public class b_2 {
    private static final int ERROR_NO_SERVER = 1;
    private static String sQqUin = "";
    private static String sWxOpenId = "";
    private static String sMid = "";

    private final String omgId;

    private b_2(String omgId) {
        this.omgId = omgId;
    }

    public static b_2 ʻ(Context context, String appId, String mid, String omgId, String qqUin, String wxOpenId,
                        String qqOpenId) {
        if (context == null || appId == null || appId.length() == 0) {
            if (a_2.sErrorListener != null) {
                a_2.sErrorListener.ʻ(new IllegalParamException(1, "context and app id are required"));
            }
        }
        sMid = mid != null ? mid : "";
        return new b_2(omgId);
    }

    public void ʻ(d_2 callback) {
        if (callback == null) {
            return;
        }
        if (omgId != null && omgId.length() > 0) {
            callback.ʻ(0, omgId, "");
        } else {
            callback.ʻ(ERROR_NO_SERVER, "", "");
        }
    }

    public static void ʻ(String qqUin) {
        sQqUin = qqUin != null ? qqUin : "";
    }

    public static void ʼ(String wxOpenId) {
        sWxOpenId = wxOpenId != null ? wxOpenId : "";
    }

    public static void ʽ(String mid) {
        sMid = mid != null ? mid : "";
    }
}
