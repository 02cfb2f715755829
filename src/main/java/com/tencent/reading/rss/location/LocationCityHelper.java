package com.tencent.reading.rss.location;

public class LocationCityHelper {
}
