/*
 * Host contract for video lists: it receives view action codes and data-set changes, supplies the
 * container pools for bixin and channel small-video players, and tells whether a touch falls in an
 * ad video's click area.
 */
package com.tencent.reading.bixin.video.common;

import android.view.MotionEvent;

import com.tencent.reading.bixin.multiplayer.MultiBixinVideoContainer;
import com.tencent.reading.darkmode.view.multiplayer.VideoContainerPool;
import com.tencent.reading.kkvideo.detail.small.multiplayer.MultiChannelSmallVideoContainer;

public interface VideoContainerProvider {

    void onViewActionClick(int actionCode);

    void onDataSetChanged();

    VideoContainerPool<MultiBixinVideoContainer> getMultiBixinVideoManager();

    VideoContainerPool<MultiChannelSmallVideoContainer> getMultiChannelVideoManager();

    boolean isAdVideoClickArea(MotionEvent event);
}
