package com.tencent.reading.plugin.verticlal;

import com.tencent.reading.dynamicload.bridge.channel.DLChannelContentView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The plugin content views and their data, by channel server id plus page hash code.
 */
public class PluginViewCache {
    public static HashMap<String, WeakReference<DLChannelContentView>> viewRefs = new HashMap<>();
    public static HashMap<String, Object> dataMap = new HashMap<>();
}
