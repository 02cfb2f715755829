/*
 * A picture cell whose subtitle, text style, highlight, play icon and title cell all come from the
 * LayoutCell child returned by getChild. It also reroutes the base class's title accessor to that
 * child.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.LayoutCell;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;

public class ImageTextCell
        extends PictureCellBase
        implements LayoutCell<Item> {

    public ImageTextCell(Item data, ChannelConfig channel) {
        super(data, channel);
    }

    public LayoutCell<Item> getImageTextDelegate() {
        return getChild(LayoutCell.class);
    }

    @Override
    public String getSubtitle() {
        return getImageTextDelegate().getSubtitle();
    }

    @Override
    public CellBadgeView getTextStyle() {
        return getImageTextDelegate().getTextStyle();
    }

    @Override
    public boolean isHighlighted() {
        return getImageTextDelegate().isHighlighted();
    }

    @Override
    public CellIconView getPlayIcon() {
        return getImageTextDelegate().getPlayIcon();
    }

    /**
     * This override replaces the base getTitleCell2, which reads the TitleLayoutCell child. Every
     * inherited title method (text, layout, params, lines, height) then reads the LayoutCell
     * delegate's title cell. Java dispatches to it even inside the base constructor, so the
     * three-line default is set on the delegate's title params.
     */
    @Override
    public TitleLayoutCell<Item> getTitleCell2() {
        return getTitleCell();
    }

    @Override
    public TitleLayoutCell<Item> getTitleCell() {
        return getImageTextDelegate().getTitleCell();
    }
}
