// Stand-in for the Turing device-id service (com.tencent.turingfd.sdk.ams.aucommon), which no
// registry serves. There is no device-id server here: after init, every query answers with the
// SDK's "not available" code -10009 and no id.
package com.tencent.turingfd.sdk.ams.aucommon;

import android.content.Context;

public class TuringDIDService {

    private static final int NOT_AVAILABLE = -10009;
    private static volatile d config;

    /** Init with a config from d. */
    public static void ʻ(d config) {
        TuringDIDService.config = config;
    }

    /** Queries the device id; null before init. */
    public static c_2 ʻ(Context context) {
        if (config == null) {
            return null;
        }
        return new c_2(NOT_AVAILABLE, "", "");
    }
}
