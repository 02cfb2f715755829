/*
 * Event that carries the newly chosen city to the given receiver class. toString prints the city
 * name, or an empty string when city is null.
 */
package com.tencent.reading.rss.event;

import com.tencent.reading.house.model.City;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 用于城市切换的event
 */
public class CityChangeEvent extends BaseEvent {
    public City city;

    public CityChangeEvent(Class<?> receiver, City city) {
        super(receiver);
        this.city = city;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        if (city != null) {
            buffer.append(" new: ").append(city.cityname);
        }
        return buffer.toString();
    }

}
