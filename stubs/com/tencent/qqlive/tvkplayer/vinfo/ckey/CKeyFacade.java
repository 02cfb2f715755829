// Stand-in for the TVK player's CKey service (com.tencent.qqlive.tvkplayer): it keeps what it was
// initialised with; no keys are made here.
package com.tencent.qqlive.tvkplayer.vinfo.ckey;

import android.content.Context;

public class CKeyFacade {

    private static final CKeyFacade INSTANCE = new CKeyFacade();

    private Context context;
    private String encryptedIv;
    private String deviceId;

    public static CKeyFacade instance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String encryptedIv, String deviceId) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.encryptedIv = encryptedIv;
        this.deviceId = deviceId;
    }
}
