/*
 * Binds a feed row with a text-layout title on the left, a single image on the right and an action
 * bar under them. findViews resolves the views and sizes the image. configureSkin ties the title
 * padding to a skin dimension and reruns the image sizing on each skin update. Each bind sets the
 * title, fills the image's duration and king-card tips, realigns the bar when the title's line
 * count changes, and wires the bar's comment and repost actions to the adapter listener.
 * onNotifyBinder refreshes the title color and the comment count for events whose key matches this
 * row's item key.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.attr.CallbackAttr;
import com.tencent.lib.skin.attr.MarginLeftAttr;
import com.tencent.lib.skin.attr.PaddingLeftAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinUpdateCallback;
import com.tencent.lib.skin.attr.SkinView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.SmallSingleImageView;
import com.tencent.reading.rss.feedlist.cell2.LayoutCell;
import com.tencent.reading.rss.feedlist.event.FeedBarEvent;
import com.tencent.reading.rss.feedlist.event.FeedEvent;
import com.tencent.reading.rss.feedlist.event.FeedReadEvent;
import com.tencent.reading.rss.feedlist.view.AmuseItemFunctionBar;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemData exposes:
 * <ul>
 * <li>{@code getSubtitle()}: the image url</li>
 * <li>{@code getData()}</li>
 * </ul>
 * @param <ItemData> item data type
 */
public class AmuseLeftTitleRightImageViewBinder<ItemData extends LayoutCell<?>> extends BaseViewBinder<ItemData> {

    /**
     * The image on the right side.
     */
    private SmallSingleImageView imageView;

    /**
     * Helper view at the bottom of the item.
     */
    private View bottomHelperView;

    /**
     * Function bar with the item's actions.
     */
    private AmuseItemFunctionBar functionBar;

    /**
     * The title on the left side.
     */
    private TextLayoutView titleView;

