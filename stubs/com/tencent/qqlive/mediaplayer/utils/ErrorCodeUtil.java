// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): turns a failed request into the SDK's error code.
package com.tencent.qqlive.mediaplayer.utils;

import com.tencent.qqlive.mediaplayer.http.VolleyError;

public class ErrorCodeUtil {
    /** The HTTP status of a VolleyError, else -10000 (network) or -10001 (other). */
    public static int getErrCodeByThrowable(Throwable throwable) {
        if (throwable instanceof VolleyError && ((VolleyError) throwable).statusCode > 0) {
            return ((VolleyError) throwable).statusCode;
        }
        if (throwable instanceof java.io.IOException || (throwable != null && throwable.getCause() instanceof java.io.IOException)) {
            return -10000;
        }
        return -10001;
    }
}
