/*
 * Adapts the player presenter to item-based playback: setItemAndParams turns an Item and a string
 * map into video data, a video item and a CompatVideoInfo extra. It then either starts playback at
 * once or, when the policy enables the info service, waits for start() to fetch play info
 * asynchronously. Loaded data is applied on the main thread through onVideoData and
 * applyVideoInfo, and request errors go through onError5 to onError4. Network video info from a
 * legacy TVK player updates the definition, URL list and loop duration. Open, progress, completion
 * and error events are reported with the item, the preload and autoplay flags and the JSON extra
 * set at load time.
 */
package com.tencent.thinker.framework.core.video.compat;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.framework.core.video.VideoBridge;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.util.VideoUriUtil;
import com.tencent.thinker.framework.core.video.converters.LoadTask;
import com.tencent.thinker.framework.core.video.converters.PlayInfoLoader;
import com.tencent.thinker.framework.core.video.converters.SourcePlayInfo;
import com.tencent.thinker.framework.core.video.legacy.adapter.LegacyVideoInfoFactory;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoInfoData;
import com.tencent.thinker.framework.core.video.player.SwitchingMediaPlayer;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.VideoPlayerPresenter;
import com.tencent.thinker.framework.core.video.player.state.PlayerStateQuery;
import com.tencent.thinker.framework.core.video.player.thumb.TvkMediaPlayer;
import com.tencent.thinker.framework.core.video.report.VideoReporter;
import com.tencent.thinker.libs.video.player.IMediaPlayer;

import java.util.List;
import java.util.Map;

public class VideoPlayerCompat extends VideoPlayerPresenter implements VideoPlayerContracts.ItemPlayerBuilder {

    /**
     * Optional listener that may be null; both uses copy it to a local before calling it.
     */
    private PlayerCallback mCallback;

    /**
     * Pending play-info request started by performStart; releaseInfoTask cancels it while it is
     * unfinished.
     */
    private LoadTask mInfoTask;
    private PlayInfoLoader mInfoService = PlayInfoLoader.getInstance();
    /**
     * Extra handed to the media player in startPlayback. It is built per item in setItemAndParams
     * and cleared by reset3, so startPlayback and applyItem skip it when it is null.
     */
    private CompatVideoInfo mCompatInfo;
    private Item mItem;

    /**
     * True from the start of an info request until its success or error callback. It is volatile
     * because the callbacks may run off the main thread, as the thread check in onVideoData
     * allows. isActive counts it as activity.
     */
    private volatile boolean mLoading;

    private String mDefinition;
    private String mCookie;
    private boolean mAutoPlay;
    private boolean mPreload;
    private String mJsonExtra;

    public VideoPlayerCompat(Context context, PlayerStateQuery.StatefulPlayer player) {
        super(context, player);
    }

    /**
     * Adds a net video info listener only when the wrapped player is a SwitchingMediaPlayer whose
     * legacy player is a TvkMediaPlayer; other players get just the base listeners. Non-null info
     * is converted to VideoInfoData and passed to onVideoInfo.
     */
    @Override
    protected void setupPlayerListeners() {
        super.setupPlayerListeners();
        if (mediaPlayer == null || !(mediaPlayer.getPlayer() instanceof SwitchingMediaPlayer)) {
            return;
        }

        IMediaPlayer player = ((SwitchingMediaPlayer) mediaPlayer.getPlayer()).getLegacyPlayer();
        if (player instanceof TvkMediaPlayer) {
            ((TvkMediaPlayer) player).setOnNetVideoInfoListener(new TvkMediaPlayer.NetVideoInfoListener() {
                @Override
                public void onNetVideoInfo(TVK_NetVideoInfo netVideoInfo) {
                    if (netVideoInfo != null) {
                        VideoInfoData info = LegacyVideoInfoFactory.toVideoInfoData(netVideoInfo);
                        onVideoInfo(info);
                    }
                }
            });
        }
    }

