/*
 * Binds a feed row built around one large image with a play icon on top. The image size comes from
 * the bound item's text style, or from the registry's video params when no item is given. The last
 * bound item is kept so the skin callback can resize to it. Each bind sets the image, the play
 * tips and icon and the king-card tip, and decides whether the image and icon open the item on
 * tap. Opening checks connectivity first; when offline it asks the offline video cache on an IO
 * thread whether the item is cached. The image view also serves as the VideoPlayable video holder.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.attr.CallbackAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinUpdateCallback;
import com.tencent.lib.skin.attr.SkinView;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.BigSingleImageView;
import com.tencent.reading.rss.channels.view.ImageParams;
import com.tencent.reading.rss.channels.weibostyle.VideoPlayable;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.rss.feedlist.cell2.FlaggedCell;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.rss.util.OfflineVideoCache;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * ItemData exposes:
 * <ul>
 * <li>{@code isExpanded()}: the king card tip</li>
 * <li>{@code getPlayIcon()}</li>
 * <li>{@code getSubtitle()}: the image url</li>
 * <li>{@code getTextStyle()}: the image size</li>
 * </ul>
 * @param <ItemData> item data type
 */
public class BigSingleImageViewBinder<ItemData extends FlaggedCell<?>> extends BaseViewBinder<ItemData> implements VideoPlayable {

    private IconFont playIcon;
    /**
     * The big image.
     */
    private BigSingleImageView imageView;
    /**
     * Last item passed to onBindItem. It is null until the first bind, and then the skin callback
     * sizes the image from the default video params.
     */
    private ItemData currentItem;

