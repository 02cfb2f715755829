package com.tencent.reading.rss.feedlist.cell2;

/**
 * 娱乐样式（带功能条的大卡片）用的单元格数据。
 */
public interface AmuseCellData<Data> extends Cell<Data> {
}
