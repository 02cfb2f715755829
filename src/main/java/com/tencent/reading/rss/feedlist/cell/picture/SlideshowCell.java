/*
 * A picture cell for slideshow items that takes its subtitle, highlight and play icon from the
 * FlaggedCell child. For non-"37" article types it sizes its image from the slide entry named by
 * the subtitle. It decides expansion itself from the article type and whether the item is a video.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.ImageSlideItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.FlaggedCell;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.rss.feedlist.view.ImageSizeUtils;

public class SlideshowCell
        extends PictureCellBase
        implements FlaggedCell<Item> {

    public SlideshowCell(Item data, ChannelConfig channel) {
        super(data, channel);
    }

    public FlaggedCell<Item> getSlideshowDelegate() {
        return getChild(FlaggedCell.class);
    }

    @Override
    public String getSubtitle() {
        return getSlideshowDelegate().getSubtitle();
    }

    @Override
    public CellBadgeView getTextStyle() {
        // Items with article type "37" keep the delegate's style and skip the size fit.
        if ("37".equals(getData().getArticletype())) {
            return getSlideshowDelegate().getTextStyle();
        }

        // With no matching slide, the image is treated as a square with side singleImageWidth.
        int width = ChannelListStyle.singleImageWidth;
        int height = width;
        // The slide map is looked up by the subtitle string; a missing key leaves the square
        // default.
        ImageSlideItem slide = getData().getImg_slide().get(getSubtitle());
        if (slide != null) {
            width = slide.getWidth();
            height = slide.getHeight();
        }
        return ImageSizeUtils.computeFitSize(ChannelListStyle.singleImageWidth,
                DEFAULT_IMAGE_HEIGHT, width, height);
    }


    @Override
    public boolean isExpanded() {
        // True only when the key is "37" and ChannelItemUtils reports a video item. The delegate
        // is not consulted.
        return "37".equals(getKey()) && ChannelItemUtils.isVideoItem(getData());
    }

    @Override
    public boolean isHighlighted() {
        return getSlideshowDelegate().isHighlighted();
    }

    @Override
    public CellIconView getPlayIcon() {
        return getSlideshowDelegate().getPlayIcon();
    }
}
