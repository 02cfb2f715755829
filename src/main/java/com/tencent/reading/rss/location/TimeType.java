package com.tencent.reading.rss.location;

public enum TimeType {
    ;
}
