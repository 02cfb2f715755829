/*
 * Plays audio items for a web-detail page through the shared VideoPlayerManager singleton and
 * reports their state to a PlayCallback. playById looks up a VideoPlayInfo through the
 * PlayItemFinder and stops the item already playing. It then either starts the new item at once or
 * first requests its play URL, and onHttpRecvOK starts it only if the reply still matches
 * currentItem. Player state strings arrive in onPlayerEvent and become progress, finish and pause
 * callbacks. currentItem is the shared state; host calls to onPause, onResume and onDestroy pause,
 * resume or release the player unless keepPlaying is set.
 */
package com.tencent.reading.module.webdetails.jscallback;

import android.content.Context;
import android.view.View;

import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.Result4MusicPlayUrl;
import com.tencent.reading.model.pojo.QQMusic;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.ui.view.player.PlayerStateNotifier.PlayStateListener;
import com.tencent.reading.ui.view.player.VideoPlayControl2;
import com.tencent.reading.ui.view.player.VideoPlayInfo;
import com.tencent.reading.ui.view.player.VideoPlayerManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.HashMap;

public class JsAudioPlayer implements PlayStateListener, HttpCallback {

    /**
     * Item the shared player is working on; playById, setPlayer and setCurrentItem replace it, and
     * stopPlayback clears it, as does onDestroy when no player is still active.
     */
    protected VideoPlayInfo currentItem;
    protected PlayCallback callback;
    protected Context context;
    /**
     * When true, onPause leaves audio running and onDestroy keeps the player in the background
     * instead of releasing it.
     */
    private boolean keepPlaying;
    private String newsId;
    /**
     * Set by onPause only when it actually paused something, so onResume restarts only what this
     * object paused.
     */
    private boolean wasPlayingBeforePause = false;
    private PlayItemFinder itemFinder;
    private SimpleNewsDetail newsDetail;
    private HashMap<String, Object> newsAttrs;

    public JsAudioPlayer(Context context, PlayCallback playCallback, PlayItemFinder
            itemFinder, boolean
            keepPlaying) {
        this.context = context;
        callback = playCallback;
        this.itemFinder = itemFinder;
        this.keepPlaying = keepPlaying;
    }

    /**
     * A null newsDetail keeps the detail and attributes bound earlier, while newsId is always
     * replaced; playById later tags the player with it.
     */
    public void bindNews(String newsId, SimpleNewsDetail newsDetail) {
        this.newsId = newsId;
        if (newsDetail != null) {
            this.newsDetail = newsDetail;
            this.newsAttrs = newsDetail.getAttr();
        }
    }

    // 根据播放器的事件来通知不同的事件回调
    @Override
    public void onPlayerEvent(String state) {
        // 播放
        if ("playing".equals(state)) {
            if (currentItem != null) {
                // Progress is recomputed on every "playing" event; e.g. position 30000 and
                // duration 120000 give 25%, left 90000, and times formatted from 30 and 90 after
                // dividing by 1000.
                int position = VideoPlayerManager.instance().getCurrentPosition();
                int duration = VideoPlayerManager.instance().getDuration();
                // duration为0时不计算进度
                if (duration != 0) {
                    float percent = position * 100f / duration;
                    // These clamps cover a position reported past the duration, so the percent
                    // never exceeds 100 and the time left never goes negative.
                    if (percent > 100) {
                        percent = 100;
                    }
                    int left = duration - position;
                    if (left < 0) {
                        left = 0;
                    }
                    if (callback != null) {
                        callback.onProgress(currentItem.getId(true), percent, StringUtils
                                .formatTime(position / 1000), StringUtils.formatTime(left / 1000));
                    }
                }
            }

        } else if ("stop".equals(state)) {
            // 停止事件不做处理

            // 播放完成
        } else if ("completion".equals(state)) {
            if (playerListener != null && currentItem != null) {
                // 播放到结尾之后认为播放结束
                currentItem.setPlayState("stop");
                if (callback != null) {
                    callback.onFinished(currentItem.getId(true));
                }
            }

            // 重置，即播放停止
        } else if ("idle".equals(state)) {
            if (playerListener != null && currentItem != null) {
                currentItem.setPlayState("stop");
                if (callback != null) {
                    callback.onFinished(currentItem.getId(true));
                }
            }
            // 暂停
        } else if ("pause".equals(state)) {
            // Only pauses the manager flags as user-initiated are reported; other pauses leave the
            // item's state and the callback untouched.
            if (playerListener != null && VideoPlayerManager.instance().isPausedByUser()) {
                if (currentItem != null) {
                    currentItem.setPlayState("pause");
                }
                if (callback != null && currentItem != null) {
                    callback.onPaused(currentItem.getId(true));
                }
            }
        }
    }

