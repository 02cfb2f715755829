/*
 * Presents a GIF feed item as a play cell drawn by GifBinder. The image is the first GIF photo's
 * URL, there is no play icon or highlight, and the badge uses fixed single-image sizes. An
 * expanded flag, true at start, is toggled by callers through setExpanded.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.GifBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class GifCell extends BaseCell implements GifProvider<Item> {

    /**
     * Starts expanded and changes only through setExpanded.
     */
    private boolean expanded = true;

    public GifCell(Item data) {
        super(data);
    }


    @Override
    public String getSubtitle() {
        String url = "";
        try {
            // An exception anywhere in this chain, such as a null gif channel, a null photo array
            // or an empty array, is caught and printed, and the empty string is returned.
            url = getData().getGif_channel().getGif_photos()[0].getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public CellIconView getPlayIcon() {
        return null;
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public CellBadgeView getTextStyle() {
        return new CellBadgeView(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight);
    }

    @Override
    public ItemBinder<? extends GifProvider<Item>> createFactory(Context context) {
        // The bottom margin is dp7 and the top margin dp4, both as pixel offsets.
        return new GifBinder<GifProvider<Item>>(context)
                .setBottomMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7))
                .setTopMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp4)).setMode(BaseViewBinder.MODE_BOTTOM);
    }

    @Override
    public void setExpanded(boolean expand) {
        this.expanded = expand;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }
}
