package com.tencent.reading.config2.liteconfig;

import com.tencent.reading.module.home.main.SearchBox;

/**
 * The light config the home page shows: the track-hot entry of the search box, kept by
 * TrackHotManager.
 */
public class LiteConfigManager {
    private static final LiteConfigManager instance = new LiteConfigManager();

    public static LiteConfigManager getInstance() {
        return instance;
    }

    public void attach(SearchBox searchBox) {
        TrackHotManager.getInstance().setSearchBox(searchBox);
    }

    public void update() {
        TrackHotManager.getInstance().refresh();
    }
}
