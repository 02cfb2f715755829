package com.tencent.reading.rss.feedlist.cell.common;

public class ItemSection {
}
