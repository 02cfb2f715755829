// Stand-in for the TVK player SDK's app key manager: it keeps the context and the encrypted app key
// it was initialised with. It decrypts nothing, so the platform stays the SDK's unregistered "0".
package com.tencent.thinker.framework.core.video.converters.tvk;

import android.content.Context;

public class TVKAppKeyManager {

    private static final String UNREGISTERED_PLATFORM = "0";

    private static Context sContext;
    private static String sEncryptedKey;

    public static synchronized void init(Context context, String encryptedKey) {
        sContext = context != null ? context.getApplicationContext() : null;
        sEncryptedKey = encryptedKey;
    }

    public static String getPlatform() {
        return UNREGISTERED_PLATFORM;
    }
}
