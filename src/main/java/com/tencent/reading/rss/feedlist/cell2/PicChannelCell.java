/*
 * Builds a left-title, right-image cell for the picture channel, drawn by
 * AmuseLeftTitleRightImageViewBinder. A TitleCell over the same Item handles title text and
 * layout, and the constructor fixes its width from screen and image sizes. Title methods forward
 * to that helper, while the image URL, play icon and badge size are computed here from the item.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;
import android.text.Layout;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.binder.AmuseLeftTitleRightImageViewBinder;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class PicChannelCell extends BaseCell implements LayoutCell<Item> {

    /**
     * Holds the title layout state; getTitleCell returns this same instance.
     */
    private TitleCell titleHolder;
    private CustomCell picCell;

    public PicChannelCell(Item data) {
        super(data);
        titleHolder = new TitleCell(data);
        // Screen width minus left padding, three-photo image width, title right margin and image
        // edge margin, assigned on the object from getTitleParam.
        titleHolder.getTitleParam().titleWidth = DisplayUtils.getScreenWidth()
                - ChannelListStyle.itemPaddingLeft
                - ChannelListStyle.threePhotoWidth
                - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.pic_channel_title_right_margin)
                - ChannelListStyle.imageEdgeMargin;
        picCell = new CustomCell(data);
    }

    @Override
    public String getTitleText() {
        return titleHolder.getTitleText();
    }

    @Override
    public String getSubtitle() {
        return ChannelItemUtils.getCoverImageUrl(getData());
    }

    @Override
    public CellIconView getPlayIcon() {
        // Always returns an icon, even when the duration text is empty or null.
        String imgShowNum = ChannelItemUtils.getVideoDurationText(getData());
        return new CellIconView(imgShowNum, R.string.icon_play);
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public CellBadgeView getTextStyle() {
        // The badge uses the three-photo width and height, the same image width taken out of the
        // title width.
        return new CellBadgeView(ChannelListStyle.threePhotoWidth, ChannelListStyle.threePhotoHeight);
    }

    @Override
    public int getTitleLines() {
        return titleHolder.getTitleLines();
    }

    @Override
    public int getTitleMaxLines() {
        return titleHolder.getTitleMaxLines();
    }

    @Override
    public int getTitleHeight() {
        return titleHolder.getTitleHeight();
    }

    @Override
    public Layout getLayout() {
        return titleHolder.getLayout();
    }

    @Override
    public ListTitleTextLayoutParam getTitleParam() {
        return titleHolder.getTitleParam();
    }

    @Override
    public void setLayout(Layout layout) {
        titleHolder.setLayout(layout);
    }

    @Override
    public ItemBinder<? extends LayoutCell<Item>> createFactory(Context context) {
        // Margins come from the skin's top and bottom list-cell dimensions, rounded to whole
        // pixels.
        return new AmuseLeftTitleRightImageViewBinder<LayoutCell<Item>>(context)
                .setTopMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_top_margin)))
                .setBottomMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_bottom_margin))).setMode(BaseViewBinder.MODE_BOTTOM);
    }

    @Override
    public TitleLayoutCell<Item> getTitleCell() {
        return titleHolder;
    }
}
