/*
 * Extends the horizontal text card with a cover image and a corner tag. onViewCreated runs the
 * parent setup first, then finds the tag view and the image and configures them. bindImage loads
 * the cover, and updateVideoFlag picks the tag through an ordered chain of protected predicate and
 * show methods. A subclass can change one case by overriding a pair of these methods.
 * applyItemSize adds a fixed image height to the parent's card size.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.Map;

/**
 * 专题横排列表图文条目
 */
public class SpecialHorizontalImageBinder extends SpecialHorizontalTextBinder {

    protected ImageLoaderView imageView;

    public SpecialHorizontalImageBinder(Context context) {
        super(context);
    }

    @Override
    protected void initSingleImageView() {
        imageView = (ImageLoaderView) itemView.findViewById(R.id.image);
        // The logo placeholder and the corner rounding from the list style are set once, when the
        // view is created.
        if(imageView != null) {
            imageView.placeholderDrawable(DefaultLogoProvider.createLogoImage(1))
                    .transformBounds(ChannelListStyle.cornerRadius,ChannelListStyle.cornerRadius,0.0F,0.0F);
        }
    }

    @Override
    public void bindImage(Item item) {
        if (imageView == null) {
            return;
        }
        final String imageUrl = ChannelItemUtils.getCoverImageUrl(item);
        // Without a cover URL nothing loads, so the view is reset to the placeholder logo.
        if (StringUtils.isEmpty(imageUrl)) {
            imageView.setImageDrawable(DefaultLogoProvider.createLogoImage(1));
            return;
        }
        // The scale type is chosen before loading, from the item, its face data and the URL
        // together.
        final Map<String, FaceDimen> imgFace = item.getImg_face();
        ChannelItemUtils.applyImageScaleType(imageView, item, imgFace, imageUrl);
        imageView.loadUrl(imageUrl).clearTarget();
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The tag view is found before initVideoFlag is called, so that call can see it.
        videoFlagView = (ChannelSmallTipsView) itemView.findViewById(R.id.video_flag);
        initSingleImageView();
        initVideoFlag();
    }

    @Override
    public void bindItem(Item item, int index) {
        super.bindItem(item, index);
    }

    @Override
    protected void updateVideoFlag(Item item) {
        if (item == null) {
            return;
        }
        if (videoFlagView != null) {
            // Checks run in order and the first match wins: video, then gif, then multi-image,
            // then long picture. An item that is both a video and a gif gets the video tag.
            if (shouldShowGodComment(item)) {
                //视频
                showVideoFlag(item);
            } else if (isGif(item)) {
                //动图
                showGifTag(item);
            } else if (isMultiImage(item)) {
                //图集
                showImageCount(item);
            } else if (isLongPic(item)) {
                //长图
                showLongPicTag(item);
            } else {
                videoFlagView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean shouldShowGodComment(Item item) {
        return ChannelItemUtils.isVideoItem(item);
    }

    /**
     * Delegates to the parent's updateVideoFlag rather than this class's override, so the call
     * does not loop back into the chain.
     */
    protected void showVideoFlag(Item item) {
        super.updateVideoFlag(item);
    }

    /**
     * Returns false here, so the long-picture branch of updateVideoFlag is reached only if a
     * subclass overrides this method.
     */
    protected boolean isLongPic(Item item) {
        return false;
    }

    protected boolean isMultiImage(Item item) {
        return ItemTypes.isPicType19(item);
    }

    /**
     * The label is the shown image count followed by the character 图, so a count of 5 gives "5图".
     * It is paired with the image icon.
     */
    protected void showImageCount(Item item) {
        String imgTitle = item.getImgShowNum() + "图";
        if (videoFlagView != null) {
            videoFlagView.setVisibility(View.VISIBLE);
            videoFlagView.setTextAndIcon(imgTitle, R.string.icon_image);
        }
    }

    protected void showLongPicTag(Item item) {
        String longPicText = Application.getInstance().getResources().getString(R.string.long_pic);
        if (videoFlagView != null) {
            videoFlagView.setTextAndIcon(longPicText, -1);
            videoFlagView.setVisibility(View.VISIBLE);
        }
    }

    protected boolean isGif(Item item) {
        return ItemTypes.isGifOrLargePic(item);
    }

    /**
     * Uses the same count label as the multi-image tag, but with the gif icon and the top-left
     * rounded tips background.
     */
    protected void showGifTag(Item item) {
        String gifTag = item.getImgShowNum() + "图";
        if (videoFlagView != null) {
            videoFlagView.setTextAndIcon(gifTag, R.string.icon_gif, getTipsBackground(), 0);
            videoFlagView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyItemSize() {
        super.applyItemSize();
        if(imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if(params != null) {
                params.height = ChannelListStyle.specialBlockImageHeight;
                imageView.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_special_block_horizontal_image_mode;
    }

    @Override
    protected Drawable getTipsBackground() {
        return ChannelListStyle.createTopLeftRoundedBackground();
    }
}
