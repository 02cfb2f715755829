/*
 * Shows a video's cover image, center-cropped, and decides whether playback starts at once or
 * after a network notice. setData reads the cover URL from the item's video, loads it through
 * setCoverImage, which keeps the last loaded URL in the inherited coverUrl field, then sizes the
 * image from the video's dimensions. attachToParent and removeFromParent add and remove the
 * inherited floatView three levels up the view tree.
 */
package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.kkvideo.detail.comment.MobileNetworkPlayPrefs;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.VideoBixinNetWorkTipsView;
import com.tencent.reading.ui.view.VideoNetWorkTipsView;
import com.tencent.reading.ui.view.player.VideoAlbumCover;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * 毕心视频封面，封面居中裁剪显示
 */
public class BixinVideoCover extends VideoAlbumCover {

    public BixinVideoCover(Context context) {
        super(context);
    }

    public BixinVideoCover(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * Inflates this cover's own layout; the placeholder bitmap is built from the inherited
     * coverMaxSize and the screen width.
     */
    @Override
    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bixin_video_cover_layout, this);
        coverImage = (ImageLoaderView) findViewById(R.id.bixin_video_cover);
        Bitmap placeHolder = BitmapLoader.createPlaceholder(R.drawable.zhanweitu, R.color.video_default_cover_bg, coverMaxSize, DisplayUtils.getScreenWidth());
        coverImage.placeholderDrawable(new BitmapDrawable(this.context.getResources(), placeHolder))
                .scaleType(ScaleType.CENTER_CROP);
    }

    public void setData(Item item) {
        setCoverImage(getCoverUrl(item));
        updateCoverSize(item);
    }

    /**
     * Returns "" when the item, its video channel or its video is null, so setCoverImage then
     * leaves the current image untouched.
     */
    private String getCoverUrl(Item item) {
        String picUrl = "";
        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
            picUrl = item.getVideo_channel().getVideo().getImg();
        }
        return picUrl;
    }

    /**
     * An empty url or a missing image view is ignored, so the previous cover and coverUrl stay.
     * When a previous URL exists, a request for it is passed to apply with the new load. coverUrl
     * is updated only after the load is issued, so the next call sees this url as the previous
     * one.
     */
    @Override
    public void setCoverImage(String url) {
        if (coverImage != null && !TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(coverUrl)) {
                coverImage.loadUrl(url)
                        .apply(ImageLoader2.getInstance().with(getContext()).loadUrl(coverUrl))
                        .clearTarget();
            } else {
                coverImage.loadUrl(url).clearTarget();
            }
            coverUrl = url;
        }
    }


    /**
     * Horizontal videos span the screen width and take their height from the video's aspect ratio,
     * falling back to 16:9 when the width parses to zero; e.g. screen width 1080 with a 640x480
     * video gives 1080/640 = 1.6875 and height 810, while width 0 gives 1080*9/16 = 607. Vertical
     * videos fill the parent both ways.
     */
    protected void updateCoverSize(Item item) {
        if (!VideoItemHelper.isVerticalVideo(item)) {
            int videoWidth = StringUtils.parseInt(item.getVideo_channel().getVideo().getWidth());
            int realCoverHeight = (int) (ScreenSizes.SCREEN_WIDTH * (9f / 16f));
            if (videoWidth != 0) {
                int videoHeight = StringUtils.parseInt(item.getVideo_channel().getVideo().getHeight());
                float sca = (float) ScreenSizes.SCREEN_WIDTH / videoWidth;
                realCoverHeight = (int) (sca * videoHeight);
            }
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = ScreenSizes.SCREEN_WIDTH;
            layoutParams.height = realCoverHeight;
            coverImage.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds floatView to the parent's grandparent and stops quietly if any step up is null, then
     * raises this cover above its siblings; nothing happens while this view has no parent.
     */
    @Override
    protected void attachToParent() {
        if (getParent() != null) {
            ViewGroup viewGroup = (ViewGroup)getParent();
            if (viewGroup != null) {
                viewGroup = ((ViewGroup)viewGroup.getParent());
            }
            if (viewGroup != null) {
                viewGroup = ((ViewGroup)viewGroup.getParent());
            }
            if (viewGroup != null) {
                viewGroup.addView(floatView);
            }
            bringToFront();
        }
    }

    /**
     * Detaches floatView from whatever parent holds it, so attachToParent can add it again later.
     */
    public void removeFromParent() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    /**
     * A null callback means nothing is played. The network notice, holding the callback, is shown
     * only when the tips check says so and remote config enables it; otherwise playback of vid
     * starts right away.
     */
    @Override
    public void playVideo(MobileNetworkPlayPrefs.PlayCallback playCallback, Item item, String vid) {
        if (playCallback == null) {
            return;
        }

        if (VideoNetWorkTipsView.shouldShowNetTips() && RemoteConfigHelper.getInstance().getRemoteConfig().enableBixinNetTips()) {
            VideoBixinNetWorkTipsView.show(context, playCallback);
        } else {
            playCallback.startPlay(vid, true);
        }
    }
}
