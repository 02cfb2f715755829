package com.tencent.reading.debughelper;

/**
 * Debug displays of the player pages.
 */
public class DebugConfig {
    private static final DebugConfig instance = new DebugConfig();

    public static DebugConfig getInstance() {
        return instance;
    }

    /**
     * The danmu debug overlay shows in debug builds only.
     */
    public boolean needShowDanmuDebugInfo() {
        return DebugSwitch.isDebugEnabled();
    }
}
