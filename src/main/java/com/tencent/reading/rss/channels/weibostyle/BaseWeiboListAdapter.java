package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.view.ViewGroup;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.WeiboNineImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.ui.view.GalleryPhotoPositon;

import java.util.ArrayList;

/**
 * Weibo list row that can be drawn in weibo style. Subclasses set styleType in onPrepareBind;
 * it is the row's section index.
 */
public abstract class BaseWeiboListAdapter extends WeiboNineImageBinder {

    protected int styleType = -1;

    protected boolean weiboStyle;

    public BaseWeiboListAdapter(Context context) {
        super(context);
    }

    public void setWeiboStyle(boolean weiboStyle) {
        this.weiboStyle = weiboStyle;
    }

    /**
     * Draws the row's dividers in weibo style; does nothing while the style is off.
     */
    protected void applyWeiboStyle(Item item) {
        if (weiboStyle && itemView instanceof ViewGroup) {
            new WeiboStyleRenderer().render((ViewGroup) itemView, bottomDivider, item, position);
        }
    }

    @Override
    public int getSectionIndex() {
        return styleType;
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        if (nineImageView != null && item != null) {
            nineImageView.setOnGalleryClickListener(createGalleryClickListener(context, item, getChannelServerId()));
        }
    }

    /**
     * Opens the item's images in the gallery; a subclass returning null leaves the images without
     * a gallery click.
     */
    protected ChannelFunctionBinder.GalleryClickListener createGalleryClickListener(final Context context, final Item item, final String channelId) {
        return new ChannelFunctionBinder.GalleryClickListener() {
            @Override
            public void onGalleryItemClick(View view, ArrayList<GalleryPhotoPositon> photoPositions, int index, String imageUrl) {
                WeiboCellHelper.openImageGallery(context, item, index, channelId, imageUrl, photoPositions, WeiboCellHelper.getImageUrls(item), WeiboCellHelper.getOrigImageUrls(item), WeiboCellHelper.getSlideImageUrls(item));
            }
        };
    }
}
