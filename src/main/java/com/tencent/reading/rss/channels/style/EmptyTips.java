package com.tencent.reading.rss.channels.style;

public enum EmptyTips {
    ;
}
