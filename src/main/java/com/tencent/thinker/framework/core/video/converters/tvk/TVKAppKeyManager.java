package com.tencent.thinker.framework.core.video.converters.tvk;

import android.content.Context;

/**
 * The player's app key: it keeps the context and the encrypted key it was initialised with. With no
 * player SDK here nothing decrypts the key, so the platform stays the unregistered "0".
 */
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