    /**
     * Returns the player currently selected inside the SwitchingMediaPlayer, or null when there is
     * no media player or it is not a SwitchingMediaPlayer.
     */
    public IMediaPlayer getSafeContext() {
        if (mediaPlayer == null || !(mediaPlayer.getPlayer() instanceof SwitchingMediaPlayer)) {
            return null;
        }
        return ((SwitchingMediaPlayer) mediaPlayer.getPlayer()).getCurrentPlayer();
    }

    public void setCallback(PlayerCallback callback) {
        mCallback = callback;
    }

    /**
     * Delegates to reset3, which runs the base reset2 and then clears the item-specific state.
     */
    @Override
    public VideoPlayerContracts.PlayerBuilder reset2() {
        return reset3();
    }

    @Override
    public VideoPlayerContracts.ItemPlayerBuilder load(Item item, Map<String, String> params) {
        return setItemAndParams(item, params);
    }

    /**
     * The player kind the item plays with, as reported.
     */
    public int getPlayerType() {
        return VideoReporter.getPlayerType(mItem);
    }

    /**
     * Plays in the given video view.
     */
    public VideoPlayerContracts.PlayerBuilder setVideoView(VideoViewCompat videoView) {
        return withView(videoView);
    }

    /**
     * Stores the item, replaces playParams with the given map and reads known keys from it.
     * Definition defaults to hd, and only a non-empty defn overrides it: {defn: "", isAutoPlay:
     * "1"} gives definition hd and autoplay true, while any other isAutoPlay value gives false.
     * With a null map, cookie, autoplay, preload and jsonExtra keep the values they had before.
     */
    @Override
    public VideoPlayerContracts.ItemPlayerBuilder setItemAndParams(Item item, Map<String, String> params) {
        mItem = item;
        playParams.clear();

        String definition = "hd";
        String omgId = null;
        String uin = null;
        String loginType = null;

        if (params != null) {
            if (!TextUtils.isEmpty(params.get("defn"))) {
                definition = params.get("defn");
            }

            omgId = params.get("omgid");
            uin = params.get("uin");
            loginType = params.get("loginType");
            mCookie = params.get("cookie");
            mAutoPlay = TextUtils.equals(params.get("isAutoPlay"), "1");
            mPreload = TextUtils.equals(params.get("isPreload"), "1");
            mJsonExtra = params.get("jsonExtra");

            playParams.putAll(params);
        }

        mDefinition = definition;
        currentData = LegacyVideoInfoFactory.toVideoData(item, definition);
        currentItem = LegacyVideoInfoFactory.toVideoItem(currentData, definition);

        mCompatInfo = new CompatVideoInfo();
        mCompatInfo.omgId = omgId;
        mCompatInfo.definition = definition;
        mCompatInfo.jsonExtra = mJsonExtra;
        mCompatInfo.item = item;
        // uin, loginType and cookie are set only when non-empty; otherwise these fields stay as a
        // new CompatVideoInfo has them.
        if (!TextUtils.isEmpty(uin)) {
            mCompatInfo.uin = uin;
        }
        if (!TextUtils.isEmpty(loginType)) {
            mCompatInfo.loginType = loginType;
        }
        if (!TextUtils.isEmpty(mCookie)) {
            mCompatInfo.cookie = mCookie;
        }

        // Without the video info service, playback starts right away.
        if (!VideoPlayPolicy.getInstance().isUseVideoInfoService()) {
            startPlayback();
        }

        return this;
    }

    /**
     * With the info service on, binds a placeholder VideoData built from the item's title, data
     * source and file id to the player view. It then prepares opening and requests play info, and
     * actual playback begins in applyVideoInfo. mItem must be set, because its getters are called
     * directly.
     */
    @Override
    public VideoPlayerContracts.PlayerBuilder start() {
        if (!VideoPlayPolicy.getInstance().isUseVideoInfoService()) {
            return super.start();
        }

        VideoData data = new VideoData();
        data.title = mItem.getTitle();
        data.dataSource = VideoItemHelper.getDataSource(mItem);
        data.fileId = VideoItemHelper.getFileId(mItem);
        getPlayerView().bindItem(data);
        prepareOpen();
        performStart();
        return this;
    }

