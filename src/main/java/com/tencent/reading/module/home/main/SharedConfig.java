/*
 * Holds one process-wide instance, created lazily on the first getInstance call through a holder
 * class; name starts empty.
 */
package com.tencent.reading.module.home.main;

public class SharedConfig {

    public String name = "";

    private SharedConfig() {

    }

    public static SharedConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SharedConfig INSTANCE = new SharedConfig();
    }
}
