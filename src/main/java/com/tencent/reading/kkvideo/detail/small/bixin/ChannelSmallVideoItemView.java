/*
 * Pager item view for one channel small video. It supplies the channel right panel and sizes the
 * cover image the same way the channel cover does. Tall videos at 0.6 fill the parent; others take
 * the screen width and a scaled height. When playback stops, it finds its embedded video
 * container, stops and hides it, then calls dismissNoInterest on the right panel.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class ChannelSmallVideoItemView extends BixinVideoItemView {

    public ChannelSmallVideoItemView(Context context) {
        super(context);
    }

    public ChannelSmallVideoItemView(Context context, AttributeSet attr){
        super(context, attr);
    }

    @Override
    protected ChannelSmallVideoItemRightView createRightLayout() {
        return new ChannelSmallVideoItemRightView(context);
    }

    @Override
    protected void updateCoverLayout(Item item) {
        // A null item leaves the cover layout as it was.
        if(item == null){
            return;
        }

        if (VideoItemHelper.isTallVideo(item, 0.6f) == false){
            int videoWidth = StringUtils.toPositiveInt(item.getVideo_channel().getVideo().getWidth());
            // 16:9 fallback when the video width is unknown
            int videoHeight = (int) (ScreenSizes.SCREEN_WIDTH * 0.5625f);

            if(videoWidth != 0){
                // Float division keeps the ratio: SCREEN_WIDTH 720 with a 640x360 video gives 720
                // / 640 * 360 = 405.
                videoHeight = (int) ((float)ScreenSizes.SCREEN_WIDTH / videoWidth * StringUtils.toPositiveInt(item.getVideo_channel().getVideo().getHeight()));
            }

            ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
            coverLayoutParams.width = ScreenSizes.SCREEN_WIDTH;
            coverLayoutParams.height = videoHeight;
            coverImage.setLayoutParams(coverLayoutParams);
        }else {
            ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
            coverLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            coverLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(coverLayoutParams);
        }
    }

    @Override
    protected void stopPlayback() {
        // The lookup is by id within this item, so a container that has already moved to another
        // page is not stopped from here.
        BixinVideoContainer container = (BixinVideoContainer) findViewById(R.id.bixin_video_container);
        if (container != null) {
            // viewStatus 0 is set before stopping. ChannelSmallVideoContainer.onVideoStart checks
            // for 0 and posts its stop runnable, so a start that arrives late is stopped again.
            container.setViewStatus(0);
            container.stopPlayback();
            // Hidden, not removed; the fragment's ensureVideoContainer makes it VISIBLE again when
            // the container is reused.
            container.setVisibility(View.GONE);
        }
        if (rightLayout != null) {
            rightLayout.dismissNoInterest();
        }
    }
}
