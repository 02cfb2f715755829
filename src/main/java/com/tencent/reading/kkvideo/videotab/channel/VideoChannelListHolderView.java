/*
 * List video holder for the video channel. Its cover placeholder and rounding come from the video
 * channel display's image parameters, so covers match the size that display reports.
 */
package com.tencent.reading.kkvideo.videotab.channel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.kkvideo.player.KkListVideoHolderView;
import com.tencent.reading.rss.feedlist.FeedImgParams;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

/**
 * 视频频道列表的 hold view
 */
public class VideoChannelListHolderView extends KkListVideoHolderView {

    public VideoChannelListHolderView(Context paramContext) {
        super(paramContext);
    }

    public VideoChannelListHolderView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public VideoChannelListHolderView(Context paramContext, AttributeSet paramAttributeSet, int ref) {
        super(paramContext, paramAttributeSet, ref);
    }

    @Override
    protected void loadCoverImage() {
        FeedImgParams imgParams = VideoChannelDisplay.getInstance().getChannel().getImageParams();
        int imgHeight = imgParams.getImgHeight();
        int imgWidth = imgParams.getImgWidth();
        // Rounding is taken from the same image parameters as the size, which keeps the cover's
        // corners consistent with the channel configuration.
        roundingParams = imgParams.getRoundingParams();
        // The default bitmap is built at exactly the configured image width and height, with the
        // logo drawn on the channel's cover background color.
        coverBitmap = BitmapLoader.createDefaultBitmap(R.drawable.default_big_logo,
                R.color.channel_video_default_cover_bg, imgWidth, imgHeight);
        // Without a cover view, only the bitmap and the rounding are prepared and nothing is
        // displayed.
        if(null != coverView) {
            coverView.placeholderDrawable(new BitmapDrawable(this.context.getResources(), coverBitmap))
                    .scaleType(ScaleType.GOLDEN_SELECTION);
            // The aspect ratio comes from the parameters' scale, so the cover keeps the configured
            // proportion whatever width it is laid out at.
            coverView.setViewAspectRatio(imgParams.scale);
        }
    }

}
