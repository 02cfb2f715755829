package com.tencent.reading.rss.channels.adapters.base;

public class PositionRange {
}
