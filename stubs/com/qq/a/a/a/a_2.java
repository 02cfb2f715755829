// Stand-in for the QQ ad SDK's device ad id (QADID) generator, which no registry serves. It
// reads no device identifiers: it answers "" (no id), as the SDK does when it cannot make one.
package com.qq.a.a.a;

import android.content.Context;

public class a_2 {

    /** The ad id for this device, or "" when none can be made. */
    public static String ʻ_9(Context context) {
        return "";
    }
}
