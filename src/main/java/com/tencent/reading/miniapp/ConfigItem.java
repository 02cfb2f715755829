package com.tencent.reading.miniapp;

/**
 * The events mini app pages post and observe through the app's EventBus.
 */
public class ConfigItem {

    /** A mini app finished launching; name is its package name, "" when the launch failed. */
    public static class MiniAppStateEvent {
        public String name;
    }

    /** Asks the page showing the mini app packageName to open the launch path again. */
    public static class RedirectEvent {
        public String packageName;
    }
}
