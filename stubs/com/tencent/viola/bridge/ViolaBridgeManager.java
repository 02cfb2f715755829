// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the bridge between native code and the JS engine.
package com.tencent.viola.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge to the JS engine. The stand-in has no engine, so calls into JS are dropped; the last
 * answer to each callback id is kept, as the page's script would get it.
 */
public class ViolaBridgeManager {
    private static final ViolaBridgeManager INSTANCE = new ViolaBridgeManager();

    private final Map<String, Object> callbacks = new ConcurrentHashMap<>();

    public static ViolaBridgeManager getInstance() {
        return INSTANCE;
    }

    public void fireEvent(String instanceId, String ref, String type, Object data) {
    }

    public void callbackJavascript(String instanceId, String moduleName, String method, String callbackId,
                                   Object data, boolean keepAlive) {
        if (callbackId != null && data != null) {
            callbacks.put(callbackId, data);
        }
    }

    /** The data last answered to the callback id, or null. */
    public Object getCallback(String callbackId) {
        return callbacks.get(callbackId);
    }
}
