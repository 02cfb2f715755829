package com.tencent.reading.rss.location;

/**
 * 用户手动切换了城市频道：记下时间，一天内不再提示按定位切换城市（见 {@link LocationMap}）。
 */
public class CityChangeManager {

    private static final CityChangeManager INSTANCE = new CityChangeManager();

    public static CityChangeManager getInstance() {
        return INSTANCE;
    }

    private CityChangeManager() {
    }

    public void onCityChanged() {
        RequestFrequencyTracker.getInstance().updateLastActionTime();
    }
}
