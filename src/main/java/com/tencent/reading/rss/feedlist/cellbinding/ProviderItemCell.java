/*
 * Item cell built around a ComposedInfo child that itself supplies nested title and article
 * sections. It overrides the base title and info delegate getters to return those nested sections.
 * As a result, the inherited title methods and the ArticleInfo methods routed through
 * getInfoDelegate read from the composed child instead of separate top-level children.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.ArticleInfo;
import com.tencent.reading.rss.feedlist.cell2.ComposedInfo;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;

public class ProviderItemCell extends BaseItemCell
        implements ComposedInfo<Item> {

    public ProviderItemCell(Item item, ChannelConfig channelConfig) {
        super(item, channelConfig);
        // Uses picTitleWidth, unlike the other item cells. This call already goes through the
        // overridden getInfoDelegate, so the index lands on the composed child's article section.
        setDisplayIndex(ChannelListStyle.picTitleWidth);
    }

    public ComposedInfo<Item> getProviderDelegate() {
        return getChild(ComposedInfo.class);
    }

    @Override
    public TitleLayoutCell<Item> getTitleCell() {
        return getProviderDelegate().getTitleCell();
    }

    @Override
    public ArticleInfo<Item> getArticleCell() {
        return getProviderDelegate().getArticleCell();
    }

    @Override
    public String getSubtitle() {
        return getProviderDelegate().getSubtitle();
    }

    @Override
    public boolean isHighlighted() {
        return getProviderDelegate().isHighlighted();
    }

    @Override
    public CellIconView getPlayIcon() {
        return getProviderDelegate().getPlayIcon();
    }

    @Override
    public CellBadgeView getTextStyle() {
        return getProviderDelegate().getTextStyle();
    }

    /**
     * Reroutes every title method in BaseItemCell to the composed child's title section.
     */
    @Override
    public TitleLayoutCell<Item> getTitleDelegate() {
        return getTitleCell();
    }

    /**
     * Reroutes the info-based ArticleInfo methods; getInfoSection still asks getChild for a
     * CounterCell.
     */
    @Override
    public ArticleInfo<Item> getInfoDelegate() {
        return getArticleCell();
    }

}
