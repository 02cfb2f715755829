// Stand-in for Tencent's OMG ID SDK (obfuscated settings class a_2), which no registry serves.
package com.tencent.omgid;

/** The SDK's global settings: debug logging, server environment and the parameter-error listener. */
public class a_2 {
    static boolean sDebug;
    static int sEnvironment;
    static com.tencent.omgid.exception.a_2 sErrorListener;

    public static void ʻ(boolean debug) {
        sDebug = debug;
    }

    public static void ʼ(int environment) {
        sEnvironment = environment;
    }

    public static void ʻ(com.tencent.omgid.exception.a_2 listener) {
        sErrorListener = listener;
    }
}
