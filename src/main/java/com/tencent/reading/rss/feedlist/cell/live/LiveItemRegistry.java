package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell.registry.BaseItemRegistry;
import com.tencent.reading.rss.feedlist.cell2.AdapterCell;
import com.tencent.reading.rss.feedlist.cell2.AdapterProvider;
import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.LinkedHashMap;

/**
 * Children of the live feed cells: the shared sections plus the AdapterProvider child that
 * LiveBaseItem.getLiveSection looks up.
 */
public class LiveItemRegistry extends BaseItemRegistry {

    private static final class InstanceHolder {
        private static final LiveItemRegistry INSTANCE = new LiveItemRegistry();
    }

    private LiveItemRegistry() {
    }

    public static LiveItemRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void registerDetailCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
        if (data instanceof AdapterProvider) {
            dst.put(AdapterProvider.class, new AdapterCell(data.getData()));
        }
    }

    @Override
    protected void registerExtraCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
    }
}
