/*
 * Lazily creates one shared TunnelManager with double-checked locking; prepare has an empty body.
 */
package com.tencent.reading.tunnel;

public class TunnelManager {

    /**
     * volatile makes threads that pass the unlocked null check see a fully constructed instance.
     */
    private static volatile TunnelManager instance;

    private TunnelManager() {
    }

    public static TunnelManager getInstance() {
        if (null == instance) {
            synchronized (TunnelManager.class) {
                if (null == instance) {
                    instance = new TunnelManager();
                }
            }
        }
        return instance;
    }

    public void prepare() {
    }
}
