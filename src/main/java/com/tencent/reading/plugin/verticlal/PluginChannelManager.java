package com.tencent.reading.plugin.verticlal;

import com.tencent.reading.dynamicload.bridge.channel.DLChannelContentView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The plugin content views each channel page shows, by channel server id plus page hash code.
 */
public enum PluginChannelManager {
    INSTANCE;

    private final HashMap<String, ArrayList<DLChannelContentView>> views = new HashMap<>();

    public synchronized void addChannelContentView(String key, DLChannelContentView view) {
        ArrayList<DLChannelContentView> list = views.get(key);
        if (list == null) {
            list = new ArrayList<>();
            views.put(key, list);
        }
        if (!list.contains(view)) {
            list.add(view);
        }
    }

    /**
     * A copy of the page's views; null when the page has none.
     */
    public synchronized ArrayList<DLChannelContentView> getChannelContentView(String key) {
        ArrayList<DLChannelContentView> list = views.get(key);
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized void removeHashMapData(String key) {
        views.remove(key);
    }
}
