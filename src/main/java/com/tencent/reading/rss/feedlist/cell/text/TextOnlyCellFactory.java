package com.tencent.reading.rss.feedlist.cell.text;

public class TextOnlyCellFactory {
}
