package com.tencent.reading.ui.view.player;

import com.tencent.reading.live.danmu.DanmuReceiver;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;

import java.util.Map;

/**
 * 全局视频播放器的能力向外暴露
 */
public interface VideoPlayer {

    // Vid 相关

    Map<String, VideoFormatSize> getFormatSizes();
    /**
     * 获取正在播放的视频id
     */
    String getVid2();
    /**
     * The index-based lookups are deprecated. getVid2 and getDuration cover the current video.
     */
    @Deprecated
    String getVidByIndex(int index);
    @Deprecated
    long getDurationByIndex(int index);

    @Deprecated
    void switchDefinition(int format);

    // 弹幕

    void setLiveCallback(DanmuReceiver danmuReceiver);

    /**
     * 清除播放器
     */
    void clearPlayer();

    // 播放控制

    void playVideo(String videoUrl, String progress, String videoId);

    /**
     * The two start variants take channelId and item in opposite order, so check argument
     * positions at call sites.
     */
    void startPlaybackWithMeta(String videoId, boolean isCache, String playSrc, Item item, String channelId, long progress, int videoPlayType);
    /**
     * This variant also takes videoEntity as a String.
     */
    void startPlaybackWithExtra(String videoId, boolean isCache, String playSrc, String channelId, Item item, String videoEntity, long progress, int videoPlayType);
    void setPlayItem(Item item, String channelId, boolean autoPlay);
    void stopPlayback();
    void destroy();
    void resetPlayer();
    void setLoop(boolean isLoop);
    boolean isLooping();
    void seekTo(long timeMs);
    void pausePlayback();
    void resumePlayback();
    boolean isPlayingNow();
    void setAutoPlay(boolean isAutoPlay);
    boolean isAutoPlay();
    void setVolume(int volume);
    void setMuted(boolean isMuted);
    boolean isMuted();
    void playNext();
    boolean hasNext();
    void playPrevious();
    boolean hasPrevious();
    void setFullScreen(boolean isFull);
    boolean isFullScreen();
    void enterFullScreen();
    void exitFullScreen();
    /**
     * The stored position is keyed by qqVid, not by the item.
     */
    void setPlayPosition(String qqVid, long playPosition);
    long getPlayedTime();
    long getBufferedTime();
    AbsPlayerController getPlayerController();
    NewPlayerVideoView getPlayerView();
    long getProgress();
    long getDuration();
    /**
     * The status is a raw int, and getCurrentPosition is an int while getProgress is a long.
     */
    int getPlayerStatus();
    int getCurrentPosition();
    Item getPlayingItem();
    boolean areControlsShown();
    void showControls();
    void hideControls();
    boolean isDestroyed();
    void setPlayMode(int playMode);
    void refreshUi();


    // 监听回调和事件

    /**
     * 添加播放事件回调
     * @param onPlayerEventListener
     */
    void addOnPlayerEventListener(AbsPlayerController.OnPlayerEventListener onPlayerEventListener);
    void addOnPlayerStateListener(AbsPlayerController.OnPlayerStateListener onPlayerStateListener);
    void addOnPlayerControlListener(AbsPlayerController.OnPlayerControlListener onPlayerControlListener);
    /**
     * These two listener types are declared on VideoPlayManager, not on AbsPlayerController.
     */
    void addPlayListener(VideoPlayManager.PlayListener listener);

    /**
     * 添加尺寸监听
     */
    void addOnVideoSizeListener(VideoPlayManager.PositionListener positionListener);

}
