/*
 * Contract each list item holder implements so the multi-player list code can locate its video
 * container, read its index and player state, and start, stop, pause, reset or release its video.
 */
package com.tencent.reading.darkmode.view;

import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.reading.ui.view.ListVideoHolderView;

/**
 * listview 上的item必须继承的接口，所有需要添加筛选模式视频播放功能的holderView均需要继承该类并实现其中的方法
 */
public interface DarkItemView {
    boolean hasVideo();

    ViewGroup getContainerView();

    int getPlayerState();

    int getIndex();

    void stopVideo();

    void startVideo();

    void resetVideo();

    void setPaused(boolean isPause);

    void setCoverVisible(boolean isVisible);

    ListVideoHolderView getVideoHolderView();

    void releaseVideo();

    ListView getListView();

    void setVideoState(boolean isVisible, boolean isVideoShowing);
}
