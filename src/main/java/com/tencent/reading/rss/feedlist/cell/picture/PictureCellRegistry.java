/*
 * A lazily created singleton registry that adds picture-specific child cells for an item. It fills
 * an insertion-ordered map, keyed by interface class, through the two BaseItemRegistry hooks.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell.registry.BaseItemRegistry;
import com.tencent.reading.rss.feedlist.cell2.AmuseCellData;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.CardCell;
import com.tencent.reading.rss.feedlist.cell2.CustomCell;
import com.tencent.reading.rss.feedlist.cell2.LayoutCell;
import com.tencent.reading.rss.feedlist.cell2.SubChannelCell;

import java.util.LinkedHashMap;

/**
 * 此类负责管理Feed流的Item中各个Cell的创建和获取。
 * 注册表模式。
 * 所有需要创建的Cell都要注册进来。
 *
 */

public class PictureCellRegistry extends BaseItemRegistry {
    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialisation is thread-safe.
     */
    private static final class InstanceHolder {
        private static final PictureCellRegistry INSTANCE
                = new PictureCellRegistry();
    }

    private PictureCellRegistry() {
    }

    public static PictureCellRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void registerDetailCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> cells) {
        // A CardCell gets a SubChannelCell built from its data. Calling put replaces any earlier
        // entry under CardCell.class.
        if (data instanceof CardCell) {
            cells.put(CardCell.class, new SubChannelCell(data.getData()));
        }
    }

    @Override
    protected void registerExtraCells(Cell<Item> cell, LinkedHashMap<Class<? extends Cell>, Cell<Item>> cells) {
        // LayoutCell implementers, such as ImageTextCell, are excluded. All other picture cells
        // implement AmuseCellData through PictureCellBase, so they receive a CustomCell.
        if (cell instanceof AmuseCellData && !(cell instanceof LayoutCell)) {
            cells.put(AmuseCellData.class, new CustomCell(cell.getData()));
        }
    }
}
