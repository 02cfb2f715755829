package com.tencent.reading.rss.feedlist.data.holder;

public abstract class ListItemData<T> {
}
