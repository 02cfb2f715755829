// Stand-in for the TVK player's key service (com.tencent.httpproxy): it takes the host config the
// player was given; no keys are made here.
package com.tencent.httpproxy;

public class CKeyFacade {

    private static volatile String sConf;

    public static void SetConf(String conf) {
        sConf = conf;
    }
}
