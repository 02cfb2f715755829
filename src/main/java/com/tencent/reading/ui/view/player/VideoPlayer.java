/*
 * Contract for the global player, which GlobalVideoPlayManager reaches through getPlayerController
 * on the scroll video holder view. It groups vid and definition queries, danmu control, playback
 * control with state queries, mute and full-screen handling, progress and report setup, and
 * listener registration. Several operations come in overlapping forms, such as start, resume and
 * resumePlayback, or getStatus, getPlayerStatus and getPlayState, and how they differ rests with
 * the implementation.
 */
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
     * The index-based lookups are deprecated; getVid2 covers the video now playing.
     */
    @Deprecated
    String getVidByIndex(int index);
    @Deprecated
    long getDurationByIndex(int index);

    /**
     * Takes the definition as a String, the same type that getDefinition returns.
     */
    void switchDefinition(String definition);
    /**
     * Tells the player the host page's state: 1 resumed, 2 paused. Same as setActivityState.
     */
    @Deprecated
    void switchDefinition(int activityState);
    String getDefinition();

    // 弹幕

    void setLiveCallback(DanmuReceiver danmuReceiver);
    void addOnDanmuReceiver(DanmuReceiver receiver);
    void showDanmu();
    void stopDanmu();
    void setDanmuEnabled(boolean enabled);

    /**
     * 清除播放器
     */
    void clearPlayer();

    // 播放控制

    void playVideo(String title, String definition, String videoUrl);

    void startPlaybackWithMeta(String videoId, boolean isCache, String playSrc, Item item, String channelId, long progress, int videoPlayType);
    /**
     * This variant also takes the pid as a String.
     */
    void startPlaybackWithExtra(String videoId, boolean isCache, String pid, String playSrc, Item item, String channelId, long progress, int videoPlayType);
    void setPlayItem(Item item, String channelId, boolean autoPlay);
    void playItem(Item item, String channelId, boolean autoPlay);
    /**
     * One overload takes only a start position; the other also takes a URL.
     */
    void open(long startPosition);
    void open(String url, long startPosition);
    void start();
    void pause();
    void stop();
    void release();
    void stopPlayback();
    void stopPlay();
    void destroy();
    void resetPlayer();
    void setLoop(boolean isLoop);
    boolean isLooping();
    void seekTo(long timeMs);
    void pausePlayback();
    void resumePlayback();
    void resume();
    void postPauseTask();
    void postResumeTask();
    boolean isPlayingNow();
    boolean isPlaying();
    boolean isPaused();
    boolean isStarted();
    boolean isStopped();
    boolean isPrepared();
    boolean isPreparing();
    void setAutoPlay(boolean isAutoPlay);
    boolean isAutoPlay();
    void setVolume(int volume);
    void setMuted(boolean isMuted);
    boolean isMuted();
    boolean isOutputMute();
    void setOutputMute(boolean mute);
    void applyMuteState(boolean isActive);
    void abandonAudioFocus();
    void playNext();
    boolean hasNext();
    void playPrevious();
    void setContinuousPlay(boolean continuousPlay);
    void setPreloading(boolean preloading);
    void setFullScreen(boolean isFull);
    boolean isFullScreen();
    void enterFullScreen();
    void exitFullScreen();
    long getPlayedTime();
    long getWatchRecordTime();
    void saveWatchRecord();
    boolean isCached();
    boolean isItemCached();
    /**
     * GlobalVideoPlayManager.playVideoItem goes from this interface through getPlayerView to the
     * cover to reset its play button.
     */
    AbsPlayerController getPlayerController();
    NewPlayerVideoView getPlayerView();
    NewPlayerVideoView getPlayerVideoView();
    long getProgress();
    long getDuration();
    /**
     * The status is a raw int; getCurrentPosition and getProgress are longs.
     */
    int getPlayerStatus();
    int getStatus();
    int getPlayState();
    long getCurrentPosition();
    Item getPlayingItem();
    void hideControls();
    boolean isDestroyed();
    void setPlayMode(int playMode);
    void setPlaybackMode(int playMode);
    void setOrientation(int playMode);
    /**
     * Going by the note on the int switchDefinition overload, 1 means the host page resumed and 2
     * that it paused.
     */
    void setActivityState(int state);
    void setReportParams(Item item, String channelId, boolean fromFeed);
    void setPlayerInfo(String pageSource, String subSource, String tabSource);
    void refreshUi();


    // 监听回调和事件

    /**
     * 添加播放事件回调
     * @param onPlayerEventListener
     */
    void addOnPlayerEventListener(VideoPlayManager.VideoPlayListener onPlayerEventListener);
    /**
     * Event and position listeners use types nested in VideoPlayManager, while the state,
     * progress, action and double-tap listeners use types nested in AbsPlayerController.
     */
    void setVideoPlayListener(VideoPlayManager.VideoPlayListener listener);
    void addOnPlayerStateListener(AbsPlayerController.ControllerStateListener listener);
    void addOnPlayerControlListener(AbsPlayerController.PlayProgressListener listener);
    void setProgressListener(AbsPlayerController.ProgressListener listener);
    void setOnControllerActionListener(AbsPlayerController.OnControllerActionListener listener);
    void setOnDoubleTapListener(AbsPlayerController.DoubleTapListener listener);

    /**
     * 添加尺寸监听
     */
    void addOnVideoSizeListener(VideoPlayManager.PositionListener positionListener);

}