    public BigSingleImageViewBinder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_big_single_image_view_binder;
    }

    @Override
    protected void findViews() {
        imageView = (BigSingleImageView) getRootLayout().findViewById(R.id.image_single_image_view_binder);
        playIcon = (IconFont) getRootLayout().findViewById(R.id.play_icon_single_image_view_binder);
        // Called with null before any item exists, so the image starts at the video params'
        // default width and height.
        updateImageSize(null);
    }

    @Override
    public void configureSkin() {
        SkinView imageSkin = new SkinView(imageView);
        List<SkinAttr> imageList = new ArrayList<>();
        SkinUpdateCallback cellSkinListener = new SkinUpdateCallback("bigSingleImage",
                new CallbackAttr.Updater("bigSingleImage") {
                    @Override
                    protected void onUpdate(View target) {
                        // Resizes to the last bound item, so a skin change does not put a bound
                        // row back to the default size.
                        updateImageSize(currentItem);
                    }
                });
        imageList.add(new CallbackAttr(cellSkinListener));
        imageSkin.attrs = imageList;
        applySkin(imageSkin);
    }

    @Override
    protected void onBindItem(final ItemData itemData) {
        currentItem = itemData;
        updateImageSize(itemData);
        imageView.setImage(itemData.getSubtitle());
        imageView.setContainerView(getRootLayout());
        bindTips(itemData);
        bindKingCardTips(itemData);
        // Taps open the item only in the "kb_news_laugh" channel for expanded Item data with an
        // adapter listener. Otherwise both views lose their listener and become non-clickable, so
        // taps fall through to the row.
        if ("kb_news_laugh".equals(getAdapter().getChannelId()) && itemData.isExpanded()
                && getAdapter().getAdapterListener() != null && itemData.getData() instanceof Item) {
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound.
                    clickItem((Item) itemData.getData(), getPosition());
                }
            };
            imageView.setOnClickListener(clickListener);
            playIcon.setOnClickListener(clickListener);
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            playIcon.setOnClickListener(null);
            playIcon.setClickable(false);
        }
    }

    /**
     * With no network, the item opens only if the cache reports it as cached; false or null shows
     * the no-network warning. The check subscribes on the IO scheduler and delivers on the main
     * thread, so openItem and the toast run on the UI thread.
     */
    protected void clickItem(final Item item, final int pos) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            OfflineVideoCache.getInstance().checkVideoCachedAsync(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean != null && aBoolean) {
                                openItem(item, pos);
                            } else {
                                TipsToaster.getInstance().showWarning(context.getResources().getString(R.string.string_http_data_nonet));
                            }
                        }
                    });
        } else {
            openItem(item, pos);
        }
    }

    protected void openItem(final Item item, final int pos) {
        // A home-screen shortcut is added before the listener hears of the tap. openItem can run
        // after the asynchronous cache check, and the listener is null-checked again here.
        HomeScreenShortcut.addShortcut(context);
        if (getAdapter().getAdapterListener() != null) {
            getAdapter().getAdapterListener().onItemPositionAction(item, pos, 0);
        }
    }

    @Override
    protected void bindChildViews() {
        // The single image serves as both the top and the bottom view of the row.
        setTopView(imageView);
        setBottomView(imageView);
    }

    protected FeedParamsProvider getConstraintSet() {
        return FeedParamsRegistry.getInstance().getVideoParams();
    }

    /**
     * Example: with null data the size is the video params' imgWidth by imgHeight. With an item
     * whose text style is 600 by 338, the image is relaid out only if its current params differ
     * from 600 and 338.
     */
    protected void updateImageSize(ItemData data) {
        FeedParamsProvider constraintSet = getConstraintSet();

        int artWidth = data == null ? constraintSet.getImageParams().imgWidth : data.getTextStyle().width;
        int artHeight = data == null ? constraintSet.getImageParams().imgHeight : data.getTextStyle().height;
        if (imageView != null && imageView.getLayoutParams() != null) {
            boolean changed = imageView.getLayoutParams().width != artWidth
                    || imageView.getLayoutParams().height != artHeight;
            // When the size is unchanged the image params are not rebuilt, so repeated binds at
            // the same size do no layout work.
            if (changed) {
                ImageParams imageParams = ImageParams.fromProvider(constraintSet);
                imageParams.height = artHeight;
                imageParams.width = artWidth;

                imageView.layoutImageParams(imageParams);
                imageView.setContainerView(getRootLayout());
            }
            // Update left margin.
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The left margin is forced to imageEdgeMargin on every call, with a layout requested
            // only when it actually differs.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin != ChannelListStyle.imageEdgeMargin) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = ChannelListStyle.imageEdgeMargin;
                imageView.requestLayout();
            }
        }
        // The play icon's drawable is set on every call, whether or not the size changed.
        setPlayIconImage();
    }

    /**
     * A label with text shows the play icon. A missing label, or one with empty text, hides the
     * icon and clears the tips. So a label with empty text has its tips set first and then
     * overwritten with an empty tip.
     */
    protected void bindTips(ItemData itemData) {
        CellIconView iconLabel = itemData.getPlayIcon();
        if (iconLabel != null) {
            imageView.setTips(iconLabel.getText(), iconLabel.getIconResId(), getTipsPadding());
        }
        if (iconLabel != null && !TextUtils.isEmpty(iconLabel.getText())) {
            showPlayIcon();
        } else {
            resetOverrides();
            imageView.setTips("", -1, getTipsPadding());
        }
    }

    /**
     * 是否显示king Icon
     */
    private void bindKingCardTips(ItemData itemData) {
        // When the flag is off or the king card is unavailable, the left tip is set to empty, so a
        // recycled row drops it.
        if ((itemData.isExpanded()) && HomeScreenShortcut.isKingCardAvailable()) {
            imageView.setLeftTips(AppGlobals.getApplication().getResources().getString(R.string.kingcard_tips), -1, getTipsPadding());
        } else {
            imageView.setLeftTips("", -1, getTipsPadding());
        }
    }

    private int getTipsPadding() {
        return context.getResources().getDimensionPixelOffset(R.dimen.dp14);
    }

    private void showPlayIcon() {
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the play icon; bindTips calls this when there is no play text.
     */
    protected void resetOverrides() {
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
    }

    private void setPlayIconImage() {
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.icon_video_play);
        }
    }

    @Override
    public CommonActionListener getVideoHolder() {
        // Exposes the big image view as the holder that video playback acts on.
        return imageView;
    }
}
