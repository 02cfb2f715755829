package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell.registry.BaseItemRegistry;
import com.tencent.reading.rss.feedlist.cell.registry.SeparatorRegistry;
import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.LinkedHashMap;

/**
 * Children of the section-built feed items: the shared section, item and extra registries, and
 * the separator.
 */
public class ItemSectionRegistry extends BaseItemRegistry {

    private static final class InstanceHolder {
        private static final ItemSectionRegistry INSTANCE = new ItemSectionRegistry();
    }

    private ItemSectionRegistry() {
    }

    public static ItemSectionRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The separator child that BaseItemCell reads as its MetaCell, above the item's content.
     */
    @Override
    protected void registerDetailCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
        SeparatorRegistry.getInstance().registerCells(data, dst);
    }

    @Override
    protected void registerExtraCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
    }
}
