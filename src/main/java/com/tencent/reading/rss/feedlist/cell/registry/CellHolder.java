package com.tencent.reading.rss.feedlist.cell.registry;

import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 给一个容器单元格登记它的子单元格。dst 的插入顺序就是 binder 链的顺序。
 */
public interface CellHolder<Data> {

    Map<Class<? extends Cell>, Cell<Data>> registerCells(Cell<Data> data, LinkedHashMap<Class<? extends Cell>, Cell<Data>> dst);
}
