/*
 * Plays an ad video inside a list card and reports its playback to the ad reporting layer.
 * bindItem attaches the item to a lazily created VideoHolderManager. The player then calls the
 * KkPlayListener methods, which move playState and update startTime, playDuration and reportTime.
 * Those fields feed every report and the click handler, which opens the ad with the current
 * playback state. After completion an info cover is shown for a delay, and an optional dark-mode
 * container can switch cover-click playback through an Rx subscription tied to this view.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.kkvideo.player.KkPlayListener;
import com.tencent.reading.kkvideo.player.VideoHolderManager;
import com.tencent.reading.kkvideo.player.KkListVideoHolderView;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.rapidview.container.DarkModeInterface;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.VideoNetWorkTipsView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.util.VideoUriUtil;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AdVideoHolderView extends FrameLayout implements KkPlayListener, KkVideoViewProvider {

    /**
     * Label sent with the play-button click report in startPlay.
     */
    private final static String description = "videoBigCard";

    private KkListVideoHolderView holderView;
    private VideoAdInfoCoverView infoCoverView;
    private View clickWrapper;
    private View convertView;
    private ListVideoHolderView.VideoHolderViewListener videoHolderViewListener = null;

    private VideoHolderManager videoPlayer;
    private Context context;
    private Item item;
    private int position;
    private ListAdapterBase communicator;
    private boolean isOuterCard;
    /**
     * Copied from the holder view at each start, then passed to the start, progress and click
     * reports.
     */
    private boolean isPlaying;
    /**
     * startTime is the wall-clock start of the current play. playDuration is the last stream
     * position seen in onVideoProgress. reportTime is the value returned by the last progress
     * report and is fed back into the next one. -1 means no value yet.
     */
    private long startTime, playDuration = -1L, reportTime = -1L;
    /**
     * Set to 4 by onVideoStart, 5 by onVideoPause, 6 by onVideoStop and 7 by onVideoComplete, and
     * back to 0 when a different item is bound.
     */
    private int playState = 0;
    private DarkModeInterface darkModeContainer;
    /**
     * Kept so a later container change can cancel the previous subscription.
     */
    private Subscription darkModeSubscription;

    public AdVideoHolderView(Context context) {
        this(context, null);
    }

    public AdVideoHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setId(R.id.ad_video_view);

        // findViews looks up the inflated children, so inflation must come first.
        inflate(context, R.layout.view_ad_video_holder, this);
        findViews();
    }

    private void findViews() {
        holderView = (KkListVideoHolderView) findViewById(R.id.holderView);
        infoCoverView = (VideoAdInfoCoverView) findViewById(R.id.ad_info_cover);
        clickWrapper = findViewById(R.id.holder_view_click_wrapper);
        setupClickListener();
    }

    private void setupClickListener() {
        // Taps go only to clickWrapper, which reports and opens the ad, instead of starting
        // playback from the cover.
        holderView.setEnableCoverClickPlay(false);
        clickWrapper.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Reads the fields at tap time, so the report carries the current play state,
                // timing and position. The 800 ms interval drops repeat taps inside that window.
                RadUtils.reportAndOpenRad(context, item, playState, startTime, playDuration, position,
                        getChannelId(), getClickArea(), isPlaying, isOuterCard);
            }
        }.setClickInterval(800));
    }

    /**
     * True only when both items are non-null and share both id and video id. A null on either side
     * counts as a new item.
     */
    private boolean isSameItem(Item current, Item newItem) {
        return current != null && newItem != null && newItem.getId().equals(current.getId())
                && VideoItemHelper.getVid(current).equals(VideoItemHelper.getVid(newItem));
    }

    public void setDarkModeInterface(DarkModeInterface darkModeContainer) {
        // The old container is captured before the field is overwritten, so subscribeDarkMode can
        // detect an unchanged container.
        DarkModeInterface oldContainer = this.darkModeContainer;
        this.darkModeContainer = darkModeContainer;
        subscribeDarkMode(oldContainer, darkModeContainer);
    }

    private void subscribeDarkMode(DarkModeInterface oldContainer, DarkModeInterface newContainer) {
        // Same container: the existing subscription is kept as it is.
        if (oldContainer == newContainer) {
            return;
        }

        if (darkModeSubscription != null) {
            darkModeSubscription.unsubscribe();
        }

        Observable<Boolean> source = null;
        // Reads the field, which already holds newContainer. A null newContainer gives a null
        // source, so the method returns before isDarkModeEnabled is called on it.
        if (darkModeContainer != null) {
            source = darkModeContainer.getDarkModeObservable();
        }
        // When dark mode is disabled, the old subscription has already been cancelled and no new
        // one is made, so cover-click play stays as last set.
        if (source == null || !newContainer.isDarkModeEnabled()) {
            return;
        }

        // Bound to this view's lifecycle and delivered on the main thread. Cover-click play is
        // enabled only while the container has dark mode enabled and the emitted value is false.
        // Errors are dropped.
        darkModeSubscription = source
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isDark) {
                        // 深色模式下，不可以点击播放
                        holderView.setEnableCoverClickPlay(
                                darkModeContainer.isDarkModeEnabled() && !isDark);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public void bindItem(Item item, int position, View convertView) {
        // Counters are reset only for a different item. Rebinding the same ad (same id and vid),
        // e.g. after list recycling, keeps its progress and state for later reports.
        if (!isSameItem(this.item, item)) {
            this.startTime = 0L;
            this.reportTime = -1L;
            this.playDuration = -1L;
            this.playState = 0;
        }

        this.convertView = convertView;
        this.item = item;
        this.position = position;
        // The cover-click and play-button flags are cleared after this call on every bind, so a
        // dark-mode emission that enabled cover play is undone until the next emission.
        startVideoPlayer(item, convertView, position);

        // 广告视频不启用封面点击播放和播放按钮
        holderView.setEnableCoverClickPlay(false);
        holderView.setEnablePlayBtn(false);
    }

    private void startVideoPlayer(Item item, View convertView, int position) {
        // Created once per view and reused across binds; only the holder binding, listener and
        // item change.
        if (videoPlayer == null) {
            videoPlayer = new VideoHolderManager(context);
        }
        videoPlayer.bindHolderView(holderView, false);
        videoPlayer.setViewListener(videoHolderViewListener);

        VideoHolderManager vd = videoPlayer;
        // The ad flag is set on the manager before the item is bound.
        vd.isAdVideo = true;
        // The skin's side margin is passed as padding for the video image.
        vd.bindItemWithPadding(item, position, convertView, getImageSideMargin());
        holderView.getCoverImage().setMaskBackground(R.drawable.kk_list_video_holder_mask_bg);
    }

    public int getImageSideMargin() {
        // Read from SkinManager on each call, so the margin follows the active skin;
        // updateImageMargin applies it to both sides.
        return (int) SkinManager.getInstance().getDimension(R.dimen.list_image_edge_margin);
    }

    public void updateImageMargin() {
        if (holderView != null) {
            int mgn = getImageSideMargin();
            holderView.setImageMargin(mgn, mgn);
        }
    }

    public ListAdapterBase getCommunicator() {
        return communicator;
    }

    public void setCommunicator(ListAdapterBase communicator) {
        this.communicator = communicator;
    }

    public void setIsOuterCard(boolean isOuterCard) {
        this.isOuterCard = isOuterCard;
    }

    private String getChannelId() {
        // Requires setCommunicator to have been called first. A null channel or server id becomes
        // an empty string.
        Channel channel = getCommunicator().getChannel();
        return StringUtils.nullToEmpty(channel != null ? channel.getServerId() : null);
    }

    private AdReportEvents.AdTouchListener getTouchOperation() {
        // Returns null when the list view does not take ad touch events.
        return getCommunicator().getListView() instanceof AdReportEvents.AdTouchListener
                ? (AdReportEvents.AdTouchListener) getCommunicator().getListView() : null;
    }

    public void setVideoHolderViewListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener) {
        this.videoHolderViewListener = videoHolderViewListener;
    }


    @Override
    public ListVideoHolderView getHolderView() {
        return holderView;
    }

    @Override
    public VideoHolderManager getVideoHolder() {
        return videoPlayer;
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onVideoStart() {
        // Every playback callback returns early for items RadUtils does not treat as ads, leaving
        // state and timing untouched.
        if (!RadUtils.isRadItem(item)) return;

        isPlaying = holderView.isPlaying();
        // After a pause (state 5), the play resumes: a play record with the original startTime and
        // zero end and duration is sent, and startTime is kept. Any other state, including after
        // completion (7), starts a new play with a fresh startTime and a start report.
        if (playState == 5) {
            AdVideoReporter.AdPlayRecord playRecord = new AdVideoReporter.AdPlayRecord(startTime, 0L, 0L);
            AdVideoReporter.reportPlayRecord(item, getClickArea(), position, getChannelId(), false, playRecord, false);
        } else if (playState == 7) {
            startTime = System.currentTimeMillis();
            AdVideoReporter.reportPlayStart(item, getClickArea(), position, getChannelId(), isPlaying, isOuterCard);
        } else {
            startTime = System.currentTimeMillis();
            AdVideoReporter.reportPlayStart(item, getClickArea(), position, getChannelId(), isPlaying, isOuterCard);
        }
        playState = 4;

        // The mobile-data tip is marked as clicked before it is shown. It includes the file size
        // only when the size text is non-empty.
        if (VideoNetWorkTipsView.needShowTips()) {
            // 使用移动流量播放时的提示文案
            VideoNetWorkTipsView.setClicked();
            String loadingTip;
            String size = VideoUriUtil.getFileSizeText(item);
            if (TextUtils.isEmpty(size)) {
                loadingTip = "正在使用流量播放";
            } else {
                loadingTip = "正在使用流量播放，约" + size;
            }
            TipsToaster.getInstance().showPlain(loadingTip, 1);
        }
    }


    @Override
    public void onVideoPrepared() {
    }

    /**
     * Any failure while building the area gives null, which the reports receive as is. Examples
     * are an unset communicator or a list view that is not an AdTouchListener.
     */
    private AdReportEvents.ClickArea getClickArea() {
        try {
            AdReportEvents.ClickArea clickArea = AdReportEvents.createClickArea((AdReportEvents.AdTouchListener) getCommunicator().getListView(),
                    getConvertView(), holderView.getCoverImage());
            View playerView = getVideoPlayerView();
            // Falls back to the wrapper when the global player view is not showing.
            clickArea.setPlayerView(playerView == null ? clickWrapper : playerView);
            clickArea.setWrapperView(clickWrapper);
            return clickArea;
        } catch (Exception ignored) {
            return null;
        }
    }

    private View getVideoPlayerView() {
        NewPlayerVideoView playView = null;
        try {
            // Only a host that exposes the global play manager can supply the player view. Any
            // throwable along the chain leaves the result null.
            if (context instanceof VideoPlayHost) {
                GlobalVideoPlayManager mgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
                if (mgr.getVideoView().isShowing()) {
                    playView = mgr.getVideoView().getPlayerController().getPlayerVideoView();
                }
            }
        } catch (Throwable ignore) {
        }
        return playView;
    }

    @Override
    public void onVideoPause() {
        if (!RadUtils.isRadItem(item)) return;

        // Duration is cut to whole seconds in ms: a playDuration of 12345 gives 12345 / 1000 *
        // 1000 = 12000, and the initial -1 gives 0.
        AdVideoReporter.AdPlayRecord playRecord = new AdVideoReporter.AdPlayRecord(startTime, System.currentTimeMillis(), playDuration / 1000 * 1000);
        AdVideoReporter.reportPlayRecord(item, getClickArea(), position, getChannelId(), true, playRecord, false);
        playState = 5;
    }

    @Override
    public void onVideoComplete() {
        if (!RadUtils.isRadItem(item)) return;

        playState = 7;
        // The cover is hidden after the longer of the replay and switch times, e.g. 3000 and 5000
        // ms gives 5000 ms. The delay is posted on convertView, so bindItem must have supplied
        // one.
        showAdInfoCover();
        getConvertView().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAdInfoCover();
            }
        }, Math.max(RadUtils.getReplayTimeMillis(item), RadUtils.getSwitchTimeMillis(item)));
        AdVideoReporter.reportPlayComplete(item, getClickArea(), position, getChannelId(), startTime);
    }

    @Override
    public void onVideoStop(int resume) {
        if (!RadUtils.isRadItem(item)) return;
        // Only the state changes; stopping sends no report.
        playState = 6;
    }

    @Override
    public void onVideoProgress(long streamCurrent, long duration, int positon) {
        if (!RadUtils.isRadItem(item)) return;
        // reportProgress receives the previous reportTime and its return value replaces it, so the
        // next call sees when progress was last reported.
        playDuration = streamCurrent;
        reportTime = AdVideoReporter.reportProgress(item, getClickArea(), position, getChannelId(), startTime, playDuration, reportTime, isPlaying, 0);
    }

    private void showAdInfoCover() {
        // The cover is shown only for items with an action or download, and bringToFront places it
        // above the video before it becomes visible.
        if (infoCoverView != null && RadUtils.hasActionOrDownload(item)) {
            infoCoverView.bringToFront();
            infoCoverView.setVisibility(VISIBLE);
            infoCoverView.setData(item, position, getChannelId(), getTouchOperation());
        }
    }

    private void hideAdInfoCover() {
        if (infoCoverView != null) {
            infoCoverView.setVisibility(GONE);
        }
    }

    @Override
    public View getConvertView() {
        return convertView;
    }

    @Override
    public String getVid() {
        return VideoItemHelper.getVid(item);
    }

    @Override
    public void resetCover() {
        // Resetting only hides the info cover; the playback counters are kept.
        hideAdInfoCover();
    }

    @Override
    public void startPlay(boolean autoPlay) {
        // Starts playback through the holder view, then logs a play-button click under the card
        // label.
        holderView.startPlay("", autoPlay);
        KkVideoReporter.reportClick(description, "playBtn");
    }

    public void setVideoTitle(String title) {

    }

}
