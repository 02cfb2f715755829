package com.tencent.reading.rss.feedlist.cell2;

public abstract class AmuseCellData<T> {
}
