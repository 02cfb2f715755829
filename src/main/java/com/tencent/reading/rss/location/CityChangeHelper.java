package com.tencent.reading.rss.location;

import android.content.Context;

import com.tencent.reading.house.model.City;

/**
 * 定位结果回来后处理城市变化，见 {@link LocationMap#onLocationChanged}。
 */
public class CityChangeHelper {

    public static void handleCityChange(Context context, City oldCity, City newCity, Runnable showCallback) {
        LocationMap.onLocationChanged(context, oldCity, newCity, showCallback);
    }
}
