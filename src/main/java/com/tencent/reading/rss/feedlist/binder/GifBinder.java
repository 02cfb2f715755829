/*
 * Binds a GIF preview into a rounded-corner GIF view. findViews sets a placeholder image and the
 * default size. onBindItem remembers the cell, resizes the view from the cell's text style and
 * hands the first GIF photo's URLs, size, dimensions and ids to the view. The remembered cell lets
 * the skin callback redo the sizing, and onRecycle releases the view's scroll callback. The GIF
 * view is both the top and the bottom view.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.attr.CallbackAttrInfo;
import com.tencent.lib.skin.attr.CallbackSkinAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.GifViewWithRoundCorner;
import com.tencent.reading.rss.feedlist.cell2.GifProvider;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.MediaUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class GifBinder<ItemData extends GifProvider<?>> extends BaseViewBinder<ItemData> {
    /**
     * Last bound cell. It is null until the first bind, so a skin callback before then sizes the
     * view to the defaults.
     */
    private ItemData currentItem;
    private GifViewWithRoundCorner gifView;

    public GifBinder(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    protected void findViews() {
        this.gifView = (GifViewWithRoundCorner) getRootLayout().findViewById(R.id.gif_gif_view_binder);
        this.gifView.setImageRequest(DefaultLogoProvider.createLogoImage(7));
        String str = getAdapter().tagName;
        // Only when the adapter's tag is channel_preview is the view's bottom height set to the
        // full screen height.
        if (str != null && str.equals("channel_preview")) {
            int screenHeight = DisplayUtils.getScreenHeight();
            this.gifView.setBottomHeight(screenHeight);
        }
        // Before any cell is bound, the view takes the default single-image width and big
        // single-image height.
        adjustSize(null);
    }

    @Override
    public void configureSkin() {
        SkinItem skinItem = new SkinItem(this.gifView);
        List<SkinAttr> attrs = new ArrayList<>();
        attrs.add(new CallbackSkinAttr(new CallbackAttrInfo("gif", new CallbackSkinAttr.Callback("gif") {
            @Override
            protected void onApply(View view) {
                GifBinder<ItemData> gifBinder = GifBinder.this;
                // Each time this skin attribute is applied, the size is recomputed from
                // ChannelListStyle and the current cell.
                gifBinder.adjustSize(gifBinder.currentItem);
            }
        })));
        skinItem.attrs = attrs;
        applySkin(skinItem);
    }

    @Override
    protected void onBindItem(ItemData itemdata) {
        this.currentItem = itemdata;
        // Sizing runs before the photo checks, so even a cell without GIF photos gets its size.
        adjustSize(itemdata);
        if (itemdata.getData() instanceof Item) {
            Item item = (Item) itemdata.getData();
            // With no GIF channel, no photo array or an empty one, the method returns without
            // calling setUrl, so the view keeps the previous cell's URL.
            if (item.getGif_channel() == null || item.getGif_channel().getGif_photos() == null || item.getGif_channel().getGif_photos().length <= 0) {
                return;
            }
            PhotoGalleryItem photoGalleryItem = item.getGif_channel().getGif_photos()[0];
            // Only the first photo is used. The third argument is true only when MediaUtils allows
            // the formatted photo size, the channel is not daily_timeline and the cell is
            // expanded.
            this.gifView.setUrl(photoGalleryItem.getOrigUrl(), photoGalleryItem.getUrl(), MediaUtils.isSizeAllowed(StringUtils.formatFileSize(photoGalleryItem.getSize())) && !"daily_timeline".equals(getAdapter().getChannelId()) && itemdata.isExpanded(), StringUtils.parseSizeValue(photoGalleryItem.getSize()), photoGalleryItem.getWidth(), photoGalleryItem.getHeight(), item.getId(), getAdapter().getChannelId(), item.getAlg_version(), item.getSeq_no());
        }
    }

    /**
     * A null cell means the default size. The size is pushed only when it differs from the current
     * layout params, and the left margin is set to imageEdgeMargin with a relayout only when it
     * changed. Rebinding cells of the same size therefore triggers no layout work, and a view
     * without layout params is left alone.
     */
    private void adjustSize(ItemData itemdata) {
        int width = itemdata == null ? ChannelListStyle.singleImageWidth : itemdata.getTextStyle().width;
        int height = itemdata == null ? ChannelListStyle.bigSingleImageHeight : itemdata.getTextStyle().height;
        ViewGroup.LayoutParams layoutParams = this.gifView.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.height != height || layoutParams.width != width) {
                this.gifView.setViewSize(width, height);
            }
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if (marginLayoutParams.leftMargin != ChannelListStyle.imageEdgeMargin) {
                    marginLayoutParams.leftMargin = ChannelListStyle.imageEdgeMargin;
                    this.gifView.requestLayout();
                }
            }
        }
    }

    @Override
    protected void bindChildViews() {
        setTopView(this.gifView);
        setBottomView(this.gifView);
    }

    @Override
    public void onRecycle(ViewGroup viewGroup) {
        super.onRecycle(viewGroup);
        // After the base recycle step, the GIF view's scroll callback is released.
        this.gifView.getmSrollCallback().release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gif_view_binder;
    }
}
