package com.tencent.reading.rss.location;

import android.os.Looper;

import com.tencent.reading.house.model.City;
import com.tencent.renews.network.http.result.HttpResultCallback;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Result of one location request, posted from the location thread: the cities found, the
 * callback to hand them to, and the looper of the location thread to stop.
 */
public class LocationResultEvent extends BaseEvent {

    public HttpResultCallback<City> callback;

    public City[] cities;

    public Looper looper;

    public LocationResultEvent(Class<?> clz) {
        super(clz);
    }
}
