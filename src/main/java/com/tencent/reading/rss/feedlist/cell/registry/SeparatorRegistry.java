/*
 * Adds a SeparatorItem under MetaCell.class for cells implementing MetaCell; other cells' maps are
 * returned as they were.
 */
package com.tencent.reading.rss.feedlist.cell.registry;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.MetaCell;
import com.tencent.reading.rss.feedlist.cell2.SeparatorItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatorRegistry extends BaseRegistry {

    /**
     * Shared instance, created lazily through the holder class on the first call.
     */
    public static SeparatorRegistry getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SeparatorRegistry INSTANCE = new SeparatorRegistry();
    }

    private SeparatorRegistry() {

    }

    @Override
    public Map<Class<? extends Cell>, Cell<Item>> registerCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
        // The new SeparatorItem wraps the same data object as the cell being filled.
        if (data instanceof MetaCell) {
            dst.put(MetaCell.class, new SeparatorItem(data.getData()));
        }
        return dst;
    }
}