    /**
     * Without the info service, restarts playback from the current data and then calls start,
     * which in that case goes to the base start. With the service on, start fetches play info
     * again.
     */
    @Override
    protected void refreshPlayback() {
        if (!VideoPlayPolicy.getInstance().isUseVideoInfoService()) {
            startPlayback();
        }
        start();
    }

    /**
     * Builds the request from the item, getVideoId and the cookie, and keeps the task so stop and
     * release can cancel it. Both callbacks clear mLoading before forwarding, so isActive falls
     * back to the base state once the request ends.
     */
    protected void performStart() {
        mLoading = true;
        SourcePlayInfo info = LegacyVideoInfoFactory.toSourcePlayInfo(mItem, getVideoId(), mCookie);
        mInfoTask = mInfoService.load(info, new PlayInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(VideoData data) {
                mLoading = false;
                onVideoData(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mLoading = false;
                onError5(errorCode, errorMessage);
            }
        });

        // Debug builds show a toast naming the data source: cdn when the policy can play the item,
        // tvk otherwise.
        if (DisplayUtils.isDebug()) {
            boolean canPlayItem = VideoPlayPolicy.getInstance().canPlayItem(mItem);
            String dataSource = canPlayItem ? "cdn" : "tvk";
            Toast.makeText(AppGlobals.getApplication(), "useVideoInfoService dataSource:" + dataSource, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the definition field of the current video item when one exists; otherwise it returns
     * the definition chosen in setItemAndParams, via getCurrentVolume.
     */
    public String getVideoId() {
        if (currentItem != null) {
            return currentItem.definition;
        }
        return getCurrentVolume();
    }

    public String getCurrentVolume() {
        return mDefinition;
    }

    /**
     * Ignored once stopped or released. Off the main thread, the work is posted with this
     * presenter as the token at the current uptime, so it runs on the next pass of the main
     * handler. applyVideoInfo checks the state again because stop or release may happen in
     * between.
     */
    protected void onVideoData(final VideoData data) {
        if (isStopped() || isReleased()) {
            return;
        }

        if (ThreadUtils.isMainThread()) {
            applyVideoInfo(data);
        } else {
            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    applyVideoInfo(data);
                }
            }, this, SystemClock.uptimeMillis());
        }
    }

    /**
     * Replaces the current data, picks the default definition, starts playback and binds the
     * render view, in that order.
     */
    protected void applyVideoInfo(VideoData data) {
        if (isStopped() || isReleased()) {
            return;
        }
        currentData = data;
        selectDefaultDefinition();
        startPlayback();
        bindRenderView();
    }

    /**
     * Forwards info to the callback even when there is no current data, then updates the data only
     * if both exist. An empty title or a title of auto becomes hd. The URLs are normalized into
     * the data before the default definition is chosen again, and the timestamp is stored as the
     * loop duration.
     */
    protected void onVideoInfo(VideoInfoData info) {
        PlayerCallback cb = mCallback;
        if (cb != null) {
            cb.onVideoInfo(info);
        }

        if (currentData == null || info == null) {
            return;
        }

        String definition = info.getTitle();
        if (TextUtils.isEmpty(definition) || TextUtils.equals("auto", definition)) {
            definition = "hd";
        }
        currentData.definition = definition;
        setQualityList(info.getUrls());
        selectDefaultDefinition();

        currentData.loopDuration = info.getTimestamp();
    }

    protected void setQualityList(List<String> quality) {
        if (currentData != null) {
            currentData.urls = VideoUriUtil.normalizeUrls(quality);
        }
    }

