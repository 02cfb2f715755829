package com.tencent.reading.rss.feedlist.cell.item;

public class ItemSection {
}
