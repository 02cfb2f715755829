package com.tencent.reading.rss.feedlist.cell.registry;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell2.AdapterCell;
import com.tencent.reading.rss.feedlist.cell2.AdapterProvider;
import com.tencent.reading.rss.feedlist.cell2.ArticleInfo;
import com.tencent.reading.rss.feedlist.cell2.ArticleInfoCell;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.ComposedInfo;
import com.tencent.reading.rss.feedlist.cell2.MarginCell;
import com.tencent.reading.rss.feedlist.cell2.StyledCell;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主体之后的附加单元格：文章信息条、内嵌列表和边距，各自独立判断，按这个顺序加入。单例。
 */
public class ExtraRegistry extends BaseRegistry {

    public static ExtraRegistry getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final ExtraRegistry INSTANCE = new ExtraRegistry();
    }

    private ExtraRegistry() {
    }

    @Override
    public Map<Class<? extends Cell>, Cell<Item>> registerCells(Cell<Item> data, LinkedHashMap<Class<? extends Cell>, Cell<Item>> dst) {
        // A composed cell lays out its own info bar beside its image.
        if (data instanceof ArticleInfo && !(data instanceof ComposedInfo)) {
            dst.put(ArticleInfo.class, new ArticleInfoCell(data.getData()));
        }
        if (data instanceof AdapterProvider) {
            dst.put(AdapterProvider.class, new AdapterCell(data.getData()));
        }
        if (data instanceof StyledCell) {
            dst.put(StyledCell.class, new MarginCell(data.getData()));
        }
        return dst;
    }
}
