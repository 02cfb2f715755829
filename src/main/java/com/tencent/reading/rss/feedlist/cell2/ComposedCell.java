/*
 * Builds a left-title, right-image feed cell from two helpers over the same Item: a TitleCell for
 * title text and layout, and an ArticleInfoCell for the info bar. Most interface methods forward
 * to one of them, so title layout, flag and display-index state live in those helpers. The
 * constructor sets the title width from screen and image sizes. This class itself picks the cover
 * image, badge size and the play or image-count icon.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.binder.LeftTitleRightImageBinder;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class ComposedCell extends BaseCell implements ComposedInfo<Item> {

    /**
     * Holds title text, line counts and the Layout set through setLayout; getTitleCell hands out
     * this same instance.
     */
    private TitleCell titleHolder;
    /**
     * Holds flag and display-index state; every info-bar method here forwards to it.
     */
    private ArticleInfoCell articleCell;

    public ComposedCell(Item data) {
        super(data);
        titleHolder = new TitleCell(data);
        // The title width is the screen width minus left padding, three-photo image width, title
        // right margin and image edge margin. For example, 1080 - 30 - 330 - 30 - 20 leaves 670
        // px. It is assigned on the object returned by getTitleParam.
        titleHolder.getTitleParam().titleWidth = DisplayUtils.getScreenWidth()
                - ChannelListStyle.itemPaddingLeft
                - ChannelListStyle.threePhotoWidth
                - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.pic_channel_title_right_margin)
                - ChannelListStyle.imageEdgeMargin;
        articleCell = new ArticleInfoCell(data);
    }

    @Override
    public TitleLayoutCell<Item> getTitleCell() {
        return titleHolder;
    }

    @Override
    public ArticleInfo<Item> getArticleCell() {
        return articleCell;
    }

    @Override
    public FeedListView getExpressionView() {
        return articleCell.getExpressionView();
    }

    @Override
    public FeedListView getExpressionView2() {
        return articleCell.getExpressionView2();
    }

    @Override
    public RssExpressionInfo getExpressionInfo() {
        return articleCell.getExpressionInfo();
    }

    @Override
    public RssExpressionInfo getExpressionInfo2() {
        return articleCell.getExpressionInfo2();
    }

    @Override
    public RssCatListItem getCard2() {
        return articleCell.getCard2();
    }

    @Override
    public int getVipLevel2() {
        return articleCell.getVipLevel2();
    }

    @Override
    public String getSourceName() {
        return articleCell.getSourceName();
    }

    @Override
    public String getNoteCount() {
        return articleCell.getNoteCount();
    }

    @Override
    public String getTimeText() {
        return articleCell.getTimeText();
    }

    @Override
    public boolean shouldShowBadge() {
        return articleCell.shouldShowBadge();
    }

    @Override
    public int getDisplayIndex() {
        return articleCell.getDisplayIndex();
    }

    @Override
    public void setDisplayIndex(int displayIndex) {
        articleCell.setDisplayIndex(displayIndex);
    }

    @Override
    public void appendFlag(String flagType) {
        articleCell.appendFlag(flagType);
    }

    @Override
    public String getSubtitle() {
        // Returns the item's cover image URL for the right-hand image.
        return ChannelItemUtils.getCoverImageUrl(getData());
    }

    @Override
    public String getTitleText() {
        return titleHolder.getTitleText();
    }

    @Override
    public void setLayout(Layout layout) {
        titleHolder.setLayout(layout);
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
    public boolean isHighlighted() {
        // Always false for this cell type.
        return false;
    }

    @Override
    public CellBadgeView getTextStyle() {
        // The badge area uses the three-photo width and height, the same image width taken out of
        // the title width.
        return new CellBadgeView(ChannelListStyle.threePhotoWidth, ChannelListStyle.threePhotoHeight);
    }

    @Override
    public CellIconView getPlayIcon() {
        // A non-empty video duration wins and becomes a play icon. Otherwise only item types 77 to
        // 80 can get an image-count icon, and every other case returns null.
        String imgShowNum = ChannelItemUtils.getVideoDurationText(getData());
        if (TextUtils.isEmpty(imgShowNum)) {
            int itemType = ChannelItemTypes.getItemType(0, getData());
            // only these item types show an image count badge
            if (itemType == 77 ||
                    itemType == 78 ||
                    itemType == 79 ||
                    itemType == 80) {
                int showNum = getData().getImgShowNum();
                // Needs more than one image. For example, 5 images give a count of "5" with the
                // image glyph, while 0 or 1 fall through to null.
                if (showNum > 1) {
                    imgShowNum = "" + showNum;
                    return new CellIconView(imgShowNum, R.string.icon_image);
                }
            }
            return null;
        }
        return new CellIconView(imgShowNum, R.string.icon_play);
    }

    @Override
    public ItemBinder<ComposedInfo<Item>> createFactory(Context context) {
        // Both margins come from skin dimensions rounded to whole pixels, with MODE_BOTTOM set
        // last.
        return new LeftTitleRightImageBinder<ComposedInfo<Item>>(context)
                .setTopMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_top_margin)))
                .setBottomMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_bottom_margin))).setMode(BaseViewBinder.MODE_BOTTOM);
    }
}