    /**
     * Reports through onError4 on the main handler, passing the code as both errorWhat and
     * errorExtra and 0 as what. The state is checked before posting and again when the runnable
     * runs.
     */
    protected void onError5(final int errorCode, final String errorMessage) {
        if (isStopped() || isReleased()) {
            return;
        }

        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (isStopped() || isReleased()) {
                    return;
                }

                onError4(errorCode, errorCode, 0, getItemDescription());
            }
        }, this, SystemClock.uptimeMillis());
    }

    /**
     * Cancels only an unfinished task; the reference to a finished task stays until the next
     * performStart replaces it.
     */
    protected void releaseInfoTask() {
        if (mInfoTask != null && !mInfoTask.isDone()) {
            mInfoTask.cancel();
            mInfoTask = null;
        }
    }

    /**
     * Counts a pending play-info request as activity, so the presenter reads as active while
     * loading, even before the player starts.
     */
    @Override
    public boolean isActive() {
        return super.isActive() || mLoading;
    }

    @Override
    public VideoPlayerContracts.PlayerBuilder stop() {
        releaseInfoTask();
        return super.stop();
    }

    @Override
    public VideoPlayerContracts.PlayerBuilder release() {
        releaseInfoTask();
        return super.release();
    }

    /**
     * scale is compared directly with the player's duration, so it is a position in the same unit.
     * At or past the end, the method syncs the played time, pauses and runs completion reporting
     * instead of seeking: with a duration of 60000, a scale of 60000 completes and 59999 seeks.
     */
    @Override
    public VideoPlayerContracts.PlayerBuilder seekTo(int scale) {
        long duration = mediaPlayer.getDuration();
        if (scale >= duration) {
            // 拖动进度超出视频长度时，视为播放结束。
            long position = syncPlayTime();
            mediaPlayer.pause();
            onCompletion2(duration, position);
            return this;
        }
        return super.seekTo(scale);
    }

    /**
     * Keeps the definition in the extra in step with the one the base class applied; this is
     * skipped when the data, the item or the extra is missing.
     */
    @Override
    protected void applyItem(VideoDefinition item, boolean seek) {
        super.applyItem(item, seek);
        if (currentData == null || item == null || mCompatInfo == null) {
            return;
        }
        mCompatInfo.definition = item.definition;
    }

    /**
     * Copies the video id from the current data into the extra and sets the extra on the player
     * before base playback starts. Without data or an extra, playback starts without setting a new
     * extra.
     */
    @Override
    protected void startPlayback() {
        if (currentData != null && mCompatInfo != null) {
            mCompatInfo.videoId = currentData.videoId;
            mediaPlayer.setExtra(mCompatInfo);
        }
        super.startPlayback();
    }

    /**
     * Runs the base reset, then clears the item, the flags, the JSON extra and the
     * CompatVideoInfo; the cookie and definition are left as they were.
     */
    public VideoPlayerContracts.ItemPlayerBuilder reset3() {
        super.reset2();
        mItem = null;
        mPreload = false;
        mAutoPlay = false;
        mJsonExtra = null;
        mCompatInfo = null;
        return this;
    }

    /**
     * Reports a play event with the load-time flags and base params that include the isLoop param.
     */
    @Override
    protected void notifyOpen() {
        super.notifyOpen();
        VideoReporter.reportPlay(mItem, mPreload, mAutoPlay, getJsonExtra(), VideoReporter.buildBaseParams(mItem, playParams.get("isLoop")));
    }

    /**
     * After the base class records the position, reports progress with the duration and play
     * count, then a first-frame record with error code 0 and buffering stats.
     */
    @Override
    protected void recordPosition() {
        super.recordPosition();
        VideoReporter.reportProgress(mItem, mPreload, mAutoPlay, mediaPlayer.getDuration(), playReporter.getPlayCount(), getJsonExtra(),
                VideoReporter.buildFileSizeParams(mItem, playParams.get("isLoop"), getLoopDuration()));
        VideoReporter.reportFirstFrame(mItem, 0, performanceReporter.getBufferCount(), performanceReporter.getBufferTotalTime(),
                performanceReporter.getFirstFrameCost(), VideoReporter.getPlayerType(mItem),
                VideoReporter.getDataSource(mItem));
    }

    /**
     * Reports progress with the given duration and position before the base completion runs, then
     * passes the position to the callback.
     */
    @Override
    protected void onCompletion2(long duration, long position) {
        VideoReporter.reportProgress(mItem, mPreload, mAutoPlay, duration, position, getJsonExtra(),
                VideoReporter.buildFileSizeParams(mItem, playParams.get("isLoop"), getLoopDuration()));
        VideoReporter.reportFirstFrame(mItem, 0, performanceReporter.getBufferCount(), performanceReporter.getBufferTotalTime(),
                performanceReporter.getFirstFrameCost(), VideoReporter.getPlayerType(mItem),
                VideoReporter.getDataSource(mItem));
        super.onCompletion2(duration, position);
        PlayerCallback cb = mCallback;
        if (cb != null) {
            cb.onProgress(position);
        }
    }

    /**
     * For a TvkMediaPlayer, stores its current position in the play reporter and returns its
     * played time instead of the base result.
     */
    @Override
    protected long syncPlayTime() {
        if (getSafeContext() instanceof TvkMediaPlayer) {
            playReporter.setPlayPosition(getSafeContext().getCurrentPosition());
            return ((TvkMediaPlayer) getSafeContext()).getPlayedTime();
        }
        return super.syncPlayTime();
    }

    /**
     * Reports the error and a first-frame record carrying errorWhat. When errorExtra is 230 it
     * pauses the player, ignoring any exception from pause, and then hands over to the base
     * handler.
     */
    @Override
    protected void onError4(int errorWhat, int errorExtra, int what, String errorMessage) {
        // When VideoBridge.spi is null, the message falls back to errorExtra as text.
        VideoReporter.reportError(mItem, mAutoPlay, errorWhat,
                VideoBridge.spi != null ? VideoBridge.spi.getErrorMessageForSubCode(errorWhat, errorExtra) : String.valueOf(errorExtra),
                getJsonExtra(),
                VideoReporter.buildErrorParams(mItem, playParams.get("isLoop"), getLoopDuration(), what, errorMessage));
        VideoReporter.reportFirstFrame(mItem, errorWhat, performanceReporter.getBufferCount(), performanceReporter.getBufferTotalTime(),
                performanceReporter.getFirstFrameCost(), VideoReporter.getPlayerType(mItem),
                VideoReporter.getDataSource(mItem));
        if (errorExtra == 230) {
            try {
                mediaPlayer.pause();
            } catch (Exception ignore) {

            }
        }
        super.onError4(errorWhat, errorExtra, what, errorMessage);
    }

    /**
     * Runs the base check, pauses, issues a new play-info request and returns true whatever the
     * base result.
     */
    @Override
    protected boolean shouldRetry() {
        super.shouldRetry();
        mediaPlayer.pause();
        performStart();
        return true;
    }

    private String getJsonExtra() {
        return mJsonExtra;
    }

    /**
     * Returns 0 when the data or the item is missing, or when the policy can play the item, the
     * case the debug toast labels cdn. Otherwise it returns the loop duration stored in the
     * current data, which onVideoInfo sets from the info timestamp.
     */
    private long getLoopDuration() {
        if (currentData == null || mItem == null) {
            return 0;
        }

        if (VideoPlayPolicy.getInstance().canPlayItem(mItem)) {
            return 0;
        }

        return currentData.loopDuration;
    }

    /**
     * Listener set through setCallback: onVideoInfo receives each non-null network info from the
     * legacy player, and onProgress receives the position at completion.
     */
    public interface PlayerCallback {
        void onVideoInfo(VideoInfoData info);

        void onProgress(long lastPosition);
    }
}
