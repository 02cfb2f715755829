package com.tencent.reading.rss.feedlist.cell.registry;

import com.tencent.reading.model.pojo.Item;

/**
 * 按条目的能力登记子单元格的登记表。
 */
public abstract class BaseRegistry implements CellHolder<Item> {
}
