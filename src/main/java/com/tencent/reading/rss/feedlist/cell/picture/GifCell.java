/*
 * A picture cell for GIF items that forwards its subtitle, highlight, play icon and expansion
 * state to the GifProvider child returned by getChild. It sizes its image from the first GIF
 * photo's width and height when both are positive, and otherwise falls back to the delegate's text
 * style. Cells in channels whose id starts with "media_" begin collapsed.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.GifProvider;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.rss.feedlist.view.ImageSizeUtils;

public class GifCell
        extends PictureCellBase
        implements GifProvider<Item> {
    public GifCell(Item data, ChannelConfig channel) {
        super(data, channel);
        // This runs after the base constructor returns, so the GifProvider child must already be
        // reachable through getChild at this point.
        if (channel.getChannelId().startsWith("media_")) {
            getGifDelegate().setExpanded(false);
        }
    }

    public GifProvider<Item> getGifDelegate() {
        return getChild(GifProvider.class);
    }

    @Override
    public String getSubtitle() {
        return getGifDelegate().getSubtitle();
    }

    @Override
    public CellBadgeView getTextStyle() {
        try {
            // If the gif channel is null, the photo array is null or the array is empty, the
            // exception is caught below, and the delegate's style is used instead.
            PhotoGalleryItem gif = getData().getGif_channel().getGif_photos()[0];
            int height = gif.height;
            int width = gif.width;
            // A zero or negative dimension counts as unknown. For example, a 0x300 photo skips the
            // fit and returns the delegate's style.
            if (height > 0 && width > 0) {
                return ImageSizeUtils.computeFitSize(ChannelListStyle.singleImageWidth,
                        DEFAULT_IMAGE_HEIGHT, width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached when the catch fires or when either dimension is not positive.
        return getGifDelegate().getTextStyle();
    }

    @Override
    public boolean isHighlighted() {
        return getGifDelegate().isHighlighted();
    }

    @Override
    public CellIconView getPlayIcon() {
        return getGifDelegate().getPlayIcon();
    }

    @Override
    public boolean isExpanded() {
        return getGifDelegate().isExpanded();
    }

    @Override
    public void setExpanded(boolean expanded) {
        getGifDelegate().setExpanded(expanded);
    }
}
