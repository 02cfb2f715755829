/*
 * Adds the common children a cell needs, choosing each by which marker interfaces the cell
 * implements; every child wraps the same data object the cell holds.
 */
package com.tencent.reading.rss.feedlist.cell.registry;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell2.ComposedInfo;
import com.tencent.reading.rss.feedlist.cell2.FaceCell;
import com.tencent.reading.rss.feedlist.cell2.FlagIconCell;
import com.tencent.reading.rss.feedlist.cell2.FlaggedCell;
import com.tencent.reading.rss.feedlist.cell2.GifCell;
import com.tencent.reading.rss.feedlist.cell2.GifProvider;
import com.tencent.reading.rss.feedlist.cell2.ImageCell;
import com.tencent.reading.rss.feedlist.cell2.LayoutCell;
import com.tencent.reading.rss.feedlist.cell2.PicChannelCell;
import com.tencent.reading.rss.feedlist.cell2.TitleCell;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.cell2.ComposedCell;
import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemRegistry extends BaseRegistry {

    public static ItemRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static final class Holder {
        private static final ItemRegistry INSTANCE = new ItemRegistry();
    }

    private ItemRegistry() {

    }

    @Override
    public Map<Class<? extends Cell>, Cell<Item>> registerCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
        // Only the first match of LayoutCell, ComposedInfo and TitleLayoutCell adds a child.
        // Example: a cell that is both LayoutCell and ComposedInfo gets a PicChannelCell and no
        // ComposedCell, so getChild(ComposedInfo.class) on it returns null.
        if (data instanceof LayoutCell) {
            dst.put(LayoutCell.class, new PicChannelCell(data.getData()));
        } else if (data instanceof ComposedInfo) {
            dst.put(ComposedInfo.class, new ComposedCell(data.getData()));
        } else if (data instanceof TitleLayoutCell) {
            dst.put(TitleLayoutCell.class, new TitleCell(data.getData()));
        }
        // These checks are independent, so a cell can gain a FlaggedCell, FaceCell and GifProvider
        // child alongside the layout child.
        if (data instanceof FlaggedCell) {
            dst.put(FlaggedCell.class, new FlagIconCell(data.getData()));
        }
        if (data instanceof FaceCell) {
            dst.put(FaceCell.class, new ImageCell(data.getData()));
        }
        if (data instanceof GifProvider) {
            dst.put(GifProvider.class, new GifCell(data.getData()));
        }
        return dst;
    }

}
