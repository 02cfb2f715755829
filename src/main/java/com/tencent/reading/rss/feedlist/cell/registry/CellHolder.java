package com.tencent.reading.rss.feedlist.cell.registry;

public class CellHolder<T> {
}
