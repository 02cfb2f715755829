// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the bridge between native code and the JS engine.
package com.tencent.viola.bridge;

/**
 * The bridge to the JS engine. The stand-in has no engine, so calls into JS are dropped.
 */
public class ViolaBridgeManager {
    private static final ViolaBridgeManager INSTANCE = new ViolaBridgeManager();

    public static ViolaBridgeManager getInstance() {
        return INSTANCE;
    }

    public void fireEvent(String instanceId, String ref, String type, Object data) {
    }

    public void callbackJavascript(String instanceId, String moduleName, String method, String callbackId,
                                   Object data, boolean keepAlive) {
    }
}
