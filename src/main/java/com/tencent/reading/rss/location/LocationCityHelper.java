package com.tencent.reading.rss.location;

import com.tencent.reading.house.model.City;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 记住本地频道上已经处理过（提示过切换）的定位城市，频道页重建后据此恢复，不重复提示。
 */
public class LocationCityHelper {

    /**
     * 在频道 channel 上定位到的城市 city。
     */
    public static class CityLocation {

        public final Channel channel;
        public final City city;

        public CityLocation(Channel channel, City city) {
            this.channel = channel;
            this.city = city;
        }
    }

    private static final LocationCityHelper sInstance = new LocationCityHelper();

    private CityLocation handledLocation;

    public static LocationCityHelper getInstance() {
        return sInstance;
    }

    public synchronized void markHandled(CityLocation location) {
        handledLocation = location;
    }

    public synchronized CityLocation getCachedLocation() {
        return handledLocation;
    }

    public synchronized boolean isLocatedChannel(Channel channel) {
        return handledLocation != null && channel != null && channel.equals(handledLocation.channel);
    }

    public synchronized void reset() {
        handledLocation = null;
    }
}