    /**
     * Adapter whose methods drive the manager differently from their names: init pauses, play
     * stops, pause releases the player and release restarts the current item.
     */
    protected VideoPlayControl2 playerListener = new VideoPlayControl2() {
        @Override
        public void setPlayer(VideoPlayInfo info) {
            if (info == null) {
                return;
            }
            // This object registers on every start, so onPlayerEvent receives events for the item
            // being started.
            VideoPlayerManager.instance().addListener(JsAudioPlayer.this);
            // Any exception from setting the URL or starting marks the item "error" and reports
            // it; currentItem is assigned here only after start succeeds.
            try {
                VideoPlayerManager.instance().setUrl(info.getPlayurl());
                VideoPlayerManager.instance().start();
                info.setPlayState("start");
                currentItem = info;

                if (callback != null) {
                    callback.onStart();
                }
            } catch (Exception ex) {
                info.setPlayState("error");
                if (callback != null) {
                    callback.onError(info.getId(true));
                }
            }
        }

        @Override
        public void init() {
            if (currentItem != null) {
                try {
                    // An IllegalStateException from the player turns into an "error" state and
                    // onError instead of propagating.
                    VideoPlayerManager.instance().pause();
                    currentItem.setPlayState("pause");
                } catch (java.lang.IllegalStateException e) {
                    e.printStackTrace();

                    currentItem.setPlayState("error");
                    if (callback != null) {
                        callback.onError(currentItem.getId(true));
                    }
                }
            }
        }

        @Override
        public void play() {
            if (currentItem != null) {
                try {
                    // Exceptions from stop are swallowed and the item is marked "stop" regardless,
                    // so callers can go on to replace currentItem.
                    VideoPlayerManager.instance().stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentItem.setPlayState("stop");
            }
        }

        @Override
        public void pause() {
            // Releases the manager's player entirely; onDestroy uses it when playback should not
            // continue.
            VideoPlayerManager.instance().release();
        }

        @Override
        public boolean isPlaying() {
            // Counts as playing when the manager reports it or the item's own state is "preparing"
            // or "playing"; false whenever no item is current.
            return currentItem != null && (VideoPlayerManager.instance().isPlaying() || currentItem.getPlayState()
                    .equals("preparing") || currentItem.getPlayState().equals("playing"));
        }

        @Override
        public void release() {
            if (currentItem != null) {
                try {
                    // Restarts a paused item; as in init, an IllegalStateException becomes "error"
                    // and onError.
                    VideoPlayerManager.instance().start();
                    currentItem.setPlayState("start");
                } catch (java.lang.IllegalStateException e) {
                    e.printStackTrace();

                    currentItem.setPlayState("error");
                    if (callback != null) {
                        callback.onError(currentItem.getId(true));
                    }
                }
            }
        }
    };

    public void onResume() {
        // The flag is cleared after resuming, so a second onResume without an intervening pause
        // does nothing.
        if (playerListener != null && wasPlayingBeforePause) {
            playerListener.release();
            wasPlayingBeforePause = false;
        }
    }

    public void onPause() {
        // With keepPlaying set nothing is paused and the flag is not updated.
        if (!keepPlaying && playerListener != null) {
            wasPlayingBeforePause = playerListener.isPlaying();
            if (wasPlayingBeforePause) {
                playerListener.init();
            }
        }
    }

    public void playById(String id) {
        if (id == null || itemFinder == null) {
            return;
        }
        VideoPlayInfo info = itemFinder.findPlayItem(id);
        if (info == null) {
            return;
        }
        // The previous item is stopped before currentItem switches, leaving its state at "stop".
        playerListener.play();
        currentItem = info;
        if (info instanceof QQMusic) {
            VideoPlayerManager.instance().setCurrentMusic((QQMusic) info);
        }
        VideoPlayerManager.instance().setCurrentId(newsId);

        // Without a network the new item stays current but is reported as an error and nothing
        // starts.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain("无法连接到网络，请稍后再试");
            if (callback != null) {
                callback.onError(info.getId(true));
            }
            return;
        }
        // 有Url的情况下直接播放
        if (info.isUrlReady()) {
            playerListener.setPlayer(info);
        } else {
            // 否则，每个音乐单曲都需要发起请求
            VideoPlayerManager.instance().setUrlLoading(true);
            HttpRequest request = NewsApiRequests.getInstance().buildMusicPlayUrlRequest(info
                    .getId(false));
            // The id from getId(true) rides along as extra info so each reply can be matched
            // against currentItem, and replies for items the user has since left are dropped.
            request.setExtraInfo(info.getId(true));
            TaskExecutor.execute(request, this);
        }
    }

