/*
 * Weibo text cell with one large picture and a picture-count tip. onViewCreated finds the tip and
 * the single image view and sizes it. Each bind loads the first thumbnail, possibly swapped for a
 * GIF URL by the image view, logs it, wires image clicks and updates the tip. Subclasses change
 * the size and tip by overriding setImageLayout and updateTips.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.readingplus.R;

public class WeiboOnePicBinder extends WeiboPureTextBinder {

    public ChannelSmallTipsView tipsView;

    public WeiboOnePicBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 38;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        tipsView = itemView.findViewById(R.id.tips);
        singleImageView = (SingleImageView) itemView.findViewById(R.id.image_layout);
        // Sizing runs after the lookup and again from onItemChanged, so overrides apply both at
        // creation and on each change.
        setImageLayout();
    }


    protected void setImageLayout() {
        if (singleImageView != null) {
            singleImageView.layoutImage(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight);
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // Images load before the tip is updated, on top of the text binding done by
        // super.bindItem.
        loadImages(item, position);
        updateTips(item);
    }

    protected void updateTips(Item item) {
        //更新tips标识
        int count = ItemTypes.getThumbnailCount(item);

        // tipsView is used without a null check. Four thumbnails show "4图" with the image icon;
        // one or none hides the tip.
        if (count > 1) {
            tipsView.setTextAndIcon(count + "图", R.string.icon_image);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

    }

    protected void loadImages(Item item, int position) {
        if (singleImageView != null) {
            String url = ItemTypes.getThumbnailAt(item, 0);
            // The URL that may be swapped for a GIF URL is the one that is loaded, logged and
            // passed to the click wiring.
            String thumbnail = singleImageView.resolveGifUrl(item, url);
            singleImageView.setWeiboTip(item);
            LogUploader.info("weibo","weibo one pic load url: " + thumbnail);
            singleImageView.setImage(thumbnail, item);
            // Click wiring gets the image view's positions and the same resolved URL that was
            // loaded.
            WeiboCellHelper.bindImageClicks(context, this, item, position, getChannelAdapter(), singleImageView.getPositions(), thumbnail);
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        needsReloadOne = true;
    }

    @Override
    protected void onItemChanged(Item changedItem) {
        super.onItemChanged(changedItem);
        setImageLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_weibo_one_pic_style_layout;
    }
}
