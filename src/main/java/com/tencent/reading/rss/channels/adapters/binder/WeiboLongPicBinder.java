/*
 * One-picture Weibo cell for long pictures. It keeps WeiboOnePicBinder's loading and clicks, but
 * sizes the image to the long-picture width and height with all four corners rounded, and never
 * hides the tip.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class WeiboLongPicBinder extends WeiboOnePicBinder {

    /**
     * Resolved once per binder, at construction, from the application's resources rather than the
     * binder's context.
     */
    private String longPicText = Application.getInstance().getResources().getString(R.string.long_pic);

    public WeiboLongPicBinder(Context context) {
        super(context);
    }

    @Override
    protected void setImageLayout() {
        if (singleImageView != null) {
            singleImageView.layoutImageWithRadius(ChannelListStyle.weiboLongPicWidth, ChannelListStyle.weiboLongPicHeight, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius);
        }
    }

    @Override
    protected void updateTips(Item item) {
        // More than one thumbnail shows a count with the image icon, for example 3 gives "3图".
        // Otherwise the long-picture text shows with icon -1, where the parent would hide the tip.
        int count = ItemTypes.getThumbnailCount(item);

        if (count > 1) {
            tipsView.setTextAndIcon(count + "图", R.string.icon_image);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setTextAndIcon(longPicText, -1);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 48;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_weibo_long_pic;
    }
}
