package com.tencent.reading.system;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device state read once when the app starts.
 */
public class SystemFlags {
    /**
     * Whether a usable SIM card was in the device at start.
     */
    public static volatile boolean isSimcardActive = readSimcardActive();

    private static boolean readSimcardActive() {
        Application app = Application.getInstance();
        if (app == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
