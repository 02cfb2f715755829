/*
 * Live header cell whose FlaggedCell methods all forward to the child under FlaggedCell.class;
 * with no such child each call throws NullPointerException. The display index is set to
 * ChannelListStyle.listImageWidth after super() has registered the children.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.cell2.FlaggedCell;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;

public class LiveHeaderItem extends LiveBaseItem implements FlaggedCell<Item> {

    public LiveHeaderItem(Item value, ChannelConfig feedCfg) {
        super(value, feedCfg);
        setDisplayIndex(ChannelListStyle.listImageWidth);
    }

    /**
     * Returns the registered child, not this object, although this class implements FlaggedCell
     * too.
     */
    public FlaggedCell<Item> getHeaderSection() {
        return getChild(FlaggedCell.class);
    }

    @Override
    public String getSubtitle() {
        return getHeaderSection().getSubtitle();
    }

    @Override
    public CellBadgeView getTextStyle() {
        return getHeaderSection().getTextStyle();
    }

    @Override
    public boolean isExpanded() {
        return getHeaderSection().isExpanded();
    }

    @Override
    public boolean isHighlighted() {
        return getHeaderSection().isHighlighted();
    }

    @Override
    public CellIconView getPlayIcon() {
        return getHeaderSection().getPlayIcon();
    }

}
