package com.tencent.reading.rss.feedlist.cell.group;

public class ItemSection {
}
