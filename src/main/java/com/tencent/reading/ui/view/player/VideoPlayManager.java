/*
 * Drives one legacy player instance through a small state machine held in playerState.
 * startPlaybackWithExtra describes a video (READY), open hands it to the player (PREPARING), the
 * player's onPrepared callback marks it PREPARED, and start, pause, stop and release move it on
 * from there. Player callbacks arrive through the listener interfaces this class implements, and
 * most are forwarded to the UI thread, where they update NewPlayerVideoView and the registered
 * VideoPlayListener. Around playback the class keeps the watch-position cache, audio focus and the
 * wake lock in step with play and pause. It also sends play, buffer, error and watch-time reports
 * built from counters such as playDuration and resumeTime. Instances come only from the static
 * createVideoPlayManager factories, which build the view and controller and make sure initSdk has
 * run.
 */
package com.tencent.reading.ui.view.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.tencent.TvkSdk;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.reading.beacon.BeaconReportUtil;
import com.tencent.reading.bixin.video.common.PlayTimeTracker;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.job.jobqueue.JobRunnable;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.model.KkWatchRecord;
import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.reading.kkvideo.player.WatchRecordCache;
import com.tencent.reading.kkvideo.request.DefinitionHelper;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.kkvideo.request.VideoTaskChecker;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.live.danmu.BaseDanmuController;
import com.tencent.reading.live.danmu.DanmuReceiver;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.promotion.redenvelope.RedTaskManager;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.rss.util.RssRefreshManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.HeadsetPlugReceiver;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskManager;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.VideoSdkCallback;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;
import com.tencent.thinker.framework.core.video.definition.DefinitionSettings;
import com.tencent.thinker.framework.core.video.legacy.LegacyVideoConfig;
import com.tencent.thinker.framework.core.video.legacy.LegacyVideoEvents;
import com.tencent.thinker.framework.core.video.legacy.LegacyVideoFactory;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;
import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.ProxyRetryInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoInfoData;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoUserInfo;
import com.tencent.thinker.framework.core.video.player.PlayerSdkInitializer;
import com.tencent.thinker.framework.core.video.player.ui.audio.AudioFocusHelper;
import com.tencent.thinker.framework.core.video.report.VideoReporter;
import com.tencent.thinker.framework.core.video.report.performance.PerformanceTracker;
import com.tencent.thinker.framework.core.video.stat.VideoPlaySpeedTracker;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器控制器。
 * 管理播放器的实例。
 */
public class VideoPlayManager implements HeadsetPlugReceiver.HeadsetPlugListener, VideoPlayer, LegacyVideoEvents.OnCompleteListener, LegacyVideoEvents.OnSeekCompleteListener, LegacyVideoEvents.OnVideoInfoListener, LegacyVideoEvents.OnPreparedListener, LegacyVideoEvents.OnInfoListener, LegacyVideoEvents.OnErrorListener, LegacyVideoEvents.OnPrepareStartListener, LegacyVideoEvents.OnPauseListener {
    /**
     * Item being played. startPlaybackWithExtra sets it, and reporting, watch records, mute state
     * and the thumb-player check all read it.
     */
    private Item item;

    /**
     * When true, loading is shown with showProgress instead of setLoading. switchDefinition sets
     * it; start and pause keep it only while the render surface is ready, and resetPlaybackState
     * clears it.
     */
    private boolean hideCoverWhenLoading = false;

    /**
     * Receivers added by addOnDanmuReceiver; each non-null one is also wrapped in a converter
     * registered on the player.
     */
    private ArrayList<DanmuReceiver> danmuList;
    /**
     * Wall-clock ms of the last real mediaPlayer.start(). pause and completion add now minus this
     * to playDuration.
     */
    private long resumeTime = 0L;
    /**
     * Wall-clock ms at which startReportRecord opened the current report record; also written into
     * that record as its start time.
     */
    private long reportStartTime = 0L;
    /**
     * Accumulated playing time in ms for the current clip. For example, start at 10000 and pause
     * at 25000 add 15000; it is zeroed after each duration report.
     */
    private long playDuration = 0L;
    /**
     * open passes the negation of this to videoInfo.setMiniWindow, so false marks the open as
     * mini-window.
     */
    private boolean notMiniWindow = true;
    /**
     * Start position handed to mediaPlayer.open; resetPlaybackState puts it back to 0.
     */
    private long startPosition = 0L;
    /**
     * Fixed at construction; also passed to the view and read by isTextureFixEnabled.
     */
    private boolean scrollable = false;
    private boolean danmuEnabled = false;
    /**
     * open sets this to true. The first real start after that begins a new report record, and
     * later starts (resumes) only update the existing record's time.
     */
    private boolean firstPlay = true;


    /**
     * Holds videoInfo.getFileSize() from onVideoInfoReady; getFileSize returns it for reports
     * whenever the thumb player is not used.
     */
    private long bufferedDuration;
    /**
     * Set by the url-based open so that start() is not rejected for having no videoInfo;
     * open(long) clears it.
     */
    private boolean pendingOpen = false;
    /**
     * Set by hideControls; onPrepared skips showReady while it is set and then clears it.
     * stopVideo and completion also clear it.
     */
    private boolean pendingStart;
    /**
     * Vid recorded by onPrepared when it starts playback itself; deferredShowTask updates the
     * buffering view only while this is empty or still matches the current vid.
     */
    private String preparedVid = "";
    /**
     * When true, stopVideo calls stopPreload instead of stop, and start leaves the controller's
     * mute state alone.
     */
    private boolean preloading = false;
    /**
     * Current definition key; it is looked up in formatSizes and reported with events.
     */
    private String definition = "";
    /**
     * Definition key to format size. It is filled from the item in startPlaybackWithExtra and
     * replaced by onVideoInfoReady; switchDefinition only accepts its keys.
     */
    private Map<String, VideoFormatSize> formatSizes;
    /**
     * Host activity state as set by setActivityState; start() stops playback instead of starting
     * when it is 2.
     */
    private int activityState;
    /**
     * True from reportPlayStart until reportPlayEnd, so the timed play event is ended at most once
     * per start.
     */
    private boolean reportFlag = false;
    /**
     * When nonzero, onPrepared, onError and stopVideo report the elapsed time since it as the
     * prepared time and reset it to 0, so only the first of them reports.
     */
    private long prepareStartTime = 0L;
    private VideoPlayListener videoListener;
    /**
     * Watch-time record opened by startReportRecord; reportPlayTime only fills it in when its vid
     * matches the clip being reported.
     */
    private RssRefreshManager.ReportRecord reportRecord;
    private String pageSource = "", subSource = "", tabSource = "";
    /**
     * Definition index passed in by the last startPlaybackWithExtra; playItem passes it back on,
     * and -1 means none was given.
     */
    private int definitionIndex = -1;

    /**
     * Acquired when playback really starts; released on pause, in resetPlaybackState and in
     * release. It stays null if createWakeLock failed, so every use checks for null.
     */
    protected PowerManager.WakeLock wakeLock;

    ///////////////////////////////////////
    // 以下是播放器相关
    //////////////////////////////////////
    private VideoUserInfo userInfo;
    /**
     * Created once in the constructor. Callbacks compare their player argument with this field and
     * ignore events from any other instance.
     */
    private LegacyVideoEvents mediaPlayer;
    private Context context;
    private NewPlayerVideoView videoView;
    private AbsPlayerController controller;
    protected AudioManager audioManager;
    private AudioFocusHelper playerOverlay;
    protected PowerManager powerManager;
    private PlayerVideoInfo videoInfo;
    /**
     * One of the TVK_PLAY_State values. Most public calls check it before touching the player, and
     * callbacks and stop paths advance it.
     */
    private int playerState = TVK_PLAY_State.NO_PLAY;
    /**
     * Set by start(), so a start requested while PREPARING runs again from onPrepared; pause and
     * resetPlaybackState clear it. isPlaying counts it as playing.
     */
    private boolean startWhenPrepared = false;

    /**
     * True from seekTo until onSeekComplete; while it is set, a buffering-start event does not
     * show the buffering UI.
     */
    private boolean seeking = false;
    /**
     * Process-wide flag for initSdk, read and written only inside that synchronized method.
     */
    private static boolean sInitialized;

