// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): the platform and guid the SDK was set up with.
package com.tencent.thumbplayer.config;

import com.tencent.thumbplayer.api.TPPlayerMgr;

public class TPPlayerConfig {
    public static int getPlatform() {
        return TPPlayerMgr.getPlatform();
    }

    public static String getGuid() {
        return TPPlayerMgr.getGuid();
    }
}
