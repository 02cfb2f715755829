/*
 * Channel small-video ad view that keeps the parent's cover sizing. Its stopPlayback chooses
 * between pausing and fully stopping the container based on a remote config flag.
 */
package com.tencent.reading.bixin.video.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.readingplus.R;

public class MultiChannelSmallVideoAdItemView extends ChannelSmallVideoAdItemView {
    public MultiChannelSmallVideoAdItemView(Context context) {
        super(context);
    }

    public MultiChannelSmallVideoAdItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void stopPlayback() {
        BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) findViewById(R.id.bixin_video_container);
        if (bixinVideoContainer != null) {
            bixinVideoContainer.setViewStatus(0);
            // A flag value of 1 pauses the player, and any other value stops it. In both cases,
            // unlike the parent, the container is left visible.
            if (RemoteConfigHelper.getInstance().getRemoteConfig().getIsMultiPlayerUseCache() == 1) {
                bixinVideoContainer.pauseVideo();
            } else {
                bixinVideoContainer.stopPlayback();
            }
        }
        if (this.rightLayout != null) {
            this.rightLayout.dismissNoInterest();
        }
    }
}
