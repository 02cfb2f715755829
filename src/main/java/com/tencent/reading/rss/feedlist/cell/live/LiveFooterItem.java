/*
 * Live footer cell that answers every ComposedInfo call by forwarding to the child registered
 * under ComposedInfo.class, so that child must exist or each call throws NullPointerException. Its
 * display index is ChannelListStyle.picTitleWidth, unlike the body, header and tag cells, which
 * use listImageWidth.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.cell2.ArticleInfo;
import com.tencent.reading.rss.feedlist.cell2.ComposedInfo;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;

public class LiveFooterItem extends LiveBaseItem implements ComposedInfo<Item> {

    public LiveFooterItem(Item value, ChannelConfig feedCfg) {
        super(value, feedCfg);
        setDisplayIndex(ChannelListStyle.picTitleWidth);
    }

    public ComposedInfo<Item> getFooterSection() {
        return getChild(ComposedInfo.class);
    }

    @Override
    public TitleLayoutCell<Item> getTitleCell() {
        return getFooterSection().getTitleCell();
    }

    @Override
    public ArticleInfo<Item> getArticleCell() {
        return getFooterSection().getArticleCell();
    }

    @Override
    public String getSubtitle() {
        return getFooterSection().getSubtitle();
    }

    @Override
    public boolean isHighlighted() {
        return getFooterSection().isHighlighted();
    }

    @Override
    public CellIconView getPlayIcon() {
        return getFooterSection().getPlayIcon();
    }

    @Override
    public CellBadgeView getTextStyle() {
        return getFooterSection().getTextStyle();
    }

    /**
     * Goes through getTitleCell, so the delegate is the footer child's title cell, not a separate
     * one.
     */
    @Override
    public TitleLayoutCell<Item> getTitleDelegate() {
        return getTitleCell();
    }

    /**
     * Likewise resolves to the footer child's article cell.
     */
    @Override
    public ArticleInfo<Item> getInfoDelegate() {
        return getArticleCell();
    }

}
