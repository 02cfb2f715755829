/*
 * Android video view that plays an Item through a lazily created player presenter and reports
 * playback to the KbVideoViewComponent bound to it through a weak reference. Playback enters
 * through playVideo. It builds play parameters, records a start position, attaches this view to
 * the presenter and starts only when Wi-Fi or a full cache allows. Pause and resume share two
 * flags, so an automatic resume restarts only playback that was running and that the user did not
 * pause. Player callbacks are forwarded to the component as numeric PLAY_STATE values, while
 * mIsBuffering tracks buffering between them. Rotation sets mViewMode (0 portrait, 1 landscape),
 * which drives full-screen events and, for controller type 1, whether the controller bar is
 * visible.
 */
package com.tencent.reading.viola.component.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.reading.boss.PageTracker;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.player.VideoUtil;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.controllerview.normalvideo.controller.ControllerEventListener;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerPresenter;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerView;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;
import com.tencent.thinker.framework.core.video.player.PlayerFactory;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;
import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.viola.ui.view.IVView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the controller listener interfaces so the controller presenters call back into this
 * view for taps, play clicks, progress and mode requests.
 */
public class KbVideoView extends VideoViewCompat implements ControllerEventListener, VideoControllerContract.ControllerListener, IVView<KbVideoViewComponent> {

    /**
     * Numeric states sent to the component in stateChangeEvent and returned by getPlayerState; 0
     * means there is no presenter or none of the checked states matched.
     */
    public static final int PLAY_STATE_DEFAULT = 0;
    //准备就绪
    public static final int PLAY_STATE_PREPARED = 1;
    //播放中
    public static final int PLAY_STATE_PLAYING = 2;
    //缓冲中
    public static final int PLAY_STATE_BUFFERING = 3;
    //播放暂停
    public static final int PLAY_STATE_PAUSE = 4;
    //播放停止
    public static final int PLAY_STATE_STOP = 5;
    //播放出错
    public static final int PLAY_STATE_ERROR = 6;

    @interface PLAY_STATE {
    }
    /**
     * Created on first use by getPlayerPresenter and released in destroy; callers null-check it
     * because it stays null outside a live Activity.
     */
    private VideoPlayerContracts.ItemPlayerBuilder mPlayer;
    /**
     * Weak, so the view does not keep its component reachable; getComponent returns null once the
     * component is collected or after destroy.
     */
    private WeakReference<KbVideoViewComponent> mWeakReference;

    protected boolean mPausedIsPlaying = false;
    protected boolean mPausedIsPaused = false;

    /**
     * Set by onBufferingStart and cleared by the end, start, stop, completion, error, reset and
     * release callbacks; getPlayerState needs it together with the presenter's own buffering
     * check.
     */
    private boolean mIsBuffering = false;
    /**
     * Gates tap and click toggling of the bar; setControllerShowType updates it only when a
     * controller view exists.
     */
    private boolean mControllerShow = true;//顶部底部是否展示，默认TRUE
    private int mControllerShowType;//顶部底部展示类型
    /**
     * Item last played or set through setCurrentItem; the no-argument playVideo and stopPlayVideo
     * depend on it being non-null.
     */
    private Item mCurrentItem;
    private Map<String, String> mExtraMap;
    /**
     * Start positions keyed by video id; created on the first playVideo(Item, long) call and, in
     * this code, written and read only within that call.
     */
    private Map<String, Long> mPlayProgressMap;

    /**
     * 0 fits and 2 fills; it is read only when playVideo(Item, long) applies it, so a change takes
     * effect with the next play.
     */
    private int mScaleTypeProp = 0;
    /**
     * 0 is portrait and 1 is landscape (full screen); only onConfigurationChanged changes it.
     */
    private int mViewMode = 0;

    public KbVideoView(Context context) {
        super(context);
    }

