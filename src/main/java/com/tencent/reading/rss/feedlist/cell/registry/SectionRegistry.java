/*
 * Registers a ListCell under CounterCell.class for any cell that implements CounterCell, and
 * leaves other cells' maps unchanged.
 */
package com.tencent.reading.rss.feedlist.cell.registry;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.CounterCell;
import com.tencent.reading.rss.feedlist.cell2.ListCell;

import java.util.LinkedHashMap;
import java.util.Map;

public class SectionRegistry extends BaseRegistry {

    public static SectionRegistry getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SectionRegistry INSTANCE = new SectionRegistry();
    }

    private SectionRegistry() {

    }

    @Override
    public Map<Class<? extends Cell>, Cell<Item>> registerCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
        // BaseFeedItemWithSections implements CounterCell, so when this registry runs for it, this
        // ListCell backs its colour, height, offset and visibility.
        if (data instanceof CounterCell) {
            dst.put(CounterCell.class, new ListCell(data.getData()));
        }
        return dst;
    }

}
