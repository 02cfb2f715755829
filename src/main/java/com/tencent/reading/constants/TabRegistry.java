package com.tencent.reading.constants;

import com.tencent.reading.module.home.HomeIntentHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The bottom tabs a scheme may open by host ("tab_" and the tab type). No default channel is
 * named, so the tab opens on the channel it shows first.
 */
public class TabRegistry {
    public static final Map<String, HomeIntentHandler.TabTarget> TAB_TARGETS;

    static {
        Map<String, HomeIntentHandler.TabTarget> map = new HashMap<String, HomeIntentHandler.TabTarget>();
        map.put("tab_video", HomeIntentHandler.TabTarget.create("video", null));
        map.put("tab_follow", HomeIntentHandler.TabTarget.create("follow", null));
        map.put("tab_heart", HomeIntentHandler.TabTarget.create("heart", null));
        TAB_TARGETS = Collections.unmodifiableMap(map);
    }
}
