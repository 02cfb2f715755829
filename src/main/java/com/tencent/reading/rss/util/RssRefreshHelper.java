package com.tencent.reading.rss.util;

public class RssRefreshHelper {
}
