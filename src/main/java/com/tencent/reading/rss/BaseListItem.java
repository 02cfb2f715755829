package com.tencent.reading.rss;

public abstract class BaseListItem {
}
