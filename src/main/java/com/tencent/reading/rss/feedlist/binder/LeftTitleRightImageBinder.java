/*
 * Binds a cell with the title on the left, a small image on the right and a function bar.
 * onBindItem sets the title layout and the image's tips, then places the bar according to the
 * title's line count. It then fills the bar as CommonFunctionBarBinder does: tags, source name or
 * card, comment count, time and dislike button. resetOverrides sizes and rounds the image, both in
 * findViews and whenever the image's skin callback runs. onNotifyBinder recolors a read title and
 * refreshes the comment count.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.attr.CallbackAttrInfo;
import com.tencent.lib.skin.attr.CallbackSkinAttr;
import com.tencent.lib.skin.attr.LayoutPaddingAttr;
import com.tencent.lib.skin.attr.PaddingRightAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.CommonListFunctionBar;
import com.tencent.reading.rss.channels.view.SmallSingleImageView;
import com.tencent.reading.rss.feedlist.cell2.ComposedInfo;
import com.tencent.reading.rss.feedlist.event.FeedBarEvent;
import com.tencent.reading.rss.feedlist.event.FeedEvent;
import com.tencent.reading.rss.feedlist.event.TitleReadEvent;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class LeftTitleRightImageBinder<ItemData extends ComposedInfo<?>> extends BaseViewBinder<ItemData> {
    private View contentView;
    private CommonListFunctionBar functionBar;
    /**
     * Line count of the last bound title, starting at 0; adjustLayoutByLines moves the bar only
     * when the count changes.
     */
    private int lastLineCount;
    private SmallSingleImageView singleImageView;
    private TextLayoutView titleLayout;

    public LeftTitleRightImageBinder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    protected void findViews() {
        this.singleImageView = (SmallSingleImageView) getRootLayout().findViewById(R.id.image_common_left_title_right_image_view_binder);
        // Runs as soon as the image is found, because it touches only the image and the root
        // layout.
        resetOverrides();
        this.functionBar = (CommonListFunctionBar) getRootLayout().findViewById(R.id.function_bar_common_left_title_right_image_view_binder);
        this.titleLayout = (TextLayoutView) getRootLayout().findViewById(R.id.title_common_left_title_right_image_view_binder);
        this.contentView = getRootLayout().findViewById(R.id.bottom_helper_common_left_title_right_image_view_binder);
    }

    @Override
    protected void onBindItem(final ItemData data) {
        this.titleLayout.setLayout(data.getLayout());
        setTipsFromExpression(data);
        setKingCardTips(data);
        // Uses the line count of the cell's own layout, not of the view.
        adjustLayoutByLines(data);
        this.singleImageView.setImage(data.getSubtitle());
        this.functionBar.setAvailableWidth(data.getDisplayIndex());
        // A bound card hides the channel name below instead of showing the source name.
        boolean partnerTagShown = checkExpressionState(data);
        FeedListView expressionView = data.getExpressionView();
        RssExpressionInfo expressionInfo = data.getExpressionInfo();
        if (expressionView != null) {
            this.functionBar.setTag1(expressionView);
        } else {
            this.functionBar.setTag1(null);
        }
        boolean hasTag1Text = (expressionView == null || TextUtils.isEmpty(expressionView.getText())) ? false : true;
        // Unlike CommonFunctionBarBinder, no empty flag is appended first: only the type, blanked
        // to "" when tag1 shows no text.
        if (expressionInfo != null) {
            String type = expressionInfo.getType();
            if (!hasTag1Text) {
                type = "";
            }
            data.appendFlag(type);
        }
        FeedListView expressionView2 = data.getExpressionView2();
        RssExpressionInfo expressionInfo2 = data.getExpressionInfo2();
        if (expressionView2 != null) {
            this.functionBar.setTag2(expressionView2);
        } else {
            this.functionBar.setTag2(null);
        }
        boolean hasTag2Text = (expressionView2 == null || TextUtils.isEmpty(expressionView2.getText())) ? false : true;
        // The second type is appended only when tag2 shows text.
        if (expressionInfo2 != null) {
            String type2 = expressionInfo2.getType();
            if (hasTag2Text) {
                data.appendFlag(type2);
            }
        }
        if (!partnerTagShown) {
            this.functionBar.setChannelName(data.getSourceName());
        } else {
            this.functionBar.hideChannelName();
        }
        this.functionBar.setCommentOrLiveCount(data.getNoteCount(), "评论");
        this.functionBar.setTime(data.getTimeText());
        if (this.functionBar.getDislikeView() != null) {
            // The dislike button shows only when the cell wants a badge and the adapter is
            // enabled; hiding it also removes its listener.
            if (!data.shouldShowBadge() || !getAdapter().enabled) {
                this.functionBar.getDislikeView().setVisibility(View.GONE);
                this.functionBar.getDislikeView().setOnClickListener(null);
            } else {
                this.functionBar.getDislikeView().setVisibility(View.VISIBLE);
                this.functionBar.getDislikeView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hidden views and fast repeat taps are ignored. For an Item cell, the
                        // handler opens the dislike dialog for this position and channel, then
                        // sends a dislike report for the item id under list_article.
                        if (view.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        if (DisplayUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (data.getData() instanceof Item) {
                            Item item = (Item) data.getData();
                            ChannelItemUtils.showDislikeDialog(LeftTitleRightImageBinder.this.context, view, getRootLayout(), item, getPosition(), getAdapter().getChannelId());
                            ElementAreaReport.create().setArea("list_article").putAll(BossCommonParams.getCommonParams()).putAll(BossCommentParams.build("dislike", item.getId())).withParams(item.boss_extra_info).send();
                        }
                    }
                });
            }
        }
    }

    /**
     * Example: a reused binder that last showed a 3-line title and now gets a 2-line title removes
     * the bar's skin and aligns the bar to the title's right. Going from 2 lines to 3 gives the
     * bar right padding from cy_list_item_padding_left and aligns it to the secondary row. Counts
     * above 3 only update lastLineCount and leave the bar where it was; a count of 0 on the first
     * bind equals the initial value and changes nothing.
     */
    private void adjustLayoutByLines(ItemData itemdata) {
        int lineCount = itemdata.getLayout().getLineCount();
        if (this.lastLineCount != lineCount) {
            this.lastLineCount = lineCount;
            if (lineCount <= 2) {
                // Removing the skin first drops any right padding a previous 3-line bind applied.
                removeSkin(this.functionBar);
                PartnerCardUtils.alignTitleRight(getRootLayout(), this.functionBar, this.singleImageView);
            } else if (lineCount == 3) {
                removeSkin(this.functionBar);
                SkinItem skinItem = new SkinItem(this.functionBar);
                List<SkinAttr> attrs = new ArrayList<>();
                SkinAttr rightPadding = new PaddingRightAttr();
                rightPadding.resId = R.dimen.cy_list_item_padding_left;
                attrs.add(rightPadding);
                skinItem.attrs = attrs;
                applySkin(skinItem);
                PartnerCardUtils.alignSecondaryRow(getRootLayout(), this.functionBar, this.singleImageView);
            }
        }
    }

    @Override
    protected void bindChildViews() {
        // The image is the top view and the bottom-helper view is the bottom view, so the binder's
        // vertical extent spans both columns.
        setTopView(this.singleImageView);
        setBottomView(this.contentView);
    }

    /**
     * Returns whether the bar bound a card for this cell, or false before findViews has set the
     * bar.
     */
    private boolean checkExpressionState(ItemData itemdata) {
        if (this.functionBar != null) {
            return this.functionBar.bindCardAd(itemdata.getCard2(), getPosition(), itemdata.getVipLevel2());
        }
        return false;
    }

    @Override
    public void configureSkin() {
        // The title uses the same list-item dimension as its layout padding.
        SkinItem titleSkin = new SkinItem(this.titleLayout);
        List<SkinAttr> titleAttrs = new ArrayList<>();
        SkinAttr layoutPadding = new LayoutPaddingAttr();
        layoutPadding.resId = R.dimen.cy_list_item_padding_left;
        titleAttrs.add(layoutPadding);
        titleSkin.attrs = titleAttrs;
        applySkin(titleSkin);
        SkinItem imageSkin = new SkinItem(this.singleImageView);
        List<SkinAttr> imageAttrs = new ArrayList<>();
        // When this skin attribute is applied, resetOverrides re-runs so the image's size, corners
        // and margin follow the current ChannelListStyle values.
        imageAttrs.add(new CallbackSkinAttr(new CallbackAttrInfo("singleImage", new CallbackSkinAttr.Callback("singleImage") {
            @Override
            protected void onApply(View view) {
                LeftTitleRightImageBinder.this.resetOverrides();
            }
        })));
        imageSkin.attrs = imageAttrs;
        applySkin(imageSkin);
    }

    /**
     * Lays the image out at the three-photo size with four corner radii: the first and last come
     * from the cornerRadius field, the middle two from getCornerRadius(). It then makes the root
     * layout the image's container and sets the right margin to imageEdgeMargin. Does nothing
     * until singleImageView has been found.
     */
    protected void resetOverrides() {
        if (this.singleImageView != null) {
            float cornerRadius = ChannelListStyle.getCornerRadius();
            this.singleImageView.layoutImageWithRadius(ChannelListStyle.threePhotoWidth, ChannelListStyle.threePhotoHeight, ChannelListStyle.cornerRadius, cornerRadius, cornerRadius, ChannelListStyle.cornerRadius);
            this.singleImageView.setContainerView(getRootLayout());
            ViewGroup.LayoutParams layoutParams = this.singleImageView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ChannelListStyle.imageEdgeMargin;
                this.singleImageView.setLayoutParams(layoutParams);
            }
        }
    }

    private void setTipsFromExpression(ItemData itemdata) {
        CellIconView iconView = itemdata.getPlayIcon();
        // A play icon with text becomes the image's tip, with its icon; otherwise the tip is
        // cleared with an empty string and icon -1.
        if (iconView != null && !TextUtils.isEmpty(iconView.getText())) {
            this.singleImageView.setTips(iconView.getText(), iconView.getIconRes(), getTipsPadding());
        } else {
            this.singleImageView.setTips("", -1, getTipsPadding());
        }
    }

    private void setKingCardTips(ItemData itemdata) {
        // When the cell's data is not an Item, the left tip keeps whatever a previous bind set.
        if (itemdata.getData() instanceof Item) {
            // The king-card text appears only for video items, and only when home-screen shortcuts
            // are supported.
            if (ChannelItemUtils.isVideoItem((Item) itemdata.getData()) && HomeScreenShortcut.isShortcutSupported()) {
                this.singleImageView.setLeftTips(AppGlobals.getApplication().getResources().getString(R.string.kingcard_tips), -1, getTipsPadding());
            } else {
                this.singleImageView.setLeftTips("", -1, getTipsPadding());
            }
        }
    }

    /**
     * Both tip setters use the dp4 dimension converted to a pixel offset.
     */
    private int getTipsPadding() {
        return this.context.getResources().getDimensionPixelOffset(R.dimen.dp4);
    }

    @Override
    public void onNotifyBinder(FeedEvent feedEvent) {
        super.onNotifyBinder(feedEvent);
        // TextUtils.equals treats two null keys as equal, so this check can match without any key.
        // The FeedBarEvent check below needs a non-empty key.
        if ((feedEvent instanceof TitleReadEvent) && TextUtils.equals(feedEvent.getKey(), getItemKey())) {
            ChannelItemUtils.applyReadedTitleColor(this.titleLayout);
        }
        if ((feedEvent instanceof FeedBarEvent) && !TextUtils.isEmpty(getItemKey()) && getItemKey().equals(feedEvent.getKey())) {
            this.functionBar.setCommentOrLiveCount(((FeedBarEvent) feedEvent).getBarInfo().getNotecount(), "评论");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_left_title_right_image_view_binder;
    }
}
