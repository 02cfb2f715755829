package com.tencent.reading.rss;

public class RssReporter {
}