    public AmuseLeftTitleRightImageViewBinder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_amuse_left_title_right_image_view_binder;
    }

    @Override
    protected void findViews() {
        imageView = (SmallSingleImageView) getRootLayout().findViewById(R.id.image_left_title_right_image_view_binder);
        // Runs as soon as imageView is found, because resetOverrides does nothing while imageView
        // is null. It needs only the image and the root layout, so the other lookups can follow
        // it.
        resetOverrides();
        functionBar = getRootLayout().findViewById(R.id.function_bar_left_title_right_image_view_binder);
        titleView = getRootLayout().findViewById(R.id.title_left_title_right_image_view_binder);
        bottomHelperView = getRootLayout().findViewById(R.id.bottom_helper_left_title_right_image_view_binder);
    }

    @Override
    public void configureSkin() {
        // The left-padding attribute makes the title's padding follow the
        // cy_list_item_padding_left dimension of the current skin.
        SkinView titleSkin = new SkinView(titleView);
        List<SkinAttr> titleList = new ArrayList<>();
        PaddingLeftAttr titlePaddingItem = new PaddingLeftAttr();
        titlePaddingItem.valueResId = R.dimen.cy_list_item_padding_left;
        titleList.add(titlePaddingItem);
        titleSkin.attrs = titleList;

        applySkin(titleSkin);

        SkinView imageSkin = new SkinView(imageView);
        List<SkinAttr> imageList = new ArrayList<>();

        // The callback attribute carries no value of its own. On each skin update its updater
        // reruns resetOverrides, so the image's size, corners and right margin are recomputed from
        // ChannelListStyle.
        SkinUpdateCallback cellSkinListener = new SkinUpdateCallback("singleImage",
                new CallbackAttr.Updater("singleImage") {
                    @Override
                    protected void onUpdate(View target) {
                        resetOverrides();
                    }
                });
        CallbackAttr imageSkinItem = new CallbackAttr(cellSkinListener);
        imageList.add(imageSkinItem);
        imageSkin.attrs = imageList;

        applySkin(imageSkin);
    }

    /**
     * Title line count from the last bind that changed the bar's alignment. It starts at 0, so a
     * title reporting 0 lines never triggers an alignment.
     */
    private int lastLineCount;

    @Override
    protected void onBindItem(final ItemData itemData) {
        // The title draws the item's prebuilt layout, and adjustLayoutByLines reads its line count
        // from that same layout.
        titleView.setLayout(itemData.getLayout());

        bindSource(itemData);
        bindKingCardTips(itemData);
        adjustLayoutByLines(itemData);

        imageView.setImage(itemData.getSubtitle());

        // With non-Item data the bar keeps what it showed before, though the listener below is
        // still replaced.
        if (itemData.getData() instanceof Item) {
            functionBar.bind((Item) itemData.getData(), getAdapter().getChannelId());
        }

        // A new listener is set on every bind, so its callbacks act on the itemData of this bind
        // and not of an earlier one.
        functionBar.setActionListener(new AmuseItemFunctionBar.ItemActionListener() {
            @Override
            public void onComment(View view) {
                if (itemData.getData() instanceof Item) {
                    if (getAdapter().getAdapterListener() != null) {
                        // Forwards the item and the current position with action 0. When no
                        // listener is set and DisplayUtils.isDebug() is true, the tap throws
                        // instead of being ignored.
                        getAdapter().getAdapterListener().onItemPositionAction((Item) itemData.getData(), getPosition(), 0);
                    } else if (DisplayUtils.isDebug()) {
                        throw new RuntimeException("getCommonActionListener return null");
                    }
                }
            }

            @Override
            public void onLike(View view) {

            }

            @Override
            public void onRepost(View view) {
                if (itemData.getData() instanceof Item) {
                    final Item item = (Item) itemData.getData();
                    final String[] images = ChannelItemUtils.getImageUrls(item);
                    // Repost needs both a listener and image URLs. With a listener but null URLs
                    // the tap does nothing, and only a missing listener in debug mode throws.
                    if (getAdapter().getAdapterListener() != null && images != null) {
                        getAdapter().getAdapterListener().onItemViewAction(item, images, view, getPosition(), 0);
                    } else if (getAdapter().getAdapterListener() == null && DisplayUtils.isDebug()) {
                        throw new RuntimeException("getCommonActionListener return null");
                    }
                }
            }

            @Override
            public void onUnhappy(View view) {

            }
        });
    }

    /**
     * Example with binds of 2, 2 and 3 lines: the first aligns the bar with the title's right
     * side, and the second does nothing because the count is unchanged. The third moves the bar to
     * a secondary row with a skin-driven left margin. A count above 3 is stored but leaves the bar
     * as it was.
     */
    private void adjustLayoutByLines(ItemData itemData) {
        int currLineCount = itemData.getLayout().getLineCount();
        if (lastLineCount != currLineCount) {
            lastLineCount = currLineCount;
            if (currLineCount <= 2) {
                // Any skin on the bar is removed first, so the margin attribute from the 3-line
                // case stops acting after switching back.
                removeSkin((View) functionBar);
                PartnerCardUtils.alignTitleRight(getRootLayout(), functionBar, imageView);
            } else if (currLineCount == 3) {
                removeSkin((View) functionBar);
                SkinView functionBarSkin = new SkinView(functionBar);
                List<SkinAttr> functionBarList = new ArrayList<>();
                MarginLeftAttr titlePaddingItem = new MarginLeftAttr();
                titlePaddingItem.valueResId = R.dimen.cy_list_item_padding_left;
                functionBarList.add(titlePaddingItem);
                functionBarSkin.attrs = functionBarList;

                applySkin(functionBarSkin);
                PartnerCardUtils.alignSecondaryRow(getRootLayout(), functionBar, imageView);
            }
        }
    }

    @Override
    protected void bindChildViews() {
        // The image marks the row's top and the helper view marks its bottom.
        setTopView(imageView);
        setBottomView(bottomHelperView);
    }

    /**
     * Sizes the image to ChannelListStyle's three-photo width and height. Two of the four corner
     * arguments come from getCornerRadius() and the other two from the cornerRadius field. The
     * image's right margin is set to imageEdgeMargin.
     */
    protected void resetOverrides() {
        if (imageView != null) {
            final float artBottomCorner = ChannelListStyle.getCornerRadius();
            imageView.layoutImageWithRadius(ChannelListStyle.threePhotoWidth, ChannelListStyle.threePhotoHeight,
                    ChannelListStyle.cornerRadius, artBottomCorner, artBottomCorner, ChannelListStyle.cornerRadius);
            imageView.setContainerView(getRootLayout());

            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The margin is written only when the parent uses margin layout params, and
            // setLayoutParams makes the new value take effect.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ChannelListStyle.imageEdgeMargin;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Non-Item data leaves the image's tips from the previous bind in place.
     */
    private void bindSource(ItemData itemData) {
        if (itemData.getData() instanceof Item) {
            String sourceText = getSourceText((Item) itemData.getData());
            setSourceTips(sourceText);
        }
    }

    private String getSourceText(Item item) {
        // The source text is the video duration text, so the tip reads as a duration.
        return ChannelItemUtils.getVideoDurationText(item);
    }

    private void setSourceTips(String sourceText) {
        if (imageView != null) {
            // An empty duration is passed with icon -1, so no icon is drawn. Any non-empty text
            // gets the play icon in front of it.
            if (TextUtils.isEmpty(sourceText)) {
                imageView.setTips(sourceText, -1, getTipsPadding());
            } else {
                imageView.setTips(sourceText, R.string.icon_play, getTipsPadding());
            }
        }
    }

    private void bindKingCardTips(ItemData itemData) {
        if (imageView == null) {
            return;
        }

        if (itemData.getData() instanceof Item) {
            // The king-card text shows only for video items while the king card is available.
            // Every other Item clears the left tip with an empty string, so a recycled row does
            // not keep it.
            if (ChannelItemUtils.isVideoItem((Item) itemData.getData()) && HomeScreenShortcut.isKingCardAvailable()) {
                imageView.setLeftTips(AppGlobals.getApplication().getResources().getString(R.string.kingcard_tips),
                        -1, getTipsPadding());
            } else {
                imageView.setLeftTips("", -1, getTipsPadding());
            }
        }
    }

    private int getTipsPadding() {
        // Tip padding in pixels, taken from the dp4 dimension.
        return context.getResources().getDimensionPixelOffset(R.dimen.dp4);
    }

    @Override
    public void onNotifyBinder(FeedEvent event) {
        // The base class handles the event before this binder's own checks.
        super.onNotifyBinder(event);
        if (event instanceof FeedReadEvent && TextUtils.equals(event.getKey(), getItemKey())) {
            ChannelItemUtils.applyReadedTitleColor(titleView);
        }
        // The bar event also needs a non-empty item key, and then the comment count is updated
        // from the event's bar info.
        if (event instanceof FeedBarEvent && !TextUtils.isEmpty(getItemKey()) && getItemKey().equals(event.getKey())) {
            functionBar.updateCommentNum(((FeedBarEvent) event).getBarInfo());
        }
    }
}
