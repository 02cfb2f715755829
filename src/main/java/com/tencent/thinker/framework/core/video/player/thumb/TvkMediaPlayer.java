/*
 * Adapts an SDK video player to the app's IMediaPlayer interface, so callers drive it like a
 * standard media player. setDataSource stores the Uri and headers and builds the SDK video info.
 * setExtra can then adjust definition, report data and login info, and prepareAsync opens the SDK
 * player from that state. SDK callbacks pass through listener wrappers, some of which add
 * behaviour: an extra info event on prepare, restarting when looping, and reporting download
 * failures as errors. A screen wake lock is held between start and pause, stop or release.
 */
package com.tencent.thinker.framework.core.video.player.thumb;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.core.video.compat.CompatVideoInfo;
import com.tencent.thinker.framework.core.video.preload2.DownloadSpeedReporter;
import com.tencent.thinker.framework.core.video.legacy.adapter.LegacyVideoInfoFactory;
import com.tencent.thinker.framework.core.video.player.tvk.listener.PlayerListeners;
import com.tencent.thinker.libs.video.player.IMediaPlayer;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup;
import com.tencent.thinker.libs.video.player.holder.LabelHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TvkMediaPlayer implements IMediaPlayer {

    /**
     * Narrower callback that receives only the net video info; setOnNetVideoInfoListener adapts
     * the SDK callback to it.
     */
    public interface NetVideoInfoListener {
        void onNetVideoInfo(TVK_NetVideoInfo netVideoInfo);
    }

    private Context context;
    /**
     * Set once in the constructor; every playback call is delegated to it.
     */
    private TVK_IMediaPlayer player;
    /**
     * Null until setDataSource runs, which is why the download speed callback checks it.
     */
    private TVK_PlayerVideoInfo playerVideoInfo;
    private TVK_UserInfo userInfo;
    private Uri uri;
    private boolean wakeLockEnabled;
    private PowerManager.WakeLock wakeLock;
    /**
     * Taken from the video info on each setDataSource and replaceable by setExtra; prepareAsync
     * uses it only for non-http sources.
     */
    private String definition;
    private PowerManager powerManager;
    /**
     * Parsed from the "startPos" header; prepareAsync opens at this offset, and seekTo uses it to
     * skip the first seek to that same spot.
     */
    private int startPos;
    /**
     * Kept across setDataSource calls and given to the video info factory; only reset clears it.
     */
    private String reportExtraInfo;

    private PlayerListeners.PreparedWrapper preparedListener = new PlayerListeners.PreparedWrapper() {

        @Override
        public void onVideoPrepared(TVK_IMediaPlayer tvk_iMediaPlayer, TVK_PlayerVideoInfo tvk_playerVideoInfo) {
            // The client's prepared callback runs first, then the extra info event with code 10001
            // follows it.
            super.onVideoPrepared(tvk_iMediaPlayer, tvk_playerVideoInfo);

            // 准备完成时额外发出10001信息回调
            if (infoListener.getListener() != null) {
                infoListener.getListener().onInfo(TvkMediaPlayer.this, 10001, 0);
            }
        }
    };
    /**
     * Read by completionListener at completion time, so changing it during playback applies to the
     * current run.
     */
    private boolean looping;

    /**
     * With looping on, a finished video starts again from the beginning instead of reporting its
     * completion.
     */
    private PlayerListeners.CompletionWrapper completionListener = new PlayerListeners.CompletionWrapper() {
        @Override
        public void onCompletion(TVK_IMediaPlayer iTVKMediaPlayer, TVK_PlayerVideoInfo info) {
            if (looping) {
                // Seeking to 0 never matches the startPos shortcut in seekTo, because that
                // shortcut needs a position above 0, so this seek always reaches the SDK player.
                seekTo(0);
                start();
                return;
            }
            super.onCompletion(iTVKMediaPlayer, info);
        }
    };
    private PlayerListeners.SeekCompleteWrapper seekCompleteListener = new PlayerListeners.SeekCompleteWrapper();
    private PlayerListeners.ErrorWrapper errorListener = new PlayerListeners.ErrorWrapper();
    private PlayerListeners.InfoWrapper infoListener = new PlayerListeners.InfoWrapper();
    private PlayerListeners.VideoSizeChangedWrapper videoSizeListener = new PlayerListeners.VideoSizeChangedWrapper();
    private PlayerListeners.NetVideoInfoListenerWrapper netVideoInfoListener = new PlayerListeners.NetVideoInfoListenerWrapper();

    /**
     * Holds a private copy of the caller's headers, replaced on each setDataSource.
     */
    private Map<String, String> headers = new HashMap<>();

    public TvkMediaPlayer(final TVK_IMediaPlayer player) {
        this.player = player;
        // No context has been given yet, so getContext falls back to the application context; the
        // wake lock is created once per instance.
        initWakeLock(getContext());
        this.player.setDownloadSpeedCallback(new TVK_IMediaPlayer.VideoDownloadSpeedCallback() {
            @Override
            public void onDownloaded(int speed, boolean isCached) {
                // Speed reports can arrive before any data source is set; they are dropped until a
                // video info exists.
                if (playerVideoInfo == null) {
                    return;
                }
                DownloadSpeedReporter.getInstance().report(playerVideoInfo.getVid(), speed);
            }
        });
        this.player.setOnDownloadCallback(new TVK_IMediaPlayer.OnDownloadCallbackListener() {
            @Override
            public void OnDownloadCallback(String json) {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    // 非预加载且callBackType为4的下载回调按播放错误上报
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when a key is missing, so a callback without "isPreLoad"
                    // counts as a non-preload one, and one without "callBackType" is skipped.
                    if (jsonObject.optInt("isPreLoad") != 0)  {
                        return;
                    }
                    int callBackType = jsonObject.optInt("callBackType");
                    if (callBackType != 4) {
                        return;
                    }
                    String httpUrl = jsonObject.optString("httpURL");
                    int errorDetailCode = jsonObject.optInt("errorDetailCode");
                    // The failure reaches the client's error listener as a player error, carrying
                    // the errorDetailCode and httpURL from the JSON; malformed JSON is silently
                    // ignored.
                    errorListener.onError(TvkMediaPlayer.this.player,
                            230,
                            -1004,
                            0,
                            null, null, null, errorDetailCode, httpUrl);
                } catch (JSONException e) {}

            }
        });
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Rendering goes only through setRenderView.
        throw new UnsupportedOperationException("not support");
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        setDataSourceWithHeaders(context, uri, headers, null);
    }

    @Override
    public void setDataSourceWithHeaders(Context context, Uri uri, Map<String, String> headers, String[] options) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException, UnsupportedOperationException {
        // 传入的Context被立刻转换成Application Context
        this.context = context.getApplicationContext();
        this.uri = uri;
        // Headers are replaced, not merged, so a "startPos" from an earlier source cannot carry
        // over.
        this.headers.clear();
        if (headers != null && !headers.isEmpty()) {
            this.headers.putAll(headers);
        }
        // The video info is built here, so a jsonExtra given to setExtra beforehand reaches the
        // factory, while later setExtra calls patch the built info directly.
        loadVideoInfo();
    }

    @Override
    public void setSubtitleSources(List<LabelHolder> sources) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        throw new UnsupportedOperationException("not support");
    }

    private void loadVideoInfo() {
        playerVideoInfo = LegacyVideoInfoFactory.createPlayerVideoInfo(uri, reportExtraInfo);
        // This overwrites any definition set through setExtra earlier, so a definition change must
        // come after setDataSource to take effect.
        definition = playerVideoInfo.getCurrentDefinition();
        startPos = StringUtils.parseInt(headers.get("startPos"));
    }

    /**
     * The SDK player opens asynchronously only.
     */
    @Override
    public void prepare() throws IllegalStateException {
        prepareAsync();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Any scheme starting with "http" (http or https) opens by URL; other Uris open from the
        // video info and definition. setDataSource must have run first, or uri is null.
        if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            player.openMediaPlayerByUrl(getContext(), uri.toString(), startPos, 0, userInfo, playerVideoInfo);
        } else {
            player.openMediaPlayer(getContext(), userInfo, playerVideoInfo, definition, startPos, 0);
        }
    }

    @Override
    public void start() {
        // The isHeld check keeps the lock from being acquired twice, so the single release in
        // pause, stop or release frees it.
        if (wakeLockEnabled && wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        player.stop();
        // Released whether or not wakeLockEnabled is set, so turning screen-on off mid-playback
        // still frees a held lock here.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        player.pause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Only read by start, so a change applies from the next start and does not release a lock
        // already held.
        this.wakeLockEnabled = screenOn;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        // Example: with a "startPos" header of 5000 the player already opens at 5000, so
        // seekTo(5000) before playback only fires onSeekComplete. startPos then drops to 0, so a
        // later seekTo(5000) reaches the player.
        if (position > 0 && position == startPos && !player.isPlaying()) {
            // 首次seek到起播位置时不调用播放器, 直接回调seekComplete
            if (seekCompleteListener.getListener() != null) {
                seekCompleteListener.getListener().onSeekComplete(this);
            }
            startPos = 0;
        } else {
            // The SDK takes an int, so positions beyond the int range are truncated by the cast.
            player.seekTo((int) position);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPostion();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    public long getPlayedTime() {
        return player.getPlayedTime();
    }

    @Override
    public void release() {
        player.release();
        // Clearing wakeLock makes later start, pause and stop skip all wake lock handling.
        powerManager = null;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    @Override
    public void reset() {
        // Leaves the SDK player, Uri, headers and listeners as they are; only the start offset and
        // report data are cleared.
        startPos = 0;
        reportExtraInfo = null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The SDK offers only mute, so both channels at 0 mute, and any other pair unmutes without
        // changing the level.
        if (leftVolume == 0 && rightVolume == 0) {
            player.setOutputMute(true);
        } else {
            player.setOutputMute(false);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The wrapper keeps the client listener, and the wrapper itself is registered with the SDK
        // again on each call.
        preparedListener.setListener(listener, this);
        player.setOnVideoPreparedListener(preparedListener);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener.setListener(listener, this);
        player.setOnCompletionListener(completionListener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener.setListener(listener, this);
        player.setOnSeekCompleteListener(seekCompleteListener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener.setListener(listener, this);
        player.setOnErrorListener(errorListener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener.setListener(listener, this);
        player.setOnInfoListener(infoListener);
    }

    public void setOnNetVideoInfoListener(final NetVideoInfoListener listener) {
        // A null listener is allowed; the adapter then drops the callbacks.
        netVideoInfoListener.setListener(new TVK_IMediaPlayer.OnNetVideoInfoListener() {
            @Override
            public void onNetVideoInfo(TVK_IMediaPlayer tvk_iMediaPlayer, TVK_NetVideoInfo tvk_netVideoInfo) {
                if (listener != null) {
                    listener.onNetVideoInfo(tvk_netVideoInfo);
                }
            }
        }, this);

        player.setOnNetVideoInfoListener(netVideoInfoListener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener.setListener(listener, this);
        player.setOnVideoSizeChangedListener(videoSizeListener);
    }

    @Override
    public void setSurface(Surface surface) {
        throw new UnsupportedOperationException("not support");
    }

    @Override
    public void setRenderView(RenderView renderView) {
        // Only a RenderViewGroup is accepted, and its inner render view must be an SDK
        // IVideoViewBase for the cast to succeed.
        if (!(renderView instanceof RenderViewGroup)) {
            throw new UnsupportedOperationException("not support");
        }

        RenderViewGroup gv = (RenderViewGroup) renderView;
        player.updatePlayerVideoView((IVideoViewBase) gv.getRenderView());
    }

    @Override
    public void setExtra(Object object) {
        // Objects other than CompatVideoInfo are ignored, and empty fields leave earlier values in
        // place.
        if (object instanceof CompatVideoInfo) {
            CompatVideoInfo info = (CompatVideoInfo) object;
            if (!TextUtils.isEmpty(info.definition)) {
                definition = info.definition;
            }
            if (!TextUtils.isEmpty(info.jsonExtra)) {
                reportExtraInfo = info.jsonExtra;
                // Before setDataSource there is no video info, so the value waits in
                // reportExtraInfo until loadVideoInfo passes it to the factory.
                if (playerVideoInfo != null) {
                    playerVideoInfo.setReportExtraInfo(info.jsonExtra);
                }
            }
            if (!TextUtils.isEmpty(info.omgId)) {
                // omgId is not stored anywhere else, so it only takes effect when setExtra runs
                // after setDataSource.
                HashMap<String, String> map = new HashMap<>();
                map.put("omgid", info.omgId);
                if (playerVideoInfo != null) {
                    playerVideoInfo.setReportInfoMap(map);
                }
            }
            String accountUin = info.uin;
            String type =  info.loginType;
            // userInfo is replaced only when both uin and loginType are present, otherwise the
            // previous one stays. "wx" sets the value as an openID, "qq" sets it as a uin, and any
            // other type sets it as a uin with LOGINTYPE.OTHERS.
            if (!TextUtils.isEmpty(accountUin) && !TextUtils.isEmpty(type)) {
                userInfo = new TVK_UserInfo();
                if (TextUtils.equals(type, "wx")) {
                    userInfo.setWx_openID(accountUin);
                    userInfo.setLogintype(TVK_UserInfo.LOGINTYPE.LOGIN_WX);
                } else if (TextUtils.equals(type, "qq")) {
                    userInfo.setUin(accountUin);
                    userInfo.setLogintype(TVK_UserInfo.LOGINTYPE.LOGIN_QQ);
                } else {
                    userInfo.setUin(accountUin);
                    userInfo.setLogintype(TVK_UserInfo.LOGINTYPE.OTHERS);
                }
                userInfo.setLoginCookie(info.cookie);
            }
        }
    }

    public Context getContext() {
        // Before setDataSource supplies a context, the application object is used.
        return this.context == null ? AppGlobals.getApplication() : context;
    }

    private void initWakeLock(Context context) {
        // If this fails, the exception is swallowed and wakeLock stays null, so every wake lock
        // step is skipped.
        try {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
            // lets it stay on briefly after release.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "com.tencent.videoWakeLock");
        } catch (Exception e) {

        }
    }

    public boolean isInState(MediaPlayerManager.PlayerMgrState state) {
        // Manager state can only be queried when the SDK player is a MediaPlayerManager; any other
        // player reports false.
        if (player instanceof MediaPlayerManager) {
            return ((MediaPlayerManager)player).isFindMgrState(state);
        }
        return false;
    }
}