    public void stopPlayback() {
        // Does nothing once the item is "stop", which completion, idle and the stop adapter set,
        // so onStopped is not repeated for an item already stopped.
        if (playerListener != null && currentItem != null && !"stop".equals(currentItem
                .getPlayState())) {
            playerListener.play();
            if (callback != null) {
                callback.onStopped(currentItem.getId(true));
            }
            VideoPlayerManager.instance().setUrlLoading(false);
            // With currentItem null, any URL reply still pending for this item is dropped by
            // onHttpRecvOK.
            currentItem = null;
        }
    }

    public void pausePlayback() {
        if (playerListener != null && playerListener.isPlaying()) {
            playerListener.init();
        }
    }

    public void resumePlayback() {
        if (playerListener != null) {
            playerListener.release();
        }
    }

    /**
     * Unlike stopPlayback, this stops without sending onStopped, clearing the loading flag or
     * dropping currentItem.
     */
    public void stopPlayer() {
        if (playerListener != null) {
            playerListener.play();
        }
    }

    public void onDestroy() {
        // The listener is removed in every case, so this object receives no more player events
        // after destruction.
        if (!keepPlaying && currentItem != null) {
            playerListener.pause();
        }
        VideoPlayerManager.instance().removeListener(this);
        // currentItem is kept while the manager still has an active player, such as one left
        // running by keepPlaying.
        if (!VideoPlayerManager.instance().hasActivePlayer()) {
            currentItem = null;
        }
        if (keepPlaying) {
            VideoPlayerManager.instance().keepInBackground();
        }
    }

    /**
     * Asks before playing over a non-WIFI network; closing stops playback and reports onStopped
     * for id, continuing calls playById, and the dialog is not cancelable, so one button must be
     * chosen.
     */
    public void showMobileNetworkDialog(String id) {
        final CustomCommonDialog dialog = new CustomCommonDialog(context).setTitleText("是否继续播放音乐？")
                .setSubTitleText("您正处于非WIFI网络，继续播放会消耗流量。");
        dialog.setCancelButton("关闭", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopPlayback();
                if (callback != null) {
                    callback.onStopped(id);
                }
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("继续播放", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playById(id);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // The loading flag is cleared here when no player is active, because the early return
        // below would otherwise skip the later clear.
        Result4MusicPlayUrl realResult = (Result4MusicPlayUrl) result;
        String itemId = (String) request.getExtraInfo();
        if (!VideoPlayerManager.instance().hasActivePlayer()) {
            VideoPlayerManager.instance().setUrlLoading(false);
        }
        // The reply is dropped when no item is current, the id is empty or no longer matches
        // currentItem, no finder is set, or the manager has no active player.
        if (currentItem == null || realResult == null || StringUtils.isEmpty(itemId) ||
                StringUtils.isEmpty(itemId) || itemFinder == null || !itemId.equals(currentItem
                .getId(true)) || !VideoPlayerManager.instance().hasActivePlayer()) {
            return;
        }
        VideoPlayerManager.instance().setUrlLoading(false);
        // On ret 0 the item is looked up again, given the returned URL and marked ready, so a
        // later playById starts it without another request.
        if (realResult.getRet() == 0) {
            VideoPlayInfo info = itemFinder.findPlayItem(itemId);
            if (info == null) {
                return;
            }
            info.setUrlReady(true);
            info.setPlayurl(realResult.getSong_play_url());
            playerListener.setPlayer(info);
        } else if (callback != null) {
            VideoPlayerManager.instance().resetState();
            callback.onError(currentItem.getId(true));
            TipsToaster.getInstance().showPlain(context.getString(R.string.audio_play_error));
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String msg) {
        String itemId = (String) request.getExtraInfo();
        // A transport error for the current item is handled like a failed ret, provided a callback
        // is set; errors for other ids are ignored.
        if (StringUtils.isEmpty(itemId) || currentItem == null) {
            return;
        }
        if (itemId.equals(currentItem.getId(true)) && callback != null) {
            VideoPlayerManager.instance().setUrlLoading(false);
            VideoPlayerManager.instance().resetState();
            callback.onError(currentItem.getId(true));
            TipsToaster.getInstance().showPlain(context.getString(R.string.audio_play_error));
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        // Cancellation is treated the same way as a transport error.
        String itemId = (String) request.getExtraInfo();
        if (StringUtils.isEmpty(itemId) || currentItem == null) {
            return;
        }
        if (itemId.equals(currentItem.getId(true)) && callback != null) {
            VideoPlayerManager.instance().setUrlLoading(false);
            VideoPlayerManager.instance().resetState();
            callback.onError(currentItem.getId(true));
            TipsToaster.getInstance().showPlain(context.getString(R.string.audio_play_error));
        }
    }

    /**
     * Replaces the item without touching the player or the item's state.
     */
    public void setCurrentItem(VideoPlayInfo currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Host-supplied lookup from a page id to its VideoPlayInfo; a null result makes playById and a
     * successful URL reply do nothing.
     */
    public interface PlayItemFinder {
        VideoPlayInfo findPlayItem(String id);
    }
}
