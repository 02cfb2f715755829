/*
 * Item view for the multi-player pager that changes what happens to its attached video container
 * when the page is hidden. The container is set back to viewStatus 0 and either paused or stopped,
 * depending on a remote config flag. The right layout's no-interest panel is closed as well.
 */
package com.tencent.reading.kkvideo.detail.small.multiplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.kkvideo.detail.small.bixin.ChannelSmallVideoItemView;
import com.tencent.readingplus.R;

public class MultiChannelSmallVideoItemView extends ChannelSmallVideoItemView {


    public MultiChannelSmallVideoItemView(Context context) {
        super(context);
    }

    public MultiChannelSmallVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onHide() {
        BixinVideoContainer videoContainer = (BixinVideoContainer) this
                .findViewById(R.id.bixin_video_container);
        if (videoContainer != null) {
            // Resetting to 0 means that a later onVideoStart on this container schedules
            // stopVideoRunnable, the same as for a preloaded neighbour.
            videoContainer.setViewStatus(0);
            // A flag value of 1 pauses the video and anything else stops playback. A paused
            // container counts as not ready in the fragment's isContainerReady, so preloading of
            // its neighbour is postponed.
            if(RemoteConfigHelper.getInstance().getRemoteConfig().getIsMultiPlayerUseCache()==1) {
                videoContainer.pauseVideo();
            }else {
                videoContainer.stopPlayback();
            }
        }
        if (rightLayout != null) {
            rightLayout.dismissNoInterest();
        }
    }


}
