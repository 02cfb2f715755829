package com.tencent.reading.rss.pojo;

public class AutoRefreshTimeInfo {
}
