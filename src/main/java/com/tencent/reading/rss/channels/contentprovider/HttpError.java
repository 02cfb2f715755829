package com.tencent.reading.rss.channels.contentprovider;

public enum HttpError {
    ;
}
