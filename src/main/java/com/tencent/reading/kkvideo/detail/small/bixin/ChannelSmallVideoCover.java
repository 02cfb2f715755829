/*
 * Cover view for the channel small-video player that sizes its cover image from the item's video
 * dimensions. Videos that isTallVideo judges tall at 0.6 fill the parent. Others span the screen
 * width, with a height scaled to keep the video's aspect ratio.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.reading.bixin.video.components.BixinVideoCover;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class ChannelSmallVideoCover extends BixinVideoCover {

    public ChannelSmallVideoCover(Context context) {
        super(context);
    }

    public ChannelSmallVideoCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateCoverSize(Item item) {

        // item and its video channel data are dereferenced without checks, so they must be
        // non-null here.
        if (VideoItemHelper.isTallVideo(item, 0.6f) == false) {
            int videoWidth = StringUtils.toPositiveInt(item.getVideo_channel().getVideo().getWidth());
            // 16:9 fallback when the video width is unknown
            int videoHeight = (int) (ScreenSizes.SCREEN_WIDTH * 0.5625f);

            if (videoWidth != 0) {
                // The float division keeps the ratio from truncating: with SCREEN_WIDTH 1080 and a
                // 1280x720 video, 1080 / 1280 * 720 = 607.5, stored as 607.
                videoHeight = (int) ((float) ScreenSizes.SCREEN_WIDTH / videoWidth * StringUtils.toPositiveInt(item.getVideo_channel().getVideo().getHeight()));
            }

            ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
            coverLayoutParams.width = ScreenSizes.SCREEN_WIDTH;
            coverLayoutParams.height = videoHeight;
            coverImage.setLayoutParams(coverLayoutParams);
        } else {
            ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
            coverLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            coverLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(coverLayoutParams);
        }
    }
}
