/*
 * Fills a cell's children by running the shared registries and subclass hooks in a fixed order.
 */
package com.tencent.reading.rss.feedlist.cell.registry;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseItemRegistry extends BaseRegistry {

    private ItemRegistry mainProvider = ItemRegistry.getInstance();
    private SectionRegistry detailProvider = SectionRegistry.getInstance();
    private ExtraRegistry extraProvider = ExtraRegistry.getInstance();

    protected BaseItemRegistry() {

    }

    @Override
    public Map<Class<? extends Cell>, Cell<Item>> registerCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
        // Order: SectionRegistry, subclass detail cells, ItemRegistry, subclass extras,
        // ExtraRegistry. Because the map keeps insertion order, this order becomes the binder
        // chain order; a later put on a key already present replaces its cell but keeps its
        // earlier slot.
        detailProvider.registerCells(data, dst);
        registerDetailCells(data, dst);
        mainProvider.registerCells(data, dst);
        registerExtraCells(data, dst);
        extraProvider.registerCells(data, dst);
        return dst;
    }

    protected abstract void registerDetailCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst);

    protected abstract void registerExtraCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst);

}
