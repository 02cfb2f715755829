package com.tencent.reading.rss.location;

public class CityChangeHelper {
}
