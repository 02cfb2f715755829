// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): its reading of the SIM operator.
package com.tencent.qqlive.mediaplayer.network;

import android.text.TextUtils;

public class NetworkUtil {

    /**
     * The operator of an MCC+MNC code: 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 any
     * other or none.
     */
    public static int getSimOperator(String numeric) {
        if (TextUtils.isEmpty(numeric)) {
            return -1;
        }
        if (numeric.equals("46000") || numeric.equals("46002") || numeric.equals("46004")
                || numeric.equals("46007") || numeric.equals("46008")) {
            return 0;
        }
        if (numeric.equals("46001") || numeric.equals("46006") || numeric.equals("46009")) {
            return 1;
        }
        if (numeric.equals("46003") || numeric.equals("46005") || numeric.equals("46011")) {
            return 2;
        }
        return -1;
    }
}