    /**
     * 来电时暂停播放，挂断后恢复
     */
    private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        // Remembers whether a call paused playback, so the return to IDLE only resumes a pause
        // this receiver made itself, never one the user made.
        private boolean pausedByCall = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null
                    && "android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                // Ringing pauses only if the player is actually playing, which keeps a paused
                // video paused after the call ends.
                if ("RINGING".equals(intent.getExtras().getString("state"))) {
                    if (mediaPlayer.isPlaying()) {
                        pause();
                        pausedByCall = true;
                    }
                } else if ("IDLE".equals(intent.getExtras().getString("state")) && pausedByCall) {
                    pausedByCall = false;
                    start();
                }
            }
        }
    };

    /**
     * Synchronized on the class together with the static flag, so configuration runs once per
     * process no matter how many managers are created.
     */
    public static synchronized void initSdk() {
        if (sInitialized) {
            return;
        }

        PlayerSdkInitializer.INSTANCE.init(Application.getInstance());

        LegacyVideoConfig.setLogListener(TvkLogListener.getInstance());
        LegacyVideoConfig.setAppVersion(DeviceIdentity.getVersionName());
        LegacyVideoConfig.setBuildVersion(DeviceIdentity.getVersionCode());

        // The uin is passed only for a logged-in account; otherwise an empty string is sent.
        String uin = AccountManager.getInstance().getUserInfo().isAvailable() ? AccountManager.getInstance().getUserInfo().getUin() : "";
        LegacyVideoConfig.setAccountInfo(Application.getInstance(),
                "hJtqgxo/AnkvUqwk3qDurLId82nubABxwcuPdKoFEMmDbupQT68kZEQd4RuE/NZNwEc6RNf5oErkgZ6qjYyFzOaPqiZAPC1Deuft4B/ScKd9VhEEqsFc/JwexOLVRdpQG5UVpsKdje7Ct7XhBRzrtCDF15HsViiJ8nmJPnYpdhsaJlNojtrW0HFhFs4HP418mv7TOGZssWEPCL/kffKt1QEHJ1OAVHuj1dMcCyHvd3wU3xIBSk8IE8DYozlP9ChTv/1qjyXvCJYtlOYJGsTPJproViTpiLhDiKqyVR/STY1naFWE1h3rZ8lGRmoqsdFZMpoLqTxGWu37xNxmiTB8Iw==", uin);
        LegacyVideoConfig.setDebug(false);
        LegacyVideoConfig.setWxAppId("YOUR_WX_APP_ID");
        // Hardware decoding is blocked when VideoUtil lists this device; startPlaybackWithExtra
        // refreshes the same flag before each video.
        LegacyVideoConfig.setHwDecodeBlocked(VideoUtil.isInHardwareDecBlackList());
        LegacyVideoConfig.init(Application.getInstance());

        // Remote cache, net-speed and buffer settings are applied right after
        // LegacyVideoConfig.init.
        applyVideoPlayControl();

        // Routes the player's background work into the app's own executors: low-priority work goes
        // to TaskManager with priority 3, high-priority work with priority 1, and jobs go to
        // TaskExecutor wrapped in JobRunnable. A null runnable is dropped.
        LegacyVideoConfig.setThreadCallback(new LegacyVideoConfig.ThreadCallback() {
            @Override
            public void postLow(final Runnable runnable, String s) {
                if (runnable == null) {
                    return;
                }
                TaskManager.getInstance().submit(new NamedTask(s) {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                }, 3);
            }

            @Override
            public void postHigh(final Runnable runnable, String s) {
                if (runnable == null) {
                    return;
                }
                TaskManager.getInstance().submit(new NamedTask(s) {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                }, 1);
            }

            @Override
            public void postJob(Runnable runnable, int i) {
                if (runnable == null) {
                    return;
                }
                // The integer argument is not used; every job goes to TaskExecutor the same way.
                TaskExecutor.execute(new JobRunnable(runnable));
            }
        });

        // The flag is set after the configuration steps but before the callback registration
        // below.
        sInitialized = true;

        TvkSdk.register(new VideoSdkCallback());
    }

    /**
     * 拔出耳机时暂停，声音不会突然外放
     */
    @Override
    public void onHeadsetPlugChanged(boolean headsetPlugged) {
        // Only an unplug while playing (or while waiting to start after prepare) pauses. Plugging
        // headphones in never resumes playback.
        if (!headsetPlugged && isPlaying()) {
            pause();
        }
    }

    public boolean canOpen() {
        // True for a freshly described video (READY), or for a stopped or finished one whose
        // videoInfo is still held, so it can be reopened. After release, videoInfo is null and the
        // state is RELEASE, so this is false.
        return playerState == TVK_PLAY_State.READY ||
                (playerState == TVK_PLAY_State.COMPLETE && videoInfo != null);
    }

    private void fillUserInfo() {
        // Fills the existing userInfo from the current account, so userInfo must already be
        // created. A QQUserInfo goes into the uin field, a WXUserInfo's uin goes into the open-id
        // field, and any other or logged-out account leaves both empty with type OTHERS.
        UserInfo quserInfo = AccountManager.getInstance().getUserInfo();
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            if (quserInfo instanceof QQUserInfo) {
                userInfo.setUin(quserInfo.getUin());
                userInfo.setWx_openID("");
                userInfo.setLogintype(VideoUserInfo.LOGINTYPE.LOGIN_QQ);
            } else if (quserInfo instanceof WXUserInfo) {
                userInfo.setWx_openID(quserInfo.getUin());
                userInfo.setUin("");
                userInfo.setLogintype(VideoUserInfo.LOGINTYPE.LOGIN_WX);
            } else {
                userInfo.setWx_openID("");
                userInfo.setUin("");
                userInfo.setLogintype(VideoUserInfo.LOGINTYPE.OTHERS);
            }
        } else {
            userInfo.setWx_openID("");
            userInfo.setUin("");
            userInfo.setLogintype(VideoUserInfo.LOGINTYPE.OTHERS);
        }
    }

    @Override
    public void addOnPlayerControlListener(AbsPlayerController.PlayProgressListener listener) {
        // The field is copied to a local before the null check; the same pattern is used by the
        // other controller setters.
        AbsPlayerController controller = this.controller;
        if (controller != null) {
            controller.setPlayerProgressChangeListener(listener);
        }
    }

    @Override
    public void setOnDoubleTapListener(AbsPlayerController.DoubleTapListener listener) {
        AbsPlayerController controller = this.controller;
        if (controller != null) {
            controller.setOnDoubleTapListener(listener);
        }
    }

    @Override
    public void saveWatchRecord() {
        // -1 tells saveWatchRecordAt to store the player's current position.
        saveWatchRecordAt(-1);
    }

    @Override
    public void setOnControllerActionListener(AbsPlayerController.OnControllerActionListener controllerListener) {
        AbsPlayerController controller = this.controller;
        if (controller != null) {
            controller.setOnControllerActionListener(controllerListener);
        }
    }

    /**
     * 保存播放记录
     */
    public void saveWatchRecordAt(int nowposition) {
        // Stores a resume position for the playing item in WatchRecordCache. It only does so when
        // the item has video data and a vid and is not a real-time item. Any Exception or Error is
        // printed and swallowed, so saving never breaks the caller.
        Item playingItem = getPlayingItem();

        if (playingItem != null) {
            try {
                if (playingItem.getVideo_channel() != null && playingItem.getVideo_channel().getVideo() != null && !TextUtils.isEmpty(VideoItemHelper.getVid(playingItem)) && !RealTimeVideoData.isRealTime(playingItem)) {
                    KkWatchRecord record;
                    record = new KkWatchRecord();
                    record.setVid(playingItem.getVideo_channel().getVideo().getVid());
                    // These checks skip positions that are not worth keeping: a player only
                    // PREPARED, a COMPLETE player at 0, a finished thumb-player clip, or a READY
                    // player at 0. Such positions never overwrite an earlier record.
                    if (playerState == TVK_PLAY_State.PREPARED) {
                        return;
                    }
                    if (playerState == TVK_PLAY_State.COMPLETE && getCurrentPosition() == 0) {
                        return;
                    }
                    if (isPlaybackComplete()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(VideoItemHelper.getVid(playingItem))) {
                        if (getCurrentPosition() == 0 && playerState == TVK_PLAY_State.READY) {
                            return;
                        }
                        // A caller-given position wins. For example, saveWatchRecordAt(12000)
                        // stores 12000, while -1 stores getCurrentPosition().
                        if (nowposition > -1) {
                            record.setStrTime(nowposition);
                        } else {
                            record.setStrTime(getCurrentPosition());
                        }
                        WatchRecordCache.getInstance().addRecord(record);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        // Nothing to play: no described video and no pending url open.
        if (videoInfo == null && !pendingOpen) {
            return;
        }

        // State 2 from setActivityState means the host is paused, so the request becomes a full
        // stop.
        if (activityState == 2) {
            LogUploader.error(TAG, "activity is paused,video cant play");
            stop();
            return;
        }

        // Only PREPARING, PREPARED, PAUSE and PLAYING may start. Any other state (READY, COMPLETE,
        // ERROR and so on) is logged and stopped.
        if (playerState != TVK_PLAY_State.PREPARED && playerState != TVK_PLAY_State.PAUSE && playerState != TVK_PLAY_State.PREPARING && playerState != TVK_PLAY_State.PLAYING) {
            LogUploader.error(TAG, "mediaplayer start in illegal state: " + playerState);
            stop();
            return;
        }

        // In the background the call is ignored without stopping, so a later start can still
        // succeed.
        if (!AppLifecycleTracker.getInstance().isStarted()) {
            LogUploader.error(TAG, "mediaplayer start in background, ignore");
            return;
        }
        // Set before the branch below, so a PREPARING player that cannot start yet starts from
        // onPrepared.
        startWhenPrepared = true;
        final boolean surfaceReady = isSurfaceReady();
        // The lighter progress-only loading view is kept only when the render surface is ready.
        hideCoverWhenLoading = hideCoverWhenLoading && surfaceReady;
        LogUploader.info(TAG, new StringBuilder().append("start()  mMediaPlayerStatus = ").append(playerState).append(" mHideCoverWhenLoading = ").append(hideCoverWhenLoading).append(" surfaceReady = ").append(surfaceReady).append(" mStartWhenPrepared ").append(startWhenPrepared).append(" title = ").append(item != null ? item.getSource() : "").toString());

        // Really starts only when PREPARED, or when PAUSE with a ready surface. A paused player
        // without a surface, or a PREPARING one, falls to the loading branch below.
        if (playerState == TVK_PLAY_State.PREPARED || (playerState == TVK_PLAY_State.PAUSE && surfaceReady)) {
            playerState = TVK_PLAY_State.PLAYING;
            LogUploader.info(TAG, new StringBuilder().append("start() mediaplayer start title = ").append(item != null ? item.getSource() : "").toString());
            mediaPlayer.start();
            // Marks the start of a playing stretch; pause and completion measure playDuration from
            // here.
            resumeTime = System.currentTimeMillis();

            prepareDeferredShowTask();

            // The buffering view is refreshed 200 ms after the start rather than at once.
            Application.getInstance().runOnUIThreadDelay(deferredShowTask, 200L);
            hideCoverWhenLoading = false;
            // Audio focus is skipped for the daily timeline and the zhuanti_ channels when not
            // full screen, and for items muted in PlayerAudioState.
            if (!isDailyTimeline() && !isTabSourceZhuanti() && !PlayerAudioState.isMutedForItem(getPlayingItem())) {
                requestAudioFocus();
            }

            if (videoListener != null) {
                videoListener.onVideoStart();
            }

            // Jumps to the saved position when it differs from the current one by more than 200
            // ms. For example, a record of 30000 at position 0 seeks to 30000, while a record of
            // 30000 at position 29900 does not seek.
            if (getWatchRecordTime() > 0 && Math.abs(getWatchRecordTime() - getCurrentPosition()) > 200) {
                seekTo((int) getWatchRecordTime());
            }

            if (controller != null) {
                // While preloading, the controller's mute state is left untouched.
                if (!preloading) {
                    controller.setMuteState(PlayerAudioState.isMutedForItem(getPlayingItem()), 0);
                }
                // The first start after open resets the seek bar and opens a new report record;
                // later starts are resumes and only update the record's time with -1.
                if (firstPlay) {
                    firstPlay = false;

                    controller.setSeekBarProgress(0L);
                    beginReport();
                } else {
                    RssRefreshManager.getInstance().updateTime(reportRecord, -1L);
                }

            }
            // Keeps the screen on while playing; a lock already held is not acquired twice.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // A non-muted video stops any audio that VideoPlayerManager is playing.
            stopMusicIfVideoPlays();
        } else {
            // Shows loading only when the player is not already really playing;
            // hideCoverWhenLoading picks the progress-only view over full loading.
            if (playerState != TVK_PLAY_State.PLAYING || !mediaPlayer.isPlaying()) {
                if (!hideCoverWhenLoading) {
                    LogUploader.info(TAG, "start setLoading");
                    videoView.setLoading();
                } else {
                    LogUploader.info(TAG, "start showProgress");
                    videoView.showProgress();
                }
            }
        }
    }

    private Runnable deferredShowTask;

    /**
     * 预处理 展示 处理任务
     */
    private void prepareDeferredShowTask() {
        // Created once and then reused, so release can cancel the same instance that start posted.
        if (deferredShowTask == null) {
            deferredShowTask = new Runnable() {
                @Override
                public void run() {
                    // Applies the buffering flag unless onPrepared recorded a different vid than
                    // the current one, and clears the recorded vid once used.
                    if (TextUtils.isEmpty(preparedVid) || videoInfo == null || TextUtils.equals(preparedVid, videoInfo.getVid())) {
                        preparedVid = "";
                        videoView.setBuffering(buffering);
                    }
                }
            };
        }
    }

    private void beginReport() {
        startReportRecord();
    }

    private void startReportRecord() {
        // Opens a fresh watch-time record for the item; it needs videoInfo to be set whenever item
        // is not null. The algo comes from the item's KkItemInfo when present, otherwise from its
        // video-common field.
        reportStartTime = System.currentTimeMillis();
        playDuration = 0;
        if (item != null) {
            RssRefreshManager.ReportInfo info = new RssRefreshManager.ReportInfo.Builder()
                    .setId(item.getId())
                    .setVid(videoInfo.getVid())
                    .setChannelId(channelId)
                    .setArticleType(item.getArticletype())
                    .setStartTime("" + reportStartTime)
                    .setTitle("")
                    .setDuration(0L)
                    .setPosition(-1L)
                    .setAlgo(item.getKkItemInfo() != null ? item.getKkItemInfo().getAlgo() : item.getVideoCommon())
                    .build();
            reportRecord = new RssRefreshManager.ReportRecord(info);
            RealTimeVideoData.startRecord(reportRecord, item);
        } else {
            // With no item, any existing record keeps its object but gets an empty info.
            if (reportRecord != null) {
                reportRecord.info = new RssRefreshManager.ReportInfo.Builder().build();
            }
        }
    }

    /**
     * 视频处于活动的状态
     *
     * @return
     */
    public boolean isActive() {
        // Counts PAUSE as active as well as PLAYING, so buffering end shows the playing UI for
        // both.
        return playerState == TVK_PLAY_State.PAUSE || playerState == TVK_PLAY_State.PLAYING;
    }

    public static long sInitTime;
    private boolean buffering = false;
    private boolean isLive = false;
    private static final String TAG = "VideoPlayManager";

    private void initAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    protected static void applyVideoPlayControl() {
        // With no remote control object, a default VideoPlayControl supplies the cache, net-speed
        // and buffer settings.
        VideoPlayControl control = RemoteConfigHelper.getInstance().getRemoteConfig().getVideoPlayControl();
        if (control == null) {
            control = new VideoPlayControl();
        }

        LegacyVideoConfig.setCgiCache(control.isEnableCgiCache(), control.cgiCacheTime);
        LegacyVideoConfig.setNetSpeed(control.netSpeed);
        LegacyVideoConfig.setBufferTime(control.bufferTime);
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // Pause is accepted only in PREPARING, PLAYING, PAUSE or PREPARED; other states return
        // without saving a watch record.
        if (playerState != TVK_PLAY_State.PREPARING && playerState != TVK_PLAY_State.PLAYING && playerState != TVK_PLAY_State.PAUSE && playerState != TVK_PLAY_State.PREPARED) {
            return;
        }

        // Cancels a pending start, so onPrepared will not start playback after this.
        startWhenPrepared = false;

        final boolean surfaceReady = isSurfaceReady();
        hideCoverWhenLoading = hideCoverWhenLoading && surfaceReady;

        // Only a PLAYING player with a ready surface really pauses. PREPARING, or any state
        // without a surface, only shows loading, and its state is left unchanged.
        if (playerState != TVK_PLAY_State.PREPARING && surfaceReady) {
            if (playerState == TVK_PLAY_State.PLAYING) {
                mediaPlayer.pause();
                // Adds the stretch since the last start. For example, resumeTime 10000 and now
                // 25000 add 15000 ms.
                playDuration += System.currentTimeMillis() - resumeTime;
                RssRefreshManager.getInstance().updateTime(reportRecord, System.currentTimeMillis());

                videoView.showPausedState();
                playerState = TVK_PLAY_State.PAUSE;

                if (videoListener != null) {
                    videoListener.onVideoPause();
                }

                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                abandonAudioFocus();
            }
        } else {
            if (hideCoverWhenLoading) {
                videoView.showProgress();
            } else {
                videoView.setLoading();
            }
        }

        // Runs for every accepted call, including the loading-only case.
        saveWatchRecord();
    }

    /**
     * Asks the current render view whether its surface exists. It knows two render view types; any
     * other view, a missing view, or an exception gives false.
     */
    private boolean isSurfaceReady() {
        try {
            if (videoView != null && videoView.getCurrentVideoView() != null) {
                View view = videoView.getCurrentVideoView().getRenderView();
                if (view instanceof IVideoViewBase) {
                    IVideoViewBase renderView = (IVideoViewBase) view;
                    return renderView.isSurfaceReady();
                } else if (view instanceof RenderView) {
                    return ((RenderView) view).isSurfaceReady();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void stop() {
        stopVideo(true, false);
    }

    /**
     * 重置性能统计，解除播放器与视图的绑定
     */
    public void resetPlayer() {
        // Clears performance counters and detaches the player from its view. The render view is
        // also released on devices that DeviceUtils lists.
        performanceTracker.reset();
        if (mediaPlayer != null) {
            mediaPlayer.detachView();
        }

        // The render view itself is released only on devices where
        // `DeviceUtils.shouldReleaseRenderView` is true. Elsewhere it is just detached.
        if (DeviceUtils.shouldReleaseRenderView() && getPlayerView() != null && getPlayerView().getCurrentVideoView() != null) {
            getPlayerView().getCurrentVideoView().release();
        }
    }

    @Override
    public void abandonAudioFocus() {
        AudioFocusHelper overlay = playerOverlay;
        if (overlay != null) {
            overlay.abandonFocus();
        }
    }

    /**
     * 停止播放
     */
    private void stopVideo(boolean needReset, boolean isPlayComplete) {
        // ERROR, RELEASE and NO_PLAY have nothing to stop. From ERROR, with a listener set, the
        // state becomes COMPLETE and the listener gets onVideoStop(-1), the ERROR value.
        if (playerState == TVK_PLAY_State.ERROR || playerState == TVK_PLAY_State.RELEASE || playerState == TVK_PLAY_State.NO_PLAY) {
            LogUploader.error(TAG, "mediaplayer stop in illegalstate: " + playerState);
            if (playerState == TVK_PLAY_State.ERROR && videoListener != null) {
                playerState = TVK_PLAY_State.COMPLETE;
                videoListener.onVideoStop(TVK_PLAY_State.ERROR);
            }
            return;
        }
        // A COMPLETE player returns here, so stopping twice does nothing the second time.
        if (playerState == TVK_PLAY_State.COMPLETE) {
            return;
        }

        // The progress report, the progress callback, the watch record and the played time below
        // are all read before mediaPlayer.stop() further down.
        reportPlayStop();

        if (progressCallback != null) {
            progressCallback.onVideoProgress(videoInfo != null ? videoInfo.getVid() : "", getCurrentPosition());
        }
        pendingStart = false;
        buffering = false;
        // Drops a pending paused-state UI task so it cannot fire after the stop.
        cancelPauseTask();

        saveWatchRecord();
        reportPlayEnd();
        if (item != null) {
            // Unless the stop is for a finished clip, the accumulated playDuration is replaced by
            // the player's own played time before it is reported.
            if (!isPlayComplete) {
                playDuration = getPlayedTime();
            }
            long duration = playDuration;
            reportPlayTime(duration, videoInfo != null ? videoInfo.getVid() : "");
            playDuration = 0;
        }

        playDuration = 0;

        // A preloading player is ended with stopPreload; otherwise a normal stop is used.
        if (preloading) {
            LogUploader.error(TAG, new StringBuilder().append("stopPreload title = ").append(item != null ? item.getTitle() : "").toString());
            mediaPlayer.stopPreload();
        } else {
            mediaPlayer.stop();
        }
        playerState = TVK_PLAY_State.COMPLETE;
        videoView.resetVideoState();
        abandonAudioFocus();

        // With needReset, loading flags are cleared and the listener hears onVideoStop(0). Callers
        // that pass false handle the reset and the listener themselves.
        if (needReset) {
            resetPlaybackState();

            if (videoListener != null) {
                videoListener.onVideoStop(0);
            }
        }

        if (prepareStartTime != 0) {
            long ms = System.currentTimeMillis() - prepareStartTime;
            prepareStartTime = 0;

            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("boss_video_prepared_time", "" + ms);
            reportEvent("boss_video_prepared", properties);
        }

        // Performance counters and the view binding are reset at the end of every real stop.
        resetPlayer();
        clearPlayerState();
    }


    /**
     * 获取视频总时长，直播返回0
     */
    @Override
    public long getDuration() {
        // Live streams report 0, so callers treat them as having no duration.
        if (mediaPlayer != null && !isLive) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前播放的位置
     */
    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Only the thumb player can be judged finished here: COMPLETE, READY, or a position at or past
     * a positive duration. Other players always give false.
     */
    private boolean isPlaybackComplete() {
        if (mediaPlayer != null) {
            long position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();

            if (isThumbPlayer()) {
                if (playerState == TVK_PLAY_State.COMPLETE || playerState == TVK_PLAY_State.READY ||
                        (duration > 0 && position >= duration)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置播放的进度
     *
     * @param pos 要播放的进度
     */
    @Override
    public void seekTo(long pos) {
        // Seeks requested while the app is in the background are ignored.
        if (!AppLifecycleTracker.getInstance().isStarted()) {
            LogUploader.debug(TAG, "seekTo pos:" + pos + " background, ignore");
            return;
        }

        if (mediaPlayer != null) {
            // A target at or past a known duration ends the clip instead. For example, duration
            // 60000 and pos 60000 stop the player, report progress, and run the completion path.
            if (mediaPlayer.getDuration() > 0 && pos >= mediaPlayer.getDuration()) {
                long playedTime = getPlayedTime();
                long duration = mediaPlayer.getDuration();
                mediaPlayer.stop();
                reportSeek(playedTime, duration);
                handlePlayerComplete(mediaPlayer, videoInfo);
            } else {
                // Negative targets are clamped to 0, so pos -5 seeks to 0.
                if (pos < 0) {
                    pos = 0;
                }

                LogUploader.debug(TAG, new StringBuilder().append("lhwlhw seekTo pos = ").append(pos).append(" title = ").append(item != null ? item.getTitle() : "").toString());
                // Set before seeking so buffering during the seek does not show the buffering UI;
                // onSeekComplete clears it.
                seeking = true;
                mediaPlayer.seekTo(pos);
                // The watch record is saved right after the seek is requested.
                saveWatchRecord();
            }
        }
    }

    public int getVideoWidth() {
        // Any exception from the player gives 0, the same as having no player.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getVideoWidth();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public NewPlayerVideoView getPlayerView() {
        return videoView;
    }

    private String sourceTag;
    private String channelTag;

    public String getSourceTag() {
        // Never returns null; a missing tag comes back as "".
        if (sourceTag == null) {
            return "";
        }
        return sourceTag;
    }

    @Override
    public Item getPlayingItem() {
        return item;
    }

    public String getChannelTag() {
        return channelTag;
    }


    /**
     * 设置要播放的视频
     *
     * @param fcid           要播放的vid
     * @param isLive         是否直播
     * @param newsSourceTag  视频的来源
     * @param newsItem       视频所在的newsItem
     * @param channelTag     newsItem所在的频道
     * @param startPosition  开始播放的时间
     * @param definitionType 清晰度的索引
     */
    @Override
    public void startPlaybackWithMeta(String fcid, boolean isLive, String newsSourceTag, Item newsItem, String channelTag, long startPosition, int definitionType) {

        // Same as startPlaybackWithExtra with no cid.
        startPlaybackWithExtra(fcid, isLive, null, newsSourceTag, newsItem, channelTag, startPosition, definitionType);
    }

    /**
     * 设置要播放的视频
     *
     * @param fcid           要播放的vid
     * @param isLive         是否直播
     * @param cid            播放的pid
     * @param newsSourceTag  视频的来源
     * @param newsItem       视频所在的newsItem
     * @param channelTag     newsItem所在的频道
     * @param startPosition  开始播放的时间
     * @param definitionType 清晰度的索引
     */
    @Override
    public void startPlaybackWithExtra(String fcid, boolean isLive, String cid, String newsSourceTag, Item newsItem, String channelTag, long startPosition, int definitionType) {
        // An empty vid only moves the state to ERROR; the previous item, view and videoInfo are
        // left as they were.
        if (!StringUtils.isEmpty(fcid)) {
            LegacyVideoConfig.setHwDecodeBlocked(VideoUtil.isInHardwareDecBlackList());

            // A video that is preparing, playing, paused or prepared is stopped first, without the
            // reset or listener callback.
            if (playerState != TVK_PLAY_State.NO_PLAY && playerState != TVK_PLAY_State.READY && playerState != TVK_PLAY_State.COMPLETE) {
                stopVideo(false, false);
            }

            this.sourceTag = newsSourceTag;
            this.item = newsItem;
            this.channelTag = channelTag;
            this.definitionIndex = definitionType;

            // Page, sub and tab sources are cleared for every new video, so setPlayerInfo has to
            // be called after this.
            setPlayerInfo("", "", "");

            if (videoView != null) {
                try {
                    // A missing video channel or video throws here; the exception is caught and
                    // the orientation flag is left unchanged.
                    boolean isVerticalVideo = newsItem.getVideo_channel().getVideo().isVertical();
                    videoView.setIsVerticalVideo(isVerticalVideo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoView.resetLayout();
            }

            // A new VideoUserInfo is built for every video, with the current account's cookie, and
            // then filled by fillUserInfo.
            userInfo = new VideoUserInfo();
            userInfo.setLoginCookie(AccountManager.getInstance().getUserInfo().createCookieStr());
            fillUserInfo();

            // The item's default definition is selected in the view by its index in the format
            // list. If it is not in the list, indexOf gives -1 and index 0 is used.
            this.definition = DefinitionHelper.getDefaultDefinition(newsItem);
            this.formatSizes = DefinitionHelper.getFormatSizes(newsItem);
            if (formatSizes != null) {
                ArrayList<String> definitionList = DefinitionHelper.getDefinitionList(formatSizes);
                setDefinition(Math.max(0, definitionList.indexOf(this.definition)), definitionList);
            }

            videoInfo = new PlayerVideoInfo();

            hideCoverWhenLoading = false;

            this.isLive = isLive;
            // Play type 1 is used for live and 2 for everything else.
            if (this.isLive) {
                videoInfo.setPlayType(1);
            } else {
                videoInfo.setPlayType(2);
            }

            videoInfo.setVid(fcid);
            // The vid is stored as both vid and cid, and the cid argument goes into the pid.
            videoInfo.setCid(fcid);
            videoInfo.setPid(cid);
            // Thumb or tvk is chosen only for the log lines below.
            String player = VideoPlayPolicy.getInstance().canPlayItem(newsItem) ? "thumb" : "tvk";
            // Only items that use the video-info service get a direct url, definition and retry
            // info here.
            if (VideoPlayPolicy.getInstance().isUseVideoInfoService(newsItem)) {
                applyDefinition(this.definition);

                LogUploader.debug(TAG, new StringBuilder().append(" cdn id:").append(newsItem != null ? newsItem.getId() : "").append(" title = ").append(newsItem != null ? newsItem.getTitle() : "").append(" player:").append(player).toString());

            } else {
                LogUploader.debug(TAG, new StringBuilder().append(" tvk id:").append(newsItem != null ? newsItem.getId() : "").append(" title = ").append(newsItem != null ? newsItem.getTitle() : "").append(" player:").append(player).toString());
            }

            // READY is what canOpen accepts, so open() may follow.
            playerState = TVK_PLAY_State.READY;
        } else {
            playerState = TVK_PLAY_State.ERROR;
        }
    }

    private void applyDefinition(String definition) {
        // In debug builds, the thumb player refuses an empty or "auto" definition by throwing.
        if (DisplayUtils.isDebug() && isThumbPlayer() && (TextUtils.isEmpty(definition) || "auto".equals(definition))) {
            throw new RuntimeException("useThumbPlayer, but definition is:" + definition);
        }

        // The url comes from the format map for this definition first, then from the item by
        // definition when the map gives none.
        String url = VideoItemHelper.getUrl(formatSizes != null ? formatSizes.get(definition) : null);
        if (TextUtils.isEmpty(url)) {
            url = VideoItemHelper.getUrlByDefinition(item, definition);
        }
        videoInfo.setUrl(url);
        videoInfo.setCurrentDefinition(definition);
        ProxyRetryInfo retryInfo = buildRetryInfo(definition, item);
        videoInfo.setRetryInfo(retryInfo);
    }

    public static ProxyRetryInfo buildRetryInfo(String definition, Item item1) {
        // Builds the proxy retry info from the item's format size for the definition, its source
        // name and its id; the item must not be null.
        VideoFormatSize formatSize = VideoItemHelper.getFormatSize(definition, item1);
        String sourceName = VideoItemHelper.getSourceName(item1);
        ProxyRetryInfo retryInfo = new ProxyRetryInfo(formatSize, sourceName, item1.getId());
        return retryInfo;
    }

    /**
     * 查询播放的记录
     *
     * @param newsItem 要查询的媒体item
     * @return 媒体资源的播放记录
     */
    public long queryWatchRecordTime(Item newsItem) {
        // Looks up the saved position by vid with an empty first key. A missing record, or one at
        // 0 or below, gives 0, and exceptions and errors give 0 as well.
        long playPos = 0;
        try {
            if (newsItem != null && newsItem.getVideo_channel() != null && newsItem.getVideo_channel().getVideo() != null) {
                KkWatchRecord record = WatchRecordCache.getInstance().getRecord("", newsItem.getVideo_channel().getVideo().getVid());
                if (record != null && record.strTime > 0) {
                    playPos = record.getStrTime();
                    return playPos;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return 0L;
    }

    @Override
    public long getWatchRecordTime() {
        return queryWatchRecordTime(getPlayingItem());
    }

    /**
     * 打开视频，从指定位置开始播放
     *
     * @param startPosition 开始播放的位置，为0时使用播放记录
     */
    @Override
    public void open(final long startPosition) {
        // Without described video info there is nothing to open.
        if (videoInfo == null) {
            return;
        }
        pendingOpen = false;
        LegacyVideoConfig.setDebug(false);

        // A valid start puts firstPlay back to true, so the next real start opens a new report
        // record.
        if (canOpen()) {
            firstPlay = true;

            long startPos = startPosition;
            // 0 means resume from the watch record. For example, open(0) with a saved 45000 opens
            // at 45000, while open(5000) opens at 5000.
            if (startPos == 0) {
                startPos = getWatchRecordTime();
            }
            // A negative start on a live stream is clamped to 0.
            if (startPos < 0 && isLive) {
                startPos = 0;
            }

            // Starts the timed play event and registers this manager's callbacks before the state
            // changes and the player is opened.
            reportPlayStart();
            registerPlayerCallbacks();

            this.startPosition = startPos;
            LogUploader.debug(TAG, new StringBuilder().append("lhwlhw open mStartPos = ").append(this.startPosition).append(" title = ").append(item != null ? item.getTitle() : "").toString());

            // PREPARING before mediaPlayer.open lets onPrepareStart and onPrepared find the
            // expected state, and lets start() wait for preparation.
            playerState = TVK_PLAY_State.PREPARING;

            if (videoInfo != null) {
                reportPlayInit();
                // Report data and the omgid map travel with videoInfo into the player.
                videoInfo.setReportExtraInfo(VideoUtil.buildReportInfoJson(item, fromFeed, resolveChannelId(KkVideoManager.getCurrentChannel()), pageSource, subSource, tabSource));
                videoInfo.setReportInfoMap(buildReportMap());
                videoInfo.setMiniWindow(!notMiniWindow);

                // "-" is the placeholder setReportParams uses for a missing id, and such ids are
                // left out of the ad request.
                if (!"-".equals(channelId)) {
                    videoInfo.addAdRequestParamMap("channelId", channelId);
                }
                if (!"-".equals(specialId)) {
                    videoInfo.addAdRequestParamMap("specialId", specialId);
                }
                if (!"-".equals(newsId)) {
                    videoInfo.addAdRequestParamMap("articleId", newsId);
                }

                // Real-time items keep the last frame on screen.
                if (RealTimeVideoData.isRealTime(item)) {
                    videoInfo.setConfigMap("keep_last_frame", "true");
                }

                if (danmuEnabled) {
                    try {
                        mediaPlayer.enableDanmu();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                mediaPlayer.addListener((LegacyVideoEvents.OnSeekCompleteListener) this);
                // The cache state is read before opening, so isCached and the report describe the
                // file at open time.
                videoCached = VideoPreloadManager.getInstance().isCached(videoInfo, definition);
                KkVideoReporter.report(item, VideoPreloadManager.getInstance().getCachePath(videoInfo, definition), videoCached, context, channelId);
                // Opens with the chosen definition and start position, then passes the formats and
                // attaches the render view once loading is shown.
                mediaPlayer.open(context, userInfo, videoInfo, definition, this.startPosition);
                mediaPlayer.setFormatSizes(DefinitionHelper.convertFormats(formatSizes));

                videoView.startLoading(hideCoverWhenLoading, false);
                attachRenderView();
            }
        } else if (!isPlaying() && !isPaused()) {
            // 播放地址无效
            resetPlaybackState();
            // Here canOpen was false and nothing is playing or paused, for example after an empty
            // vid. The state is reset to COMPLETE and the listener hears onVideoStop(666).
            if (videoListener != null) {
                videoListener.onVideoStop(666);
            }
        }
    }



    /**
     * 已经deprecated。
     * 直接播放url，不经过videoInfo，没有记录之前的播放位置
     */
    @Override
    @Deprecated
    public void open(final String url, final long StartPos) {
        // Any video other than NO_PLAY is stopped and loading is shown before the new url is used.
        if (playerState != TVK_PLAY_State.NO_PLAY) {
            stopVideo(false, false);
            videoView.setLoading();
        }
        // Set even for an empty url, so start() is not blocked by the missing videoInfo.
        pendingOpen = true;
        if (!StringUtils.isEmpty(url)) {
            long startPos = StartPos;
            // A negative start on a live stream is clamped to 0.
            if (startPos < 0 && isLive) {
                startPos = 0;
            }

            reportPlayStart();
            registerPlayerCallbacks();

            // PREPARING is set at once, but the player is opened later on the UI thread.
            playerState = TVK_PLAY_State.PREPARING;
            final long finalStartPos = startPos;

            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // With no view, the player is not opened, and the state stays PREPARING.
                    if (videoView != null) {
                        videoView.startLoading(hideCoverWhenLoading, false);
                        attachRenderView();
                        mediaPlayer.open(context, url, finalStartPos);
                    }
                }
            });
        }
    }

    private void attachRenderView() {
        // Hands the view's current render group to the player as its drawing target.
        RenderViewGroup renderViewGroup = videoView.getCurrentVideoView();
        mediaPlayer.setRenderView(renderViewGroup);
    }

    private void registerPlayerCallbacks() {
        // Registers this manager for every player event it handles, plus speed statistics,
        // download errors and headset changes. Every open calls this again.
        mediaPlayer.addListener((LegacyVideoEvents.OnErrorListener) this);
        mediaPlayer.addListener((LegacyVideoEvents.OnCompleteListener) this);
        mediaPlayer.addListener((LegacyVideoEvents.OnVideoInfoListener) this);
        mediaPlayer.addListener((LegacyVideoEvents.OnPreparedListener) this);
        mediaPlayer.addListener((LegacyVideoEvents.OnPrepareStartListener) this);
        mediaPlayer.addListener((LegacyVideoEvents.OnPauseListener) this);
        mediaPlayer.addListener((LegacyVideoEvents.OnInfoListener) this);
        mediaPlayer.addListener((LegacyVideoEvents.OnSeekCompleteListener) this);
        mediaPlayer.addListener(new LegacyVideoEvents.PlayStatListener() {
            @Override
            public void onStatChanged(int stat, boolean flag) {
                // Speed statistics are reported under the current vid, and only while video info
                // exists.
                if (videoInfo == null) {
                    return;
                }
                VideoPlaySpeedTracker.getInstance().report(videoInfo.getVid(), stat);
            }
        });
        mediaPlayer.addListener(new TVK_IMediaPlayer.OnDownloadCallbackListener() {
            @Override
            public void OnDownloadCallback(String info) {
                if (TextUtils.isEmpty(info)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // Only download callbacks with callBackType 4 for non-preload downloads are
                    // reported. The error detail code is sent both as the error type and as the
                    // position argument.
                    if (jsonObject.optInt("isPreLoad") != 0 || jsonObject.optInt("callBackType") != 4) {
                        return;
                    }

                    String url = jsonObject.optString("httpURL");
                    int code = jsonObject.optInt("errorDetailCode");

                    reportError(code, "download video error", code, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Lets onHeadsetPlugChanged pause playback on unplug; release removes this listener.
        HeadsetPlugReceiver.getInstance().addListener(this);
    }

    /**
     * 设置当前播放的视频的监听器
     */
    @Override
    public void setVideoPlayListener(VideoPlayListener playListener) {
        // The listener is also handed to the view, and videoView is never null after construction.
        this.videoListener = playListener;
        videoView.setViewListener(playListener);
    }


    @Override
    public void addOnVideoSizeListener(PositionListener listener) {
        this.positionListener = listener;
    }

    public void onSwipeUp(float distance) {
        // Resets the controller's scroll first, then forwards the distance to its vertical scroll
        // view when there is one.
        if (getPlayerController() != null) {
            getPlayerController().resetScroll();
        }
        if (getPlayerController() != null && getPlayerController().getVerticalScrollView() != null) {
            getPlayerController().getVerticalScrollView().onScrollUp(distance);
        }
    }

    public void onSwipeDown(float distance) {
        if (getPlayerController() != null) {
            getPlayerController().resetScroll();
        }
        if (getPlayerController() != null && getPlayerController().getVerticalScrollView() != null) {
            getPlayerController().getVerticalScrollView().onScrollDown(distance);
        }
    }

    /**
     * 获取当前媒体音量
     */
    public int getCurrentVolume() {
        // Reads the music stream volume; no audio manager, or a NullPointerException, gives 0.
        if (audioManager != null) {
            try {
                return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (NullPointerException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // The pending buffering-view task is cancelled first so it cannot touch the view after
        // release.
        if (deferredShowTask != null) {
            Application.getInstance().cancelRunnableOnUIThread(deferredShowTask);
        }
        if (playerState != TVK_PLAY_State.RELEASE) {
            // Anything not already stopped or failed is stopped with reset before the player is
            // released.
            if (playerState != TVK_PLAY_State.COMPLETE && playerState != TVK_PLAY_State.ERROR) {
                stopVideo(true, false);
            }
            // Passes null for the seek-complete listener before releasing the player.
            mediaPlayer.addListener((LegacyVideoEvents.OnSeekCompleteListener) null);
            mediaPlayer.release();
            videoView.releaseView();

            HeadsetPlugReceiver.getInstance().removeListener(this);

            // Abandons audio focus and drops the helper, so a later requestAudioFocus would create
            // a new one.
            if (playerOverlay != null) {
                playerOverlay.abandonFocus();
                playerOverlay = null;
            }
            cancelPauseTask();

            // The wake lock is released if held and then dropped with the power manager. With
            // videoInfo and userInfo null, canOpen stays false.
            powerManager = null;
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;

            videoInfo = null;
            userInfo = null;

            reportRecord = null;

            positionListener = null;
            // RELEASE makes later release calls skip this block, and isDestroyed returns true.
            playerState = TVK_PLAY_State.RELEASE;
        }
        clearPlayerState();
    }

    private void handleCompletion() {
        // Adds the final playing stretch and reports the total before the listener is told the
        // clip is complete.
        if (item != null) {
            playDuration += System.currentTimeMillis() - resumeTime;
            reportPlayTime(playDuration, VideoItemHelper.getVid(item));
            playDuration = 0;
        }
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }

        refreshFollowController();
    }

    /**
     * 关注TAB视频播放完成以后，收起分享
     */
    private void refreshFollowController() {
        // Only on the tab whose type is "follow", and only for a CVideoViewController, the share
        // view is dismissed on the UI thread.
        if ("follow".equals(NavigateManager.getCurrentTabType())) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    AbsPlayerController controller = getPlayerController();
                    if (controller != null && controller instanceof CVideoViewController) {
                        ((CVideoViewController) controller).dismissShare();
                    }
                }
            });
        }
    }

    /**
     * Ends a clip that has already completed while auto-play is off. The state is already
     * COMPLETE here, so `stopVideo` would return at its guard.
     */
    private void stopCompletedVideo() {
        // Reports playDuration as it stands (the caller has already added the last stretch), then
        // stops the player and resets view, focus and binding while the state stays COMPLETE.
        reportPlayTime(playDuration, videoInfo != null ? videoInfo.getVid() : "");
        playDuration = 0;
        mediaPlayer.stop();
        videoView.resetVideoState();
        abandonAudioFocus();
        if (videoListener != null) {
            videoListener.onVideoStop(0);
        }
        resetPlayer();
    }

    /**
     * 播放完成的处理，如果是当前的播放器，根据自动播放设置决定是否继续
     */
    private void handlePlayerComplete(LegacyVideoEvents mediaPlayer, PlayerVideoInfo videoInfo) {
        // COMPLETE is set for any player that reports completion, but the rest only runs when it
        // is this manager's player.
        playerState = TVK_PLAY_State.COMPLETE;
        if (mediaPlayer == this.mediaPlayer) {
            pendingStart = false;

            try {
                // The watch record is removed, so the next open of this vid starts from 0.
                // Failures are printed and ignored.
                WatchRecordCache.getInstance().removeRecord(VideoItemHelper.getVid(item));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }

            if (progressCallback != null) {
                // Unlike stopVideo, the progress callback gets the ms since reportPlayStart, not
                // the player position.
                progressCallback.onVideoProgress(videoInfo != null ? videoInfo.getVid() : "", System.currentTimeMillis() - playStartTime);
            }
            reportPlayEnd();

            cancelPauseTask();

            // The rest runs on the UI thread. resetPlaybackState first returns the state to
            // COMPLETE and releases the wake lock.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    resetPlaybackState();
                    // A looping player opens the same clip again from its start.
                    if (loop) {
                        // Reopening at 0 reads the watch record, which was removed above, so the
                        // clip restarts from its beginning.
                        open(0);
                        return;
                    }
                    if (videoListener != null) {
                        // This one channel id always continues through handleCompletion, whatever
                        // the auto-play setting.
                        if (TextUtils.equals(channelId, "kb_video_kuaishou")) {
                            handleCompletion();
                        } else {
                            // Mode "1" continues, "0" stops, and "-1" defers to the remote
                            // auto-play value with the same "1" and "0" meaning. Any other value,
                            // or no remote config, continues.
                            String autoPlayMode = SharedPrefsHelper.getAutoPlayMode();
                            if (TextUtils.equals(autoPlayMode, "1")) {
                                handleCompletion();
                            } else if (TextUtils.equals(autoPlayMode, "0")) {
                                // The last playing stretch is added here because
                                // `stopCompletedVideo()` reports `playDuration` as it is rather
                                // than replacing it with the player's played time.
                                playDuration += System.currentTimeMillis() - resumeTime;
                                stopCompletedVideo();
                            } else if (TextUtils.equals(autoPlayMode, "-1")) {
                                RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
                                if (config != null) {
                                    String autoPlay = config.getVideoAutoPlay();
                                    if (TextUtils.equals(autoPlay, "1")) {
                                        handleCompletion();
                                    } else if (TextUtils.equals(autoPlay, "0")) {
                                        playDuration += System.currentTimeMillis() - resumeTime;
                                        stopCompletedVideo();
                                    } else {
                                        handleCompletion();
                                    }
                                } else {
                                    handleCompletion();
                                }
                            } else {
                                handleCompletion();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 播放完成播放器的回调
     */
    @Override
    public void onComplete(LegacyVideoEvents mediaPlayer, PlayerVideoInfo videoInfo) {
        // Reports progress with the played time and full duration before the shared completion
        // path runs.
        reportSeek(getPlayedTime(), this.mediaPlayer.getDuration());
        handlePlayerComplete(mediaPlayer, videoInfo);
    }

    @Override
    public void hideControls() {
        // Hides cover, loading and progress at once. pendingStart also makes onPrepared skip
        // showReady.
        pendingStart = true;

        videoView.setCoverVisible(false);
        videoView.hideLoading();
        videoView.hideProgress();
    }

    private PositionListener positionListener;

    /**
     * 播放准备好的回调
     */
    @Override
    public void onPrepared(final LegacyVideoEvents mediaPlayer, final PlayerVideoInfo videoInfo) {
        // All work runs on the UI thread and only for this manager's own player.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer == VideoPlayManager.this.mediaPlayer) {
                    // The cover is hidden on prepare only for items that use the video-info
                    // service.
                    if (videoView != null && VideoPlayPolicy.getInstance().isUseVideoInfoService(getPlayingItem())) {
                        videoView.setCoverVisible(false);
                    }
                    playerState = TVK_PLAY_State.PREPARED;

                    if (!pendingStart) {
                        videoView.showReady();
                    }
                    pendingStart = false;

                    // A start requested during preparation runs now. The prepared vid is recorded
                    // for deferredShowTask, and a wait timer is started for it.
                    if (startWhenPrepared) {
                        LogUploader.info(TAG, new StringBuilder().append("onPrepared mediaPlayer start() title = ").append(item != null ? item.getSource() : "").toString());
                        preparedVid = videoInfo != null ? videoInfo.getVid() : "";
                        start();
                        PlayTimeTracker.getInstance().startTimer("wait", preparedVid);
                    }
                    if (prepareStartTime != 0) {
                        long ms = System.currentTimeMillis() - prepareStartTime;
                        prepareStartTime = 0;

                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("boss_video_prepared_time", "" + ms);
                        reportEvent("boss_video_prepared", properties);
                    }
                }
            }
        });
    }

    /**
     * 播放报错的回调
     */
    @Override
    public boolean onError(final LegacyVideoEvents mediaPlayer, int what, final int errCode, final int errPosition, String detail, Object extra, final PlayerVideoInfo videoInfo, int subErrCode, String errMsg) {
        final String message = VideoUtil.getErrorMessage(errCode);
        // The error report is sent for any player; the stop, toast and listener steps run only for
        // this manager's own player.
        reportError(errCode, message, subErrCode, errMsg);
        if (mediaPlayer == this.mediaPlayer) {
            // Error code 201 also queues the current video to be cached again.
            reportVideoError(errCode);
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("boss_video_code", "" + what);
            properties.put("boss_video_error", "" + errCode);
            if (prepareStartTime != 0) {
                long ms = System.currentTimeMillis() - prepareStartTime;
                prepareStartTime = 0;

                properties.put("boss_video_prepared_time", "" + ms);
            }
            // The BOSS event carries the raw what and errCode values and, if pending, the prepared
            // time.
            reportEvent("boss_video_error", properties);

            reportPlayEnd();

            cancelPauseTask();

            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // On the UI thread the video is stopped without reset, then reset. The
                    // listener gets a toast and the player error code.
                    stopVideo(false, false);
                    resetPlaybackState();
                    if (videoListener != null) {
                        TipsToaster.getInstance().showPlainDefault(TextUtils.isEmpty(message) ? VideoUtil.getErrorMessage(errCode) : message);
                        videoListener.onVideoStop(errCode);
                    }
                }
            });

            LogUploader.info(TAG, buildErrorDump(what, errCode, errPosition, detail));
        }
        // Returns false for every error.
        return false;
    }

    private void reportVideoError(int errorNo) {
        // 201: 缓存写满，重新缓存当前视频
        if (errorNo == 201) {
            try {
                // A failure while re-caching is logged and ignored.
                VideoPreloadManager.getInstance().cacheVideo(context, videoInfo, definition);
            } catch (Exception e) {
                LogUploader.error(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Builds a multi-line log text from the error arguments and, when present, the video and user
     * details. Only whether a login cookie exists is written, never its value.
     */
    private String buildErrorDump(int what, int errCode, int errPosition, String detail) {
        StringBuilder dump = new StringBuilder();
        dump.append("=====================================\n");
        dump.append("Video error dump:\n");
        dump.append("; what: ").append(what);
        dump.append("; errCode: ").append(errCode);
        dump.append("; errPosition: ").append(errPosition);
        dump.append("; detail: ").append(detail).append("\n");
        if (videoInfo != null) {
            dump.append("video info: \n");
            dump.append("vid: ").append(videoInfo.getVid()).append("\n");
            dump.append("play type: ").append(videoInfo.getPlayType()).append("\n");
            dump.append("definition: ").append(definition).append("\n");
            dump.append("state: ").append(playerState).append("\n");
            dump.append("\n");
        }
        if (userInfo != null) {
            dump.append("user info: \n");
            dump.append("uin: ").append(userInfo.getUin()).append("\n");
            // 登录cookie不写入日志
            dump.append("cookie: ").append(TextUtils.isEmpty(userInfo.getLoginCookie()) ? "" : "***").append("\n");
            dump.append("\n");
        }
        return dump.toString();
    }

    /**
     * Clears loading flags and the start position, sets COMPLETE and releases the wake lock. It
     * does not stop the player itself, so callers stop it first when needed.
     */
    private void resetPlaybackState() {
        if (videoView != null) {
            videoView.hideCover();
        }
        startWhenPrepared = false;
        hideCoverWhenLoading = false;
        startPosition = 0;
        playerState = TVK_PLAY_State.COMPLETE;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Removes a delayed paused-state task posted by postPauseTask.
     */
    private void cancelPauseTask() {
        Application.getInstance().cancelRunnableOnUIThread(pauseTask);
    }

    @Override
    public boolean onInfo(LegacyVideoEvents mediaPlayer, final int what, Object extra, PlayerVideoInfo videoInfo) {
        // Info codes handled on the UI thread: 3 marks the first frame for performance timing, 701
        // starts buffering, and 702 ends it. Events from other players are only logged.
        LogUploader.info(TAG, "onInfo what = " + what);
        if (mediaPlayer == this.mediaPlayer) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    switch (what) {
                        // 首帧渲染
                        case 3:
                            reportPlayResume();
                            break;
                        // 开始缓冲
                        case 701:
                            reportBufferStart();

                            // Buffering UI appears only while really playing and not seeking.
                            // Real-time items show full loading, others only the progress
                            // indicator.
                            if (VideoPlayManager.this.mediaPlayer.isPlaying() && !seeking) {
                                buffering = true;
                                if (RealTimeVideoData.isRealTime(item)) {
                                    videoView.setLoading();
                                } else {
                                    videoView.showProgress();
                                }
                            }
                            break;
                        // 缓冲结束
                        case 702:
                            reportBufferEnd();
                            buffering = false;
                            // After buffering, PLAYING and PAUSE both count as active and show the
                            // playing UI; other states show the paused UI.
                            if (isActive()) {
                                videoView.showPlaying();
                            } else {
                                videoView.showPausedState();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Returns true for every info event.
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // In debug builds, an instance collected without release makes the finalizer throw.
        if (DisplayUtils.isDebug() && playerState != TVK_PLAY_State.RELEASE) {
            throw new IllegalStateException("videoPlayManager finalize with out release");
        }
    }

    private void clearPlayerState() {
    }

    /**
     * 视频信息获取完成的回调，更新清晰度列表
     *
     * @param mediaPlayer 发起方
     * @param videoInfo   视频资源的信息
     */
    @Override
    public void onVideoInfoReady(LegacyVideoEvents mediaPlayer, final VideoInfoData videoInfo) {
        // The cover is hidden when the player reports at least one format and shown otherwise.
        // This runs through ThreadUtils.post for any player.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null && !CollectionUtils.isEmpty(videoInfo.getFormatList())) {
                    videoView.setCoverVisible(false);
                } else {
                    videoView.setCoverVisible(true);
                }
            }
        });

        if (mediaPlayer == this.mediaPlayer) {
            // The format map is rebuilt from the player's video info, replacing the one taken from
            // the item.
            formatSizes = DefinitionHelper.parseFormatSizes(videoInfo);
            if (formatSizes != null) {
                ArrayList<String> definitionList = DefinitionHelper.getDefinitionList(formatSizes);
                int currentIndex = 0;
                // When the player's definition is one of the formats, it becomes current, is
                // reported, and may be shown as a tip. Otherwise index 0 is selected and the
                // current definition stays as it was.
                if (formatSizes.containsKey(videoInfo.getDefinition())) {
                    definition = videoInfo.getDefinition();
                    currentIndex = Math.max(0, definitionList.indexOf(definition));

                    KkVideoReporter.reportDefinition(item, definition);
                    if (SharedPrefsHelper.isShowDefinitionTip()) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToaster.getInstance().showPlain("当前清晰度:" + definition);
                            }
                        });
                    }
                }
                setDefinition(currentIndex, definitionList);
            }

            if (videoInfo != null) {
                // The file size from the player's info is kept for later reports.
                bufferedDuration = videoInfo.getFileSize();
            }
        }
    }

    private void setDefinition(final int index, final ArrayList<String> definitionList) {
        // Updates the view's definition list on the UI thread, since callers may come from player
        // threads.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                videoView.setDefinition(index, definitionList);
            }
        });
    }

    /**
     * 切换清晰度
     */
    @Override
    public void switchDefinition(String definition) {
        // Ignores a null definition, a definition not in the format map, or the current one.
        if (definition == null || formatSizes == null || !formatSizes.containsKey(definition) || definition.equals(this.definition)) {
            return;
        }
        performanceTracker.reset();

        this.definition = definition;
        // The new definition is saved in the settings before the player switches.
        DefinitionSettings.onDefinitionChanged(this.definition);

        // Reloading after a switch shows only the progress indicator, and the position is saved
        // before the switch.
        hideCoverWhenLoading = true;
        saveWatchRecord();

        // PREPARING makes start() below wait for onPrepared instead of starting at once.
        playerState = TVK_PLAY_State.PREPARING;

        try {
            mediaPlayer.switchDefinition(this.definition);
        } catch (Exception e) {
        } finally {
            // start runs in finally, so playback is requested even if the switch throws; that
            // exception is dropped.
            start();
        }
    }

    @Override
    public void onSeekComplete(LegacyVideoEvents mediaPlayer, PlayerVideoInfo videoInfo) {
        if (mediaPlayer == this.mediaPlayer) {
            // Clears the seeking flag and, for real-time items, feeds the player duration into
            // onPlayTimeUpdate.
            seeking = false;

            if (mediaPlayer != null && videoInfo != null) {

                onPlayTimeUpdate(mediaPlayer.getDuration(), StringUtils.nonNull(videoInfo.getVid()));
            }
        }
    }

    @Override
    public void onPrepareStart(LegacyVideoEvents mediaPlayer) {
        // Events from other players do not change this manager's state.
        if (mediaPlayer == this.mediaPlayer) {
            playerState = TVK_PLAY_State.PREPARING;
        }
    }


    public boolean isLiveVideo() {
        return isLive;
    }

    /**
     * 设置播放模式
     *
     * @param playMode
     */
    @Override
    public void setPlayMode(int playMode) {
        if (mediaPlayer != null) {
            // Passed straight to the player when one exists.
            mediaPlayer.setPlayMode(playMode);
        }
    }

    public void setNotMiniWindow(boolean notMiniWindow) {
        this.notMiniWindow = notMiniWindow;
    }

    /**
     * 读取到弹幕信息的回调
     */
    @Override
    public void onDanmuStateChanged(Boolean hasDanmu, String targetId) {
        LogUploader.debug(TAG, "hasDanmu:" + hasDanmu + "  targetId:" + targetId);
        // Danmu is shown as soon as its state changes, but only while the player is playing.
        if (mediaPlayer.isPlaying()) {
            showDanmu();
        }
    }

    /**
     * 启动显示弹幕
     */
    @Override
    public void showDanmu() {
        // Live video never shows danmu. Otherwise danmu must be enabled, and the state must be
        // PAUSE or PLAYING, before the user info is refreshed and danmu starts.
        if (isLiveVideo()) {
            return;
        }

        if (mediaPlayer != null && danmuEnabled) {
            if (playerState == TVK_PLAY_State.PAUSE || playerState == TVK_PLAY_State.PLAYING) {
                updateUserInfo();
                mediaPlayer.startDanmu();
                LogUploader.debug(TAG, "start play danmu");
            }
        }
    }

    /**
     * 添加弹幕的接收者
     */
    @Override
    public void addOnDanmuReceiver(DanmuReceiver receiver) {
        // The list is created on first use.
        if (danmuList == null) {
            danmuList = new ArrayList<DanmuReceiver>();
        }
        danmuList.add(receiver);

        BaseDanmuController.DanmuCommentConverter converter = new BaseDanmuController.DanmuCommentConverter();
        converter.setListener(receiver);
        // A null receiver still goes into the list but registers no converter with the player.
        if (receiver != null) {
            mediaPlayer.addListener(converter);
        }
    }

    public void updateUserInfo() {
        UserInfo userinfo = AccountManager.getInstance().getUserInfo();
        if (mediaPlayer != null) {
            mediaPlayer.setUserInfo(buildUserInfo(userinfo));
        }
    }

    /**
     * 创建播放器的用户信息
     */
    private VideoUserInfo buildUserInfo(UserInfo qqUserInfo) {
        // Replaces the userInfo field with one built from the given account; the cookie is used
        // only when the account is available.
        String playerCookie = "";
        boolean isLogin = qqUserInfo.isAvailable();

        userInfo = new VideoUserInfo();
        if (isLogin) {
            playerCookie = qqUserInfo.createCookieStr();
        }
        userInfo.setLoginCookie(playerCookie);
        fillUserInfo();
        String openId = "";

        // Takes the open id out of the cookie. For example, "a=1;openid=X9;b=2" becomes
        // "openid=X9;b=2", and skipping the 7 characters of "openid=" up to the next ";" gives
        // "X9".
        if (playerCookie.indexOf("openid=") > -1) {
            openId = playerCookie.substring(playerCookie.indexOf("openid="));
            openId = openId.substring(7, openId.indexOf(";"));
        }
        userInfo.setOpenApi(openId, "", "", "");
        return userInfo;
    }


    public void updateMuteState(boolean isMuted) {
        // On the daily timeline and zhuanti_ channels when not full screen, output is always muted
        // and no per-item state is saved.
        boolean hideVolumeOverlay = isDailyTimeline() || isTabSourceZhuanti();
        isMuted = (hideVolumeOverlay) ? true : isMuted;
        if (!hideVolumeOverlay) {
            // External ad items set the global mute flag, and other items set their own.
            if (RadUtils.isExternalRadItem(item, context)) {
                PlayerAudioState.setGlobalMuted(isMuted);
            } else {
                PlayerAudioState.setMuted(getPlayingItem(), isMuted);
            }
        }
        if (mediaPlayer != null) {
            // Unmuting while playing takes audio focus before sound starts.
            if (!isMuted && isPlaying()) {
                requestAudioFocus();
            }

            mediaPlayer.setOutputMute(isMuted);
        }
    }

    @Override
    public boolean isOutputMute() {
        if (mediaPlayer != null) {
            return mediaPlayer.isOutputMute();
        }
        return false;
    }

    @Override
    public void setOutputMute(boolean mute) {
        if (mediaPlayer != null) {
            // Audio focus is requested only when unmuting while playing. Other audio is then
            // stopped if the video is not muted.
            if (!mute && isPlaying()) {
                requestAudioFocus();
            }
            mediaPlayer.setOutputMute(mute);
        }
        stopMusicIfVideoPlays();
    }

    private void stopMusicIfVideoPlays() {
        // Only when the video actually has sound does a playing VideoPlayerManager get stopped and
        // released.
        if (mediaPlayer != null && !mediaPlayer.isOutputMute()) {
            if (VideoPlayerManager.getInstance().isPlaying()) {
                LogUploader.info(TAG, "music is playing, but need stop because of video");
                VideoPlayerManager.getInstance().stopPlayback();
                VideoPlayerManager.getInstance().release();
            }
        }
    }

    private boolean isDailyTimeline() {
        // True only for the daily_timeline channel outside full screen; the controller must not be
        // null.
        return TextUtils.equals(channelId, "daily_timeline")
                && !controller.isInFullScreenMode();
    }

    private boolean isTabSourceZhuanti() {
        return !TextUtils.isEmpty(channelId)
                && channelId.startsWith("zhuanti_")
                && !controller.isInFullScreenMode();
    }

    /**
     * The focus helper is created on first use and reused until release.
     */
    private void requestAudioFocus() {
        if (playerOverlay == null) {
            playerOverlay = new AudioFocusHelper(audioManager);
        }
        playerOverlay.requestFocus();
    }


    /**
     * 设置上报用的文章、专题和频道信息
     */
    @Override
    public void setReportParams(Item newsItem, String channelId, boolean fromFeed) {
        // Empty ids are stored as "-", which open() later leaves out of ad parameters and reports
        // keep as is.
        this.newsId = StringUtils.isEmpty(newsItem.getId()) ? "-" : newsItem.getId();
        specialId = StringUtils.isEmpty(newsItem.getSpecialID()) ? "-" : newsItem.getSpecialID();

        this.fromFeed = fromFeed;
        this.channelId = StringUtils.isEmpty(channelId) ? "-" : channelId;
    }



    private HashMap<String, String> buildReportMap() {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("omgid", OmgIdManager.getInstance().getOmgId());
        return properties;
    }

    private String resolveChannelId(String channelIdOwner) {
        // Real-time items always use this manager's channel id; otherwise the owner's id is used
        // when it is not empty.
        if (item != null && RealTimeVideoData.isRealTime(item)) {
            return channelId;
        }
        return TextUtils.isEmpty(channelIdOwner) ? channelId : channelIdOwner;
    }

    public void reportEvent(String eventId, HashMap<String, String> pm) {
        // Adds the common channel, news, vid, live and definition fields to the caller's
        // properties; a null map still sends those fields.
        Properties properties = new PropertiesSafeWrapper();
        if (pm != null) {
            for (Map.Entry<String, String> field : pm.entrySet()) {
                properties.setProperty(field.getKey(), field.getValue());
            }
        }

        properties.setProperty("channelId", TextUtils.isEmpty(channelId) ? "-" : channelId);
        properties.setProperty("newsId", "" + newsId);
        properties.setProperty("vId", "" + (videoInfo != null ? videoInfo.getVid() : ""));

        properties.setProperty("isLive", isLive ? "1" : "0");

        if (!TextUtils.isEmpty(definition)) {
            properties.setProperty("boss_video_definition", definition);
        }

        BossReporter.trackEventWithProps(context, eventId, properties);
    }

    /**
     * Delay in ms before postPauseTask shows the paused UI.
     */
    private static final int PAUSE_DELAYS = 200;
    private Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                videoView.showPausedState();
            }
        }
    };

    private Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                videoView.showPlaying();
            }
        }
    };



    @Override
    public void postPauseTask() {
        // The paused UI is shown 200 ms later, after cancelling any pending resume. postResumeTask
        // cancels that pending pause and shows playing at once, so the later request wins.
        Application.getInstance().cancelRunnableOnUIThread(resumeTask);
        Application.getInstance().runOnUIThreadDelay(pauseTask, PAUSE_DELAYS);
    }

    @Override
    public void postResumeTask() {
        Application.getInstance().cancelRunnableOnUIThread(pauseTask);
        Application.getInstance().runOnUIThread(resumeTask);
    }

    @Override
    public boolean isStopped() {
        return playerState == TVK_PLAY_State.COMPLETE;
    }

    @Override
    public boolean isPlaying() {
        // A start waiting for preparation counts as playing, so headset and mute logic treat it as
        // playing.
        return playerState == TVK_PLAY_State.PLAYING || startWhenPrepared;
    }

    @Override
    public boolean isStarted() {
        return playerState == TVK_PLAY_State.PLAYING;
    }

    @Override
    public boolean isPaused() {
        return playerState == TVK_PLAY_State.PAUSE;
    }

    @Override
    public boolean isPrepared() {
        return playerState == TVK_PLAY_State.PREPARED;
    }

    public boolean isReady() {
        return playerState == TVK_PLAY_State.READY;
    }

    @Override
    public boolean isPreparing() {
        return playerState == TVK_PLAY_State.PREPARING;
    }

    protected void reportPlayResume() {
        performanceTracker.markFirstFrame();
    }

    /**
     * 开始计时上报播放时长
     */
    private void reportPlayStart() {
        // Starts the timed BOSS event and records playStartTime. reportFlag then lets exactly one
        // reportPlayEnd close it.
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("channelId", TextUtils.isEmpty(channelId) ? "-" : channelId);
        properties.setProperty("newsId", "" + newsId);
        if (videoInfo != null) {
            properties.setProperty("vId", "" + videoInfo.getVid());
        }
        properties.setProperty("isLive", isLive ? "1" : "0");
        BossReporter.startTimedEvent(context, "itil_play_video_time", properties);
        playStartTime = System.currentTimeMillis();
        reportFlag = true;
    }

    /**
     * 结束计时上报播放时长
     */
    private void reportPlayEnd() {
        // Does nothing unless a play start is open, so stop, completion and error can all call it
        // safely.
        if (!reportFlag) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("channelId", TextUtils.isEmpty(channelId) ? "-" : channelId);
        properties.setProperty("newsId", "" + newsId);
        if (videoInfo != null) {
            properties.setProperty("vId", "" + videoInfo.getVid());
        }
        properties.setProperty("isLive", isLive ? "1" : "0");
        BossReporter.endTimedEvent(context, "itil_play_video_time", properties);
        // The same properties go to the beacon report with the ms since playStartTime.
        BeaconReportUtil.report("itil_play_video_time", properties, System.currentTimeMillis() - playStartTime);
        reportFlag = false;
    }

    private long playStartTime;

    /**
     * 播放前的准备上报
     */
    private void reportPlayInit() {
        // Performance timing is restarted right before the play report for each open.
        performanceTracker.reset();
        performanceTracker.markStart();
        VideoReporter.reportPlay(item, preloading, fromFeed, VideoUtil.buildReportInfoJson(item, fromFeed, resolveChannelId(KkVideoManager.getCurrentChannel()), pageSource, subSource, tabSource), VideoReporter.buildBaseParams(item, isContinuousPlay() ? "1" : "0"));
    }

    /**
     * 停止播放时的上报
     */
    private void reportPlayStop() {
        // Sends the progress report and the performance counters gathered since the open, and
        // passes the played time to the position listener.
        VideoReporter.reportProgress(item, preloading, fromFeed, mediaPlayer.getDuration(), getPlayedTime(), VideoUtil.buildReportInfoJson(item, fromFeed, resolveChannelId(KkVideoManager.getCurrentChannel()), pageSource, subSource, tabSource), VideoReporter.buildFileSizeParams(item, isContinuousPlay() ? "1" : "0", getFileSize()));
        VideoReporter.reportPerformance(item, 0, performanceTracker.getFirstFrameCost(), performanceTracker.getBufferTotalTime(), performanceTracker.getBufferCount(), VideoReporter.getPlayerType(item), VideoReporter.getDataSource(item));

        if (positionListener != null) {
            positionListener.onPlayStart(getPlayedTime());
        }
    }

    private void reportBufferStart() {
        performanceTracker.markBufferStart();
    }

    private void reportBufferEnd() {
        performanceTracker.markBufferEnd();
    }

    /**
     * Sends the error report with the current file size, then a performance report carrying the
     * error type.
     */
    private void reportError(int errorType, String originalError, int position, String url) {
        VideoReporter.reportError(item, fromFeed, errorType, originalError, VideoUtil.buildReportInfoJson(item, fromFeed, resolveChannelId(KkVideoManager.getCurrentChannel()), pageSource, subSource, tabSource), VideoReporter.buildErrorParams(item, isContinuousPlay() ? "1" : "0", getFileSize(), position, url));
        VideoReporter.reportPerformance(item, errorType, performanceTracker.getFirstFrameCost(), performanceTracker.getBufferTotalTime(), performanceTracker.getBufferCount(), VideoReporter.getPlayerType(item), VideoReporter.getDataSource(item));
    }

    /**
     * Sends a progress report for the given played time and duration, plus performance counters,
     * and passes the played time to onSeekPosition.
     */
    private void reportSeek(long playedTime, long duration) {
        VideoReporter.reportProgress(item, preloading, fromFeed, duration, playedTime, VideoUtil.buildReportInfoJson(item, fromFeed, resolveChannelId(KkVideoManager.getCurrentChannel()), pageSource, subSource, tabSource), VideoReporter.buildFileSizeParams(item, isContinuousPlay() ? "1" : "0", getFileSize()));
        VideoReporter.reportPerformance(item, 0, performanceTracker.getFirstFrameCost(), performanceTracker.getBufferTotalTime(), performanceTracker.getBufferCount(), VideoReporter.getPlayerType(item), VideoReporter.getDataSource(item));

        if (positionListener != null) {
            positionListener.onSeekPosition(playedTime);
        }
    }

    @Override
    public void enterFullScreen() {
        // Entering full screen is reported as a play with the feed flag set to true and continuous
        // play set to "1".
        VideoReporter.reportPlay(item, preloading, true, VideoUtil.buildReportInfoJson(item, fromFeed, resolveChannelId(KkVideoManager.getCurrentChannel()), pageSource, subSource, tabSource), VideoReporter.buildBaseParams(item, "1"));
        if (mediaPlayer != null) {
            mediaPlayer.onFullScreenEnter();
        }
    }

    @Override
    public void exitFullScreen() {
        // Leaving full screen is reported as progress; the position listener sees it as a pause at
        // the played time.
        VideoReporter.reportProgress(item, preloading, true, mediaPlayer.getDuration(), getPlayedTime(), VideoUtil.buildReportInfoJson(item, fromFeed, resolveChannelId(KkVideoManager.getCurrentChannel()), pageSource, subSource, tabSource), VideoReporter.buildFileSizeParams(item, isContinuousPlay() ? "1" : "0", getFileSize()));

        if (positionListener != null) {
            positionListener.onPlayPause(getPlayedTime());
        }
        if (mediaPlayer != null) {
            mediaPlayer.onFullScreenExit();
        }
    }

    public boolean isThumbPlayer() {
        // Whether the thumb player can play the current item is decided by VideoPlayPolicy.
        return VideoPlayPolicy.getInstance().canPlayItem(item);
    }

    private PerformanceTracker performanceTracker;

    public boolean isTextureFixEnabled() {
        // All three must hold: the app flag, device texture support and a scrollable view.
        return Application.FIX_TEXTURE_VIEW_BUG && DeviceUtils.isTextureSupported() && scrollable;
    }

    private boolean fromFeed = false;

    /**
     * 静音相关
     */
    public void setMuteState(boolean isMute, int muteReason) {
        if (videoView != null) {
            videoView.setMuteState(isMute, muteReason);
        }
    }

    @Override
    public void setActivityState(int state) {
        activityState = state;
    }

    @Override
    public void switchDefinition(int activityState) {
        // Only stores the value as the activity state, the same as setActivityState.
        setActivityState(activityState);
    }

    @Override
    public void stopDanmu() {
        if (mediaPlayer != null) {
            if (playerState == TVK_PLAY_State.PAUSE || playerState == TVK_PLAY_State.PLAYING) {
                mediaPlayer.stopDanmu();
                LogUploader.verbose(TAG, "stop play danmu");
            }
        }
    }

    private long getFileSize() {
        // The thumb player always reports a file size of 0.
        if (isThumbPlayer()) {
            return 0;
        } else {
            return bufferedDuration;
        }
    }

    @Override
    public int getPlayerStatus() {
        return playerState;
    }

    @Override
    public int getPlayState() {
        // Returns the player's own state, or 0 with no player, unlike getPlayerStatus, which
        // returns this manager's state.
        return mediaPlayer != null ? mediaPlayer.getPlayState() : 0;
    }

    @Override
    public void setDanmuEnabled(boolean enabled) {
        this.danmuEnabled = enabled;
    }

    /**
     * 返回已播放的时长，毫秒
     */
    @Override
    public long getPlayedTime() {
        if (mediaPlayer != null) {
            // The played time comes from the player, in ms, and is 0 when there is none.
            return mediaPlayer.getPlayedTime();
        }
        return 0;
    }

    /**
     * 当前播放的的控制bar
     */
    @Override
    public AbsPlayerController getPlayerController() {
        return controller;
    }

    /**
     * 返回清晰度
     */
    @Override
    public String getDefinition() {
        return definition;
    }


    private void reportPlayTime(long duration, String currentPlayingId) {
        if (item != null) {
            // Reports only against the open record with the same vid and for more than one second.
            // For example, 1500 ms is reported and 900 ms is dropped. The record then closes with
            // start position 0 and end position -1.
            if (reportRecord != null && TextUtils.equals(reportRecord.getVid(), currentPlayingId) && (duration > 1000) && (duration < Long.MAX_VALUE)) {
                reportRecord.setPlayTime("" + duration);
                reportRecord.setEndPosition(-1L);
                reportRecord.setStartPosition(0L);

                RealTimeVideoData.stopRecord(reportRecord, item);
                reportTimeCost(duration);
            }
        }
    }

    public void onPlayTimeUpdate(long duration, String currentPlayingId) {
        // Only for real-time items, under the same vid and over-one-second rules as
        // reportPlayTime, and without closing the record.
        if (item != null && reportRecord != null && RealTimeVideoData.isRealTime(item) && TextUtils.equals(reportRecord.getVid(), currentPlayingId) && (duration > 1000) && (duration < Long.MAX_VALUE)) {
            reportTimeCost(duration);
        }
    }

    /**
     * 上报视频任务的观看时长
     */
    private void reportTimeCost(final long duration) {
        if (item != null) {
            // Item values are captured now because the task runs later on TaskExecutor. The
            // welfare report takes priority, then the red-envelope report for items that qualify.
            final String itemId = item.getId();
            final String category = VideoItemHelper.getCategory(item);
            final Item reportItem = item;
            TaskExecutor.execute(new NamedTask("doVideoReportTimeCost") {
                @Override
                public void run() {
                    if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                        WelfareTaskReportManager.getInstance().reportVideoTask(reportItem, duration, category);
                    } else if (VideoTaskChecker.getInstance().isRedEnvelopeVideo(reportItem)) {
                        RedTaskManager.getInstance().submitTimedTaskReport("type_video", itemId, category, duration);
                    }
                }
            }, 1);
        }
    }

    @Override
    public void setPlayerInfo(String pageSource, String subSource, String tabSource) {
        this.subSource = subSource;
        this.pageSource = pageSource;
        this.tabSource = tabSource;
    }

    @Override
    public void applyMuteState(boolean isActive) {
        // Only a playing or paused player changes its mute state: active forces sound on,
        // otherwise the item's stored mute state is used.
        if (isPlaying() || isPaused()) {
            if (isActive) {
                setMuteState(false, 0);
            } else {
                setMuteState(PlayerAudioState.isMutedForItem(getPlayingItem()), 0);
            }
        }
    }


    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    private ProgressCallback progressCallback;


    private String newsId = "";
    private String channelId = "";
    private String specialId = "";

    @Override
    public boolean isCached() {
        return videoCached;
    }

    @Override
    public boolean isItemCached() {
        // Needs both the cache state from open and a per-item check at the current definition.
        return videoCached && VideoPreloadManager.getInstance().isItemCached(item, getDefinition());
    }

    @Override
    public Map<String, VideoFormatSize> getFormatSizes() {
        return formatSizes;
    }

    /** For the debug panel: whether the player's cgi cache is on, and its time, as the remote config sets them. */
    public String getCgiCacheInfo() {
        // With no remote control object, defaults are shown.
        VideoPlayControl control = RemoteConfigHelper.getInstance().getRemoteConfig().getVideoPlayControl();
        if (control == null) {
            control = new VideoPlayControl();
        }
        return control.isEnableCgiCache() + ", " + control.cgiCacheTime;
    }

    /** For the debug panel: whether the current video at the current definition is preloaded, and where. */
    public String getPreloadInfo() {
        // With no described video, the result is empty.
        if (videoInfo == null) {
            return "";
        }
        VideoPreloadManager preloadManager = VideoPreloadManager.getInstance();
        return preloadManager.isCached(videoInfo, definition) + ", " + preloadManager.getCachePath(videoInfo, definition);
    }

    /** For the debug panel: a property of the playing stream by its id (codecs, channels). */
    public String getStringProperty(int id) {
        return mediaPlayer != null ? mediaPlayer.getStringProperty(id) : "";
    }

    /** For the debug panel: a numeric property of the playing stream by its id (bit rates). */
    public long getLongProperty(int id) {
        return mediaPlayer != null ? mediaPlayer.getLongProperty(id) : 0;
    }

    @Override
    public String getVidByIndex(int index) {
        // The player's IllegalStateException is swallowed and null returned, as with no player.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getVidAt(index);
            }
        } catch (IllegalStateException e) {
        }
        return null;
    }

    @Override
    public long getDurationByIndex(int index) {
        // As with getVidByIndex, a player IllegalStateException or a missing player gives 0.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDurationAt(index);
            }
        } catch (IllegalStateException e) {
        }
        return 0;
    }

    /**
     * 当前视频是否已有缓存
     */
    private boolean videoCached;

    @Override
    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    private boolean continuousPlay = false;

    public boolean isContinuousPlay() {
        return continuousPlay;
    }

    @Override
    public void setContinuousPlay(boolean continuousPlay) {
        this.continuousPlay = continuousPlay;
    }

    private boolean loop = false;
    private boolean autoPlay = false;

    @Override
    public String getVid2() {
        return videoInfo != null ? videoInfo.getVid() : "";
    }

    @Override
    public void setLiveCallback(DanmuReceiver danmuReceiver) {
        addOnDanmuReceiver(danmuReceiver);
    }

    /**
     * 清除播放器：停止播放并解除与视图的绑定
     */
    @Override
    public void clearPlayer() {
        // Stops with the full reset, then detaches from the view once more.
        stop();
        resetPlayer();
    }

    /**
     * 按地址播放，标题显示在控制栏上
     */
    @Override
    public void playVideo(String title, String definition, String videoUrl) {
        if (videoView != null) {
            videoView.setTitle(title);
        }
        // An empty definition keeps the current one. The url is opened at 0 through the deprecated
        // url path.
        if (!TextUtils.isEmpty(definition)) {
            this.definition = definition;
        }
        open(videoUrl, 0);
    }

    @Override
    public void setPlayItem(Item item, String channelId, boolean autoPlay) {
        playItem(item, channelId, autoPlay);
    }

    /**
     * 播放频道里的一条视频，从播放记录的位置开始
     *
     * @param autoPlay 是否自动播放（而不是用户点击）
     */
    @Override
    public void playItem(Item item, String channelId, boolean autoPlay) {
        // A null item is ignored. Otherwise report params are set with fromFeed false and the
        // video is described with the last definition index, then opened at 0, which resumes from
        // the watch record.
        if (item == null) {
            return;
        }
        this.autoPlay = autoPlay;
        setReportParams(item, channelId, false);
        startPlaybackWithMeta(VideoItemHelper.getVid(item), false, "", item, channelId, 0, definitionIndex);
        if (videoView != null) {
            videoView.setTitle(item.getTitle());
        }
        open(0);
    }

    @Override
    public void stopPlayback() {
        stop();
    }

    @Override
    public void stopPlay() {
        stop();
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public boolean isDestroyed() {
        return playerState == TVK_PLAY_State.RELEASE;
    }

    @Override
    public void setLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    @Override
    public boolean isLooping() {
        return loop;
    }

    @Override
    public void pausePlayback() {
        pause();
    }

    @Override
    public void resumePlayback() {
        start();
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public boolean isPlayingNow() {
        return isPlaying();
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * 音量为0时静音
     */
    @Override
    public void setVolume(int volume) {
        // Any volume of 0 or below mutes, and any positive value unmutes.
        setOutputMute(volume <= 0);
    }

    @Override
    public void setMuted(boolean isMuted) {
        setOutputMute(isMuted);
    }

    @Override
    public boolean isMuted() {
        return isOutputMute();
    }

    /**
     * 结束当前视频，交给监听者播放下一条
     */
    @Override
    public void playNext() {
        // Ends the current clip without the stop reset, then resets and reports it as complete, so
        // the listener can move to the next video.
        stopVideo(false, false);
        resetPlaybackState();
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
        refreshFollowController();
    }

    @Override
    public boolean hasNext() {
        // A next video exists exactly when continuous play is on.
        return continuousPlay;
    }

    /**
     * 当前视频从头播放
     */
    @Override
    public void playPrevious() {
        // Restarts the current clip from 0 by seeking.
        seekTo(0L);
    }

    @Override
    public void setFullScreen(boolean isFull) {
        if (videoView != null) {
            videoView.setFullScreen(isFull);
        }
        // The view is switched first, then the full-screen enter or exit is reported.
        if (isFull) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    @Override
    public boolean isFullScreen() {
        return videoView != null && videoView.isFullScreen();
    }

    @Override
    public NewPlayerVideoView getPlayerVideoView() {
        return videoView;
    }

    @Override
    public long getProgress() {
        AbsPlayerController controller = this.controller;
        // The controller's progress is preferred, and the player position is used when there is no
        // controller.
        return controller != null ? controller.getProgress() : getCurrentPosition();
    }

    @Override
    public int getStatus() {
        return getPlayerStatus();
    }

    @Override
    public void setPlaybackMode(int playMode) {
        setPlayMode(playMode);
    }

    @Override
    public void setOrientation(int playMode) {
        setPlayMode(playMode);
    }

    @Override
    public void refreshUi() {
        if (videoView != null) {
            videoView.refresh();
        }
    }

    @Override
    public void addOnPlayerEventListener(VideoPlayListener listener) {
        setVideoPlayListener(listener);
    }

    @Override
    public void addOnPlayerStateListener(AbsPlayerController.ControllerStateListener listener) {
        AbsPlayerController controller = this.controller;
        if (controller != null) {
            controller.setControllerStateListener(listener);
        }
    }

    @Override
    public void setProgressListener(AbsPlayerController.ProgressListener listener) {
        AbsPlayerController controller = this.controller;
        if (controller != null) {
            controller.setProgressListener(listener);
        }
    }

    /**
     * What the controller reads of this player.
     */
    private class ControllerData implements AbsPlayerController.PlayerData {
        @Override
        public Item getItem() {
            return item;
        }

        @Override
        public String getChannelId() {
            // Returns channelTag, not the report channelId.
            return channelTag;
        }

        @Override
        public String getTitleText() {
            return item != null ? item.getTitle() : "";
        }

        @Override
        public NewPlayerVideoView getPlayState() {
            return videoView;
        }

        @Override
        public boolean isPlaying() {
            return VideoPlayManager.this.isPlaying();
        }

        @Override
        public boolean isFullScreen() {
            return VideoPlayManager.this.isFullScreen();
        }

        @Override
        public long getPosition() {
            return getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return VideoPlayManager.this.getDuration();
        }

        /**
         * The player reports no buffer level, so the part known loaded is the part played.
         */
        @Override
        public int getBufferPercent() {
            // Equals the played share. For example, position 30000 of duration 120000 gives 25,
            // and a duration of 0 (for example live) gives 0.
            long duration = VideoPlayManager.this.getDuration();
            return duration > 0 ? (int) (getCurrentPosition() * 100 / duration) : 0;
        }

        @Override
        public void setMuted(boolean muted) {
            setOutputMute(muted);
        }

        @Override
        public void setItem(String definition) {
            // The string from the controller is passed on as a definition key to switchDefinition.
            switchDefinition(definition);
        }
    }

    public static interface ProgressCallback {
        /**
         * Receives the vid and either the current position (from stopVideo) or the ms since the
         * play start (from completion).
         */
        public void onVideoProgress(String vid, long duration);
    }


    public static interface PositionListener {
        /**
         * Receives played times from reportPlayStop, reportSeek and exitFullScreen.
         */
        public void onPlayStart(long position);

        public void onSeekPosition(long position);

        public void onPlayPause(long position);
    }

    public static VideoPlayer createVideoPlayManager(Context context, int playerMode, CoverView coverView) {
        // Builds a new view, marks it scrollable and passes radVideoType 0.
        return createVideoPlayManager(context, null, playerMode, coverView, true);
    }

    public static VideoPlayer createVideoPlayManager(Context context, NewPlayerVideoView videoView, int playerMode, CoverView coverView, boolean scrollable) {
        return createVideoPlayManager(context, videoView, playerMode, coverView, scrollable, 0);
    }

    public static VideoPlayer createVideoPlayManager(Context context, NewPlayerVideoView videoView, int playerMode, CoverView coverView, boolean scrollable, int radVideoType) {
        // A missing view is created; every view gets the fixed id, cover, controller type and
        // layout before use.
        if (videoView == null) {
            videoView = new NewPlayerVideoView(context);
        }
        videoView.setId(R.id.new_player_video_view);

        videoView.setCover(coverView);
        videoView.setControllerType(playerMode);

        videoView.initLayout();

        // Copies the remote switch, where 1 means on, into LegacyVideoConfig before each manager
        // is built.
        LegacyVideoConfig.setIResearchEnabled(isIResearchEnabled());
        LogUploader.debug("VIDEO_IRUI", "irui is open: " + isIResearchEnabled());

        return new VideoPlayManager(videoView, AbsPlayerController.create(playerMode, context, radVideoType), context, scrollable);
    }

    public static boolean isIResearchEnabled() {
        // The remote value must be exactly 1 for the switch to be on.
        return RemoteConfigHelper.getInstance().getRemoteConfig().getiResearchSwitch() == 1;
    }

    private VideoPlayManager(NewPlayerVideoView videoView, AbsPlayerController controller, Context context, boolean scrollable) {
        // Makes sure the SDK is configured before the player is created.
        initSdk();

        this.scrollable = scrollable;
        this.mediaPlayer = LegacyVideoFactory.create(context);

        performanceTracker = new PerformanceTracker();

        this.videoView = videoView;
        this.videoView.setScrollable(scrollable);
        this.context = context;
        // The view and controller are linked both ways; the controller reads this manager through
        // ControllerData.
        this.videoView.setPlayerListener(this);
        this.videoView.setController(controller);
        this.controller = controller;
        controller.videoPlayManager = this;
        controller.playerData = new ControllerData();

        initAudioManager(this.context);

        // A failed wake-lock setup leaves the lock null. The state starts at NO_PLAY, so start and
        // stop do nothing until a video is described.
        createWakeLock();
        playerState = TVK_PLAY_State.NO_PLAY;
    }

    private void createWakeLock() {
        try {
            powerManager = (PowerManager) Application.getInstance().getSystemService(Context.POWER_SERVICE);
            // A bright-screen lock that also resets the screen timeout when released; any
            // exception leaves both fields as they were.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "com.example.videoWakeLock");
        } catch (Exception e) {

        }

    }

    /**
     * 是否支持锁屏功能
     */
    public boolean isFullscreenLocked() {
        // Always false.
        return false;
    }

    //播放状态
    private static class TVK_PLAY_State {
        /**
         * ERROR comes only from an empty vid, and it is the -1 sent to onVideoStop. COMPLETE
         * covers both stop and finish, and RELEASE is final.
         */
        public static final int ERROR = -1;         //播放地址无效
        public static final int NO_PLAY = 0;        //未播放状态
        public static final int READY = 1;          //已设置视频信息
        public static final int PREPARING = 2;      //准备中
        public static final int PREPARED = 3;       //准备完成
        public static final int PLAYING = 4;        //播放中
        public static final int PAUSE = 5;          //暂停
        public static final int COMPLETE = 6;       //已停止或播放完成
        public static final int RELEASE = 7;        //完全退出 释放所有资源状态
    }

    /**
     * onVideoStop gets 0 for a normal stop, -1 after an ERROR state, 666 when a video cannot be
     * opened, or the player's error code.
     */
    public interface VideoPlayListener extends NewPlayerVideoView.ViewListener {

        void onVideoComplete();

        void onVideoPause();

        void onVideoStart();

        void onVideoStop(int error);
    }
}
