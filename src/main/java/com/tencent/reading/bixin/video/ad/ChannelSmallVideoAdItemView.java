/*
 * Channel variant of the ad item view. It marks its media view as coming from a channel and sizes
 * the cover of non-vertical videos to the full screen width, keeping the video's own aspect ratio.
 * On stop it stops the video container and sets it GONE, rather than pausing it.
 */
package com.tencent.reading.bixin.video.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class ChannelSmallVideoAdItemView extends BixinVideoAdItemView {
    public ChannelSmallVideoAdItemView(Context context) {
        super(context);
    }

    public ChannelSmallVideoAdItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        getRightLayout().getMediaView().setFromChannel(true);
    }

    @Override
    protected void updateCoverLayout(Item item) {
        if (item == null) {
            return;
        }
        // 0.6 is the ratio threshold passed to the vertical check; vertical videos fill the parent
        // instead.
        if (!VideoItemHelper.isVerticalVideo(item, 0.6f)) {
            int videoWidth = StringUtils.parseInt(item.getVideo_channel().getVideo().getWidth());
            int defaultHeight = (int) (ScreenSizes.SCREEN_WIDTH * 0.5625f);
            // Scale the video's height to the screen width, or fall back to 16:9
            int coverHeight = videoWidth != 0
                    ? (int) ((float) ScreenSizes.SCREEN_WIDTH / videoWidth
                    * StringUtils.parseInt(item.getVideo_channel().getVideo().getHeight())) : defaultHeight;
            ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
            layoutParams.width = ScreenSizes.SCREEN_WIDTH;
            layoutParams.height = coverHeight;
            this.coverImage.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams2 = this.coverImage.getLayoutParams();
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.coverImage.setLayoutParams(layoutParams2);
        }
    }

    @Override
    protected void stopPlayback() {
        BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) findViewById(R.id.bixin_video_container);
        if (bixinVideoContainer != null) {
            // View status 0 is set before stopping, and the container is then set GONE.
            bixinVideoContainer.setViewStatus(0);
            bixinVideoContainer.stopPlayback();
            bixinVideoContainer.setVisibility(View.GONE);
        }
        if (this.rightLayout != null) {
            // The right layout's no-interest view is dismissed along with the stop.
            this.rightLayout.dismissNoInterest();
        }
    }
}
