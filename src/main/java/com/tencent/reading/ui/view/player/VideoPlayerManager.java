package com.tencent.reading.ui.view.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.model.pojo.FmDataInfo;
import com.tencent.reading.model.pojo.QQMusic;

import java.io.IOException;

/**
 * The one audio player of the app, used by the article pages for music and radio. It streams a
 * url with MediaPlayer and reports its states through a PlayerStateNotifier; while playing it
 * repeats "playing" every second.
 */
public class VideoPlayerManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final long PROGRESS_INTERVAL = 1000;

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private final PlayerStateNotifier notifier = new PlayerStateNotifier();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                notifier.notifyState("playing");
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean pausedByUser;
    private boolean urlLoading;
    private boolean keepInBackground;
    private String currentId;
    private QQMusic currentMusic;
    private FmDataInfo currentFm;

    public static VideoPlayerManager instance() {
        return INSTANCE;
    }

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PlayerStateNotifier.PlayStateListener listener) {
        notifier.addListener(listener);
    }

    public void removeListener(PlayerStateNotifier.PlayStateListener listener) {
        notifier.removeListener(listener);
    }

    /** Drops any current track and prepares url; start() plays it once it is ready. */
    public void setUrl(String url) throws IOException {
        releasePlayer();
        this.url = url;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setDataSource(url);
        player.prepareAsync();
        notifier.notifyState("preparing");
    }

    public void start() {
        if (player == null) {
            return;
        }
        pausedByUser = false;
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        player.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /** Pause asked for by the user. */
    public void pause() {
        pausedByUser = true;
        pausePlayer();
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        startWhenPrepared = false;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
        notifier.notifyState("stop");
    }

    public void release() {
        releasePlayer();
        url = null;
        keepInBackground = false;
        notifier.notifyState("idle");
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    /** Position in the track, in milliseconds; 0 before it is ready. */
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** Length of the track, in milliseconds; 0 before it is ready. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /** True while a track is loaded, playing or paused. */
    public boolean hasActivePlayer() {
        return player != null && url != null;
    }

    public boolean isPlayerActive() {
        return hasActivePlayer() && (prepared || startWhenPrepared);
    }

    /** The music bar shows only while music or radio keeps a track loaded. */
    public boolean isEnabled() {
        return hasActivePlayer() && (currentMusic != null || currentFm != null);
    }

    /** Lets the track go on after the page that started it closes. */
    public void keepInBackground() {
        keepInBackground = true;
    }

    /** Pause that is not the user's, e.g. while another player takes the audio. */
    public void pausePlayback() {
        pausePlayer();
    }

    public void resumePlayback() {
        if (!pausedByUser) {
            start();
        }
    }

    public void stopPlayback() {
        stop();
    }

    public void resetState() {
        pausedByUser = false;
        urlLoading = false;
        startWhenPrepared = false;
    }

    public void setUrlLoading(boolean urlLoading) {
        this.urlLoading = urlLoading;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setCurrentMusic(QQMusic music) {
        this.currentMusic = music;
        this.currentFm = null;
    }

    public void setCurrentFm(FmDataInfo fm) {
        this.currentFm = fm;
        this.currentMusic = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startWhenPrepared) {
            startWhenPrepared = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        notifier.notifyState("completion");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        notifier.notifyState("idle");
        return true;
    }

    private void pausePlayer() {
        handler.removeCallbacks(progressTask);
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        notifier.notifyState("pause");
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }
}
