package com.tencent.reading.rapidview.view.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.container.ExposureCallback;
import com.tencent.reading.rapidview.container.ScrollEventDispatcher;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import rx.functions.Action0;

/**
 * The video area of a rapid card. It plays its item in the host's player (the context play
 * controller) and runs the template's actions on start, pause, stop and completion. With a scroll
 * dispatcher it starts by itself once the list stops with at least half of it on screen, if
 * auto play allows: isAutoPlay 1 always, 0 never; otherwise forced, or on Wi-Fi when asked.
 */
public class KbVideoView extends FrameLayout implements ExposureCallback {

    private Item item;
    private String channelId;
    private int position;
    private AdReportEvents.ClickArea clickArea;
    private boolean isOuterCard;
    private boolean isNewsDetail;
    private VideoPlayer player;
    private ScrollEventDispatcher scrollEventDispatcher;
    private float aspectRatio = 0f;
    private boolean autoPlayWifi = false;
    private boolean forceAutoPlay = false;
    private int isAutoPlay = -1;
    private boolean followContextMute = false;
    private boolean initialMute = false;
    private boolean started = false;
    private Action0 onStart;
    private Action0 onPause;
    private Action0 onStop;
    private Action0 onComplete;

    public KbVideoView(Context context) {
        this(context, null);
    }

    public KbVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(Item item) {
        if (this.item != item) {
            stop();
        }
        this.item = item;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setClickArea(AdReportEvents.ClickArea clickArea) {
        this.clickArea = clickArea;
    }

    public void setIsOuterCard(boolean isOuterCard) {
        this.isOuterCard = isOuterCard;
    }

    public void setIsNewsDetail(boolean isNewsDetail) {
        this.isNewsDetail = isNewsDetail;
    }

    public void setContextPlayController(VideoPlayer player) {
        this.player = player;
    }

    public void setScrollEventDispatcher(ScrollEventDispatcher dispatcher) {
        if (scrollEventDispatcher != null) {
            scrollEventDispatcher.removeListener(this);
        }
        scrollEventDispatcher = dispatcher;
        if (dispatcher != null) {
            dispatcher.addListener(this);
        }
    }

    /** Width over height; 0 keeps the size the layout gives. */
    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
        requestLayout();
    }

    public void setIsAutoPlayWifi(boolean autoPlayWifi) {
        this.autoPlayWifi = autoPlayWifi;
    }

    public void setIsForceAutoPlay(boolean forceAutoPlay) {
        this.forceAutoPlay = forceAutoPlay;
    }

    public void setIsAutoPlay(int isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    /** Keep the host player's mute state instead of setting the initial one. */
    public void setFollowContextVideoMute(boolean follow) {
        this.followContextMute = follow;
    }

    public void setInitialMuteState(boolean muted) {
        this.initialMute = muted;
    }

    public void setOnVideoStartAction(Action0 action) {
        this.onStart = action;
    }

    public void setOnVideoPauseAction(Action0 action) {
        this.onPause = action;
    }

    public void setOnVideoStopAction(Action0 action) {
        this.onStop = action;
    }

    public void setOnVideoCompleteAction(Action0 action) {
        this.onComplete = action;
    }

    private boolean canAutoPlay() {
        if (isAutoPlay == 1) {
            return true;
        }
        if (isAutoPlay == 0) {
            return false;
        }
        return forceAutoPlay || (autoPlayWifi && NetStatusReceiver.isWifi());
    }

    public void start() {
        if (player == null || item == null || player.isDestroyed()) {
            return;
        }
        if (!followContextMute) {
            player.setMuted(initialMute);
        }
        player.setPlayItem(item, channelId, true);
        started = true;
        if (onStart != null) {
            onStart.call();
        }
    }

    public void pause() {
        if (!started || player == null) {
            return;
        }
        player.pausePlayback();
        if (onPause != null) {
            onPause.call();
        }
    }

    public void stop() {
        if (!started || player == null) {
            return;
        }
        started = false;
        boolean completed = player.getDuration() > 0 && player.getProgress() >= player.getDuration();
        player.stopPlayback();
        if (completed && onComplete != null) {
            onComplete.call();
        }
        if (onStop != null) {
            onStop.call();
        }
    }

    public void destroy() {
        stop();
        setScrollEventDispatcher(null);
    }

    @Override
    public void onExposed(View listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(View listView, int scrollState) {
        if (scrollState != 0 || started || !canAutoPlay()) {
            return;
        }
        Rect rect = new Rect();
        if (isShown() && getHeight() > 0 && getLocalVisibleRect(rect) && rect.height() * 2 >= getHeight()) {
            start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
