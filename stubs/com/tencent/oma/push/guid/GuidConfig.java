// Stand-in for the OMA guid SDK (com.tencent.oma.push.guid): its settings, kept.
package com.tencent.oma.push.guid;

public class GuidConfig {

    static volatile Mode runningMode = Mode.POSITIVE;
    static volatile boolean debug;
    static volatile String guidDomain;

    public static void setRunningMode(Mode mode) {
        runningMode = mode;
    }

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static void setGuidDomain(String domain) {
        guidDomain = domain;
    }
}
