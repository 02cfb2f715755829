/*
 * A single process-wide instance keeps a weak reference to the SearchBox and stores the time of
 * the last track-hot click in shared preferences.
 */
package com.tencent.reading.config2.liteconfig;

import com.tencent.reading.module.home.main.SearchBox;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.lang.ref.WeakReference;

public class TrackHotManager {
    private static final TrackHotManager INSTANCE = new TrackHotManager();
    private WeakReference<SearchBox> searchBoxRef;

    public static TrackHotManager getInstance() {
        return INSTANCE;
    }

    private TrackHotManager() {
    }

    public void setSearchBox(SearchBox searchBox) {
        // A null argument is ignored and the earlier reference kept. The reference is weak so the
        // SearchBox can still be collected.
        if (searchBox != null) {
            this.searchBoxRef = new WeakReference(searchBox);
        }
    }

    public void recordClickTime() {
        // Stored in milliseconds since the epoch under "track_hot_last_click_time".
        SharedPrefsHelper.putLong("track_hot_last_click_time", System.currentTimeMillis());
    }

    public void refresh() {
    }
}