    public KbVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KbVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Installs a NormalVideoControllerView with its share button hidden, registers this view as
     * its presenter's listener, applies the current controller show type (the default 0 hides the
     * controller) and then runs initListener.
     */
    @Override
    protected void init() {
        super.init();
        NormalVideoControllerView controllerView = new NormalVideoControllerView(getContext());
        setControllerView(controllerView);
        if (controllerView.topBar != null) {
            controllerView.topBar.setShareIfVisible(false);
        }
        ((NormalVideoControllerPresenter) controllerView.getControllerPresenter()).setControllerListener(this);
        setControllerShowType(mControllerShowType);
        initListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // A tap on the view toggles the bar only while the controller type allows the bar to be
        // shown.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControllerShow) {
                    toggleBar();
                }
            }
        });
        // The cast assumes a NormalVideoControllerView carries a NormalVideoControllerPresenter,
        // as init also does.
        if (getConvertControllerView() != null) {
            ((NormalVideoControllerPresenter) getConvertControllerView().getControllerPresenter())
                    .setControllerListener(this);
        }
    }

    /**
     * 获取Controller
     */
    public NormalVideoControllerView getConvertControllerView() {
        // Null when the controller view is another type or unset, so callers must check before
        // touching its bars.
        if (getControllerView() instanceof NormalVideoControllerView) {
            return (NormalVideoControllerView) getControllerView();
        }
        return null;
    }

    @Override
    public void bindComponent(KbVideoViewComponent component) {
        // Clearing the old reference first drops the link to any previously bound component.
        if (mWeakReference != null) {
            mWeakReference.clear();
        }
        mWeakReference = new WeakReference<>(component);
    }

    @Override
    public KbVideoViewComponent getComponent() {
        if (mWeakReference != null) {
            return mWeakReference.get();
        }
        return null;
    }

    /**
     * 获取VideoCompatView的Presenter
     */
    public VideoPlayerContracts.ItemPlayerBuilder getPlayerPresenter() {
        // Creation requires a non-finishing, non-destroyed Activity context; otherwise this
        // returns null or the presenter created earlier.
        if (mPlayer == null && getContext() instanceof Activity && !((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
            mPlayer = PlayerFactory.createCompatView(getContext());
        }
        return mPlayer;
    }

    /**
     * 判断是否可以播放
     */
    public boolean autoPlayVideo(Item item) {
        // Returns true on Wi-Fi, or off Wi-Fi when the item's video key is non-empty and the
        // preload manager reports it fully cached; otherwise it shows the no-network warning and
        // returns false.
        VideoPreloadManager videoPreloadManager = VideoPreloadManager.getInstance();
        //WIFI一律直接播放
        if (NetStatusReceiver.isWifi()) {
            return true;
        }
        String key = VideoItemHelper.getVideoKey(item);
        //流量状态下且视频已存在缓存时能够直接播放
        if (item != null && !TextUtils.isEmpty(key)
                && videoPreloadManager.isFullyCached(videoPreloadManager.buildPlayerInfo(item), key)) {
            return true;
        }
        //流量状态下提示无网络
        if (!NetStatusReceiver.isWifi()) {
            TipsToaster.getInstance().showWarning(this.getResources().getString(R.string.string_http_data_nonet));
            return false;
        }
        return true;
    }

    /**
     * 启动播放-网络数据(需判断网络状态)
     */
    public void playVideo(Item targetItem, long startPosition) {
        // Nothing happens for a null item or when no presenter can be created.
        if (targetItem == null || getPlayerPresenter() == null) {
            return;
        }
        // An active presenter is stopped first, which also clears the pause flags through reset.
        if (getPlayerPresenter().isActive()) {
            stopPlayVideo();
        }
        mCurrentItem = targetItem;
        mExtraMap = VideoUtil.buildPlayParams(targetItem, VideoItemHelper.getSourceTag(targetItem), true, false, false, PageTracker.getCurrentPage(), null, null, null);
        String videoId = com.tencent.thinker.framework.core.video.helper.VideoItemHelper.getVideoId(mCurrentItem);
        if (mPlayProgressMap == null) {
            mPlayProgressMap = new HashMap<>();
        }
        // The position goes through the map and back into the "startPos" parameter as a string, so
        // playVideo(item, 0) sends "0".
        mPlayProgressMap.put(videoId, startPosition);
        mExtraMap.put("startPos", String.valueOf(mPlayProgressMap.get(videoId)));
        // The render view's surface listener is cleared before this view is attached to the
        // presenter.
        processPreVideoView();
        getPlayerPresenter().setView(this);
        bindItem(targetItem);
        // The stored scale type is applied here, before the presenter receives the item and
        // parameters.
        setScaleType(mScaleTypeProp);
        getPlayerPresenter().setItemAndParams(targetItem, mExtraMap);
        // When this returns false the item is loaded but start is not called, and the warning
        // toast has already been shown.
        if (autoPlayVideo(targetItem)) {
            getPlayerPresenter().start();
        }
    }

    public void playVideo() {
        if (getPlayerPresenter() == null) {
            return;
        }
        // An inactive presenter restarts mCurrentItem from position 0, which does nothing if the
        // item is null; an active one is resumed as a manual resume.
        if (!getPlayerPresenter().isActive()) {
            playVideo(mCurrentItem, 0);
        } else {
            resumePlayVideo(true);
        }
    }

    /**
     * 播放前处理渲染视图的surface
     */
    public void processPreVideoView() {
        if (getPlayerPresenter() == null) {
            return;
        }
        RenderView renderer = getPlayerPresenter().getRenderView();
        if (renderer != null) {
            renderer.setSurfaceListener(null);
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayVideo(boolean manually) {
        // Resumes only when there is a current item, autoPlayVideo allows playback and a presenter
        // exists.
        if (mCurrentItem != null && autoPlayVideo(mCurrentItem) && getPlayerPresenter() != null) {
            // A manual resume continues after any recorded pause and clears both flags. An
            // automatic one, such as on activity resume, continues only when playback was running
            // and the pause was not manual. Example: a user pause sets mPausedIsPaused to true, so
            // a later resumePlayVideo(false) leaves the video paused.
            if (manually) {
                if (mPausedIsPlaying || mPausedIsPaused) {//暂停状态下
                    mPausedIsPaused = false;
                    mPausedIsPlaying = false;
                    getPlayerPresenter().doResume();
                }
            } else if (!mPausedIsPaused && mPausedIsPlaying) {//systemPause状态下不进行播放
                mPausedIsPlaying = false;
                getPlayerPresenter().doResume();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayVideo(boolean manually) {
        // Skipped when already paused, so a later automatic pause cannot overwrite the flags of an
        // earlier manual one: a manual pause followed by an activity pause keeps mPausedIsPaused
        // true.
        if (getPlayerPresenter() != null && !getPlayerPresenter().isPaused()) {
            // mPausedIsPaused records whether the pause is manual, and mPausedIsPlaying is taken
            // before pause(). resumePlayVideo later reads them to decide whether playback may continue.
            mPausedIsPaused = manually;
            mPausedIsPlaying = getPlayerPresenter().isPlayable();
            getPlayerPresenter().pause(manually);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayVideo() {
        // Requires a current item; it stops the presenter and then clears the pause flags.
        if (mCurrentItem != null && getPlayerPresenter() != null) {
            getPlayerPresenter().stop();
            reset();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // The pause flags stay unchanged when no item was ever set.
        if (mCurrentItem == null) {
            return;
        }
        mPausedIsPaused = false;
        mPausedIsPlaying = false;
    }

    /**
     * Each playback callback below lets the base class handle the event first, then reports a
     * PLAY_STATE to the component if it is still reachable.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getComponent() != null) {
            getComponent().stateChangeEvent(PLAY_STATE_PLAYING, null);
        }
        mIsBuffering = false;
    }

    @Override
    public void onPause(boolean isManualPause) {
        super.onPause(isManualPause);
        if (getComponent() != null) {
            getComponent().stateChangeEvent(PLAY_STATE_PAUSE, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getComponent() != null) {
            getComponent().stateChangeEvent(PLAY_STATE_STOP, null);
        }
        mIsBuffering = false;
    }

    /**
     * Completion is reported as STOP, the same value onStop sends.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        if (getComponent() != null) {
            getComponent().stateChangeEvent(PLAY_STATE_STOP, null);
        }
        mIsBuffering = false;
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (getComponent() != null) {
            // Example: what 1 and extra -1004 give the message "errorCode:1___extra:-1004".
            getComponent().stateChangeEvent(PLAY_STATE_ERROR, "errorCode:" + what + "___extra:" + extra);
        }
        mIsBuffering = false;
    }

    /**
     * Reset and release send no state to the component; they only clear the buffering flag.
     */
    @Override
    public void onReset() {
        super.onReset();
        mIsBuffering = false;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        mIsBuffering = false;
    }

    @Override
    public void onBufferingStart() {
        super.onBufferingStart();
        mIsBuffering = true;
    }

    @Override
    public void onBufferingEnd() {
        super.onBufferingEnd();
        mIsBuffering = false;
    }

    /**
     * 设置播放视频资源
     */
    public void setCurrentItem(Item mCurrentItem) {
        // Only stores the item; nothing plays until playVideo is called or an autoPlay property
        // arrives.
        this.mCurrentItem = mCurrentItem;
    }

    public Item getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * scaletype参数 0：自适应 2：铺满
     */
    public void setScaleTypeProp(int scalePropType) {
        mScaleTypeProp = scalePropType;
    }

    /**
     * 设置控制条展示状态
     */
    public void setControllerShowType(int controllerShowType) {
        // The type is stored even without a controller view, and orientation changes reapply it
        // because type 1 depends on mViewMode.
        mControllerShowType = controllerShowType;
        //2：始终展示，1：仅全屏时展示，其余隐藏
        boolean show = mControllerShowType == 2 || (mControllerShowType == 1 && mViewMode == 1);
        if (getConvertControllerView() != null) {
            getConvertControllerView().setVisibility(show ? View.VISIBLE : View.GONE);
            mControllerShow = show;
        }
    }

    /**
     * 获取播放状态
     */
    public int getPlayerState() {
        // States are checked in a fixed order and the first match wins, so a presenter reporting
        // prepared yields PREPARED even if it also reports playing. Playing counts only while this
        // view is VISIBLE, and buffering only while mIsBuffering is set; anything unmatched stays
        // DEFAULT.
        int result = PLAY_STATE_DEFAULT;
        if (getPlayerPresenter() == null) {
            return result;
        }
        if (getPlayerPresenter().isPrepared()) {
            result = PLAY_STATE_PREPARED;
        } else if (getPlayerPresenter().isPlaying() && getVisibility() == VISIBLE) {
            result = PLAY_STATE_PLAYING;
        } else if (getPlayerPresenter().isBuffering() && mIsBuffering) {
            result = PLAY_STATE_BUFFERING;
        } else if (getPlayerPresenter().isPaused()) {
            result = PLAY_STATE_PAUSE;
        } else if (getPlayerPresenter().isStopped() || getPlayerPresenter().isCompleted()) {
            result = PLAY_STATE_STOP;
        } else if (getPlayerPresenter().isError()) {
            result = PLAY_STATE_ERROR;
        }
        return result;
    }

    /**
     * Drops the component reference and stops and releases the player; a later getPlayerPresenter
     * call can create a new one if the Activity is still alive.
     */
    public void destroy() {
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than portrait and landscape leave mViewMode unchanged and are treated
        // as portrait by the steps below.
        boolean isPortrait = true;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            mViewMode = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            mViewMode = 1;
        }
        // Exiting full screen sends no payload and entering sends {"hasUI": mControllerShow};
        // either reaches JavaScript only if that event name was registered through addEvent.
        if (getComponent() != null) {
            JSONObject payload = new JSONObject();
            try {
                payload.put("hasUI", mControllerShow);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getComponent().callbackEvent(isPortrait ? "didExitFullScreen" : "didEnterFullScreen", null, isPortrait ? null : payload);
        }
        // Full screen follows the orientation: on for landscape, off for portrait.
        if (getContext() instanceof Activity) {
            DisplayUtils.setFullScreen((Activity) getContext(), !isPortrait);
        }
        // The show type is reapplied for the new mViewMode, and the controller is switched to the
        // same mode.
        if (mControllerView instanceof View) {
            setControllerShowType(mControllerShowType);
            mControllerView.setControllerMode(mViewMode);
        }
    }

    //返回上级
    public boolean consumeBackKeyEvent() {
        // In landscape the back key requests portrait and is consumed; the rotation then arrives
        // through onConfigurationChanged, which updates mViewMode and leaves full screen.
        if (getContext() instanceof Activity) {
            if (mViewMode == 1) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPlayStateChanged(int playstate) {

    }

    @Override
    public void onSetControllerMode(int mode) {
        // Only requests an orientation; mViewMode changes later in onConfigurationChanged, so a
        // request for the current mode does nothing.
        if (mode == mViewMode) {
            return;
        }
        if (getContext() instanceof Activity) {
            if (mode == 0) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mode == 1) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void onPlayProgressChanged(long current, long total, boolean fromUser) {
        if (getComponent() != null) {
            JSONObject payload = new JSONObject();
            try {
                // Milliseconds become seconds with the fraction kept, so 1500 ms reports 1.5.
                payload.put("currentTime", current / 1000f);
                payload.put("totalTime", total / 1000f);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getComponent().callbackEvent("playTimeChange", null, payload);
        }
    }

    /**
     * Controller visibility changes become "stateVisible" or "stateHidden" events on the
     * component.
     */
    @Override
    public void onControllerShow(boolean show) {
        if (getComponent() != null) {
            getComponent().onControllerVisibleChange(show);
        }
    }

    /**
     * Uses the same gate as the click listener and toggles only while mControllerShow is true.
     */
    @Override
    public void onSingleTapConfirmedManually(MotionEvent event) {
        if (mControllerShow) {
            toggleBar();
        }
    }

    @Override
    public void onDoubleTapManually(MotionEvent event) {

    }

    /**
     * The play button pauses manually while playing; otherwise it plays or resumes through
     * playVideo().
     */
    @Override
    public void onClickPlay(boolean isNeedShowWhenErr) {
        if (getPlayerPresenter() != null) {
            if (getPlayerPresenter().isPlaying()) {
                pausePlayVideo(true);
            } else {
                playVideo();
            }
        }
    }
}
