package com.tencent.reading.cache;

/**
 * How a channel list is being fetched: the whole list anew, a reload of what is shown, more at the
 * end, the first screen and then the rest of it, or nothing.
 */
public enum ChannelFetchType {
    FETCH_NONE("none"),
    FETCH_ALL("all"),
    FETCH_RELOAD("reload"),
    FETCH_MORE("more"),
    FETCH_FIRST_SCREEN("first_screen"),
    FETCH_FIRST_OTHERS("first_others");

    private final String text;

    ChannelFetchType(String text) {
        this.text = text;
    }

    /** The name used in logs and reports. */
    public String convertToString() {
        return text;
    }
}
