package com.tencent.reading.rapidview.event;

/**
 * A visibility event for rapid views, posted on the event bus. Mode 1 names a page by its key
 * alone; mode 0 names a channel (key) inside a group (groupKey). State 1 is shown/entered, 0 is
 * hidden/left.
 */
public class RapidViewHelper {

    private final int mode;
    private final int state;
    private final String key;
    private final String groupKey;

    private RapidViewHelper(int mode, int state, String key, String groupKey) {
        this.mode = mode;
        this.state = state;
        this.key = key;
        this.groupKey = groupKey;
    }

    public static RapidViewHelper createShowEvent(String pageId) {
        return new RapidViewHelper(1, 1, pageId, "");
    }

    public static RapidViewHelper createHideEvent(String pageId) {
        return new RapidViewHelper(1, 0, pageId, "");
    }

    public static RapidViewHelper buildEnterEvent(String channelId, String groupKey) {
        return new RapidViewHelper(0, 1, channelId, groupKey);
    }

    public static RapidViewHelper buildLeaveEvent(String channelId, String groupKey) {
        return new RapidViewHelper(0, 0, channelId, groupKey);
    }

    public static RapidViewHelper buildShowEvent(String channelId, String groupKey) {
        return new RapidViewHelper(0, 1, channelId, groupKey);
    }

    public static RapidViewHelper buildHideEvent(String channelId, String groupKey) {
        return new RapidViewHelper(0, 0, channelId, groupKey);
    }

    public int getMode() {
        return mode;
    }

    public int getState() {
        return state;
    }

    /** The kind of event for listeners that don't follow keys: 1 when something is shown. */
    public int getType() {
        return state;
    }

    public String getKey() {
        return key;
    }

    public String getGroupKey() {
        return groupKey;
    }
}
