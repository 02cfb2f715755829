package com.tencent.reading.rss.util;

public class RssItemUtils {
}
