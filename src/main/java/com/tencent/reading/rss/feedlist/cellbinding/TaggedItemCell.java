/*
 * Item cell for tagged items that adds FlaggedCell to BaseItemCell. It forwards the subtitle, text
 * style, expanded and highlighted state, and play icon to the child registered under FlaggedCell.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.FlaggedCell;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;

public class TaggedItemCell
        extends BaseItemCell
        implements FlaggedCell<Item> {

    public TaggedItemCell(Item item, ChannelConfig channelConfig) {
        super(item, channelConfig);
        // Uses the same listImageWidth value as the plain and image cells, written after the base
        // constructor's style setup.
        setDisplayIndex(ChannelListStyle.listImageWidth);
    }

    /**
     * Looked up on each call. Unlike ProviderItemCell, this cell leaves the title and info
     * delegates on their base routing.
     */
    public FlaggedCell<Item> getExtraDelegate() {
        return getChild(FlaggedCell.class);
    }

    @Override
    public String getSubtitle() {
        return getExtraDelegate().getSubtitle();
    }

    @Override
    public CellBadgeView getTextStyle() {
        return getExtraDelegate().getTextStyle();
    }

    @Override
    public boolean isExpanded() {
        return getExtraDelegate().isExpanded();
    }

    @Override
    public boolean isHighlighted() {
        return getExtraDelegate().isHighlighted();
    }

    @Override
    public CellIconView getPlayIcon() {
        return getExtraDelegate().getPlayIcon();
    }

}
