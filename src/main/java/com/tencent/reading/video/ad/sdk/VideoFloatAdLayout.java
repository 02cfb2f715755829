/*
 * Hosts a game download ad as a full-size overlay over the video. attachToParent adds the layout,
 * hidden, to a parent once. loadAd then asks AdGameDownloadViewFactory for an ad, passing this
 * layout as the observer, and onReqGameAdViewData shows the returned view only if its ad id still
 * matches adItem. While the ad is showing, setMode, updateProgress and setAudioMuted forward
 * player state to the ad view. reset, which also runs on window detach, drops the ad content and
 * hides the layout.
 */
package com.tencent.reading.video.ad.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.vas.adsdk.gamedispatch.AdGameDownloadViewFactory;
import com.tencent.vas.adsdk.gamedispatch.GameAdObserver;
import com.tencent.vas.adsdk.gamedispatch.GameDownloadScenes;
import com.tencent.vas.adsdk.gamedispatch.GameDownloadView;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoFloatAdLayout extends FrameLayout implements GameAdObserver {

    private String channelId;

    /**
     * Created on the first request and reused for later ads, so the scenes argument only matters
     * for that first creation.
     */
    private GameDownloadView gameDownloadView;

    /**
     * 保证游戏广告的内部View，只会被添加到VideoFloatAdLayout一次. 防止多次添加多个广告View
     */
    private AtomicBoolean adViewAdded = new AtomicBoolean(false);

    private Item adItem;

    /**
     * Stops reset from repeating its work; it is cleared again when a new ad request starts.
     */
    private boolean released = false;

    /**
     * 播放器模式
     */
    private int mode;

    private boolean attachedToParent = false;

    public VideoFloatAdLayout(Context context) {
        super(context);
    }

    public VideoFloatAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFloatAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachToParent(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        // Adds the layout at most once, and starts it GONE so nothing covers the video until an ad
        // view arrives.
        if (!attachedToParent) {
            viewGroup.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            attachedToParent = true;
            setVisibility(GONE);
        }

    }

    public void loadAd(GameDownloadScenes scenes, Item item) {
        loadAd(scenes, item, true);
    }

    /**
     * 加载游戏广告View
     */
    public void loadAd(GameDownloadScenes scenes, Item item, boolean isVideoPlay) {
        if (!VideoAdHelper.isVideoAdItem(item)) {
            return;
        }

        if (item.equals(adItem)) {
            // 广告重复了，return
            return;
        }

        if (attachedToParent && !adViewAdded.get()) {  // 保证是添加到父控件后，才加载游戏广告
            released = false;
            // adItem is set before the request so that the callback's id check can match against
            // it.
            adItem = item;
            AdGameDownloadViewFactory adGameDownloadViewFactory = AdGameDownloadViewFactory.INSTANCE;
            adGameDownloadViewFactory.requestGameAd(getContext(), getGameDownloadView(scenes), this, adItem.getId(), item.getTags(), isVideoPlay);
        }

    }

    private GameDownloadView getGameDownloadView(GameDownloadScenes scenes) {
        if (gameDownloadView == null) {
            gameDownloadView = AdGameDownloadViewFactory.INSTANCE.createGameDownloadView(getContext(), scenes.getValue());
        }
        return gameDownloadView;
    }

    @Override
    public void onReqGameAdViewData(boolean b, String adId, GameDownloadView gameDownloadView) {
        RadLog.d("VideoFloatAdLayout", "onReqGameAdViewData:" + b);
        // Ignores failed requests, and replies that arrive after reset has cleared adItem.
        if (!b || gameDownloadView == null || adItem == null) {
            return;
        }

        // 判断adId和 adItem 是否匹配
        if (!TextUtils.equals(adId, adItem.getId())) {
            return;
        }

        // Clears any earlier child so only one ad view is hosted, then raises the layout above its
        // siblings.
        removeAllViews();
        bringToFront();
        setVisibility(VISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if(TextUtils.equals(channelId, "kb_news_discovery")) {
            params.bottomMargin = NavigateManager.getInstance().getNavigatorHeight();  //导航栏高度
        }
        addView(gameDownloadView, params);

        // 如果是正在播放，主动调用，通知SDK
        if (mode == 5) {
            gameDownloadView.onCurrentVideoPlayStateChanged(true);
        }

        // Set last, so setMode and the other forwarders stay silent until the view is in place.
        adViewAdded.set(true);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    /**
     * 释放广告资源
     */
    public void reset() {
        // Second and later calls return at once until loadAd starts a new request.
        if (released) {
            return;
        }
        if (adItem != null) {
            // Frees the factory's content for this ad id before the id is forgotten.
            AdGameDownloadViewFactory.INSTANCE.removeContent(adItem.getId());
            adItem = null;
        }
        adViewAdded.set(false);
        removeAllViews();
        setVisibility(GONE);
        released = true;
    }

    /**
     * 悬浮窗，播放器模式回调
     */
    public void setMode(int mode) {
        this.mode = mode;

        // mode is stored even when no ad is showing, so onReqGameAdViewData can read it later.
        if (!isAdShowing()) {
            return;
        }

        if (mode == 5) {
            // 播放中
            if(gameDownloadView!=null) {
                gameDownloadView.onCurrentVideoPlayStateChanged(true);
            }
        } else if (mode == 7 || mode == 8) {
            if(gameDownloadView!=null) {
                gameDownloadView.onCurrentVideoPlayStateChanged(false);
            }
        }

    }

    /**
     * 悬浮窗，播放进度回调
     * @param position
     * @param duration
     */
    public void updateProgress(long position, long duration) {
        if (!isAdShowing()) {
            return;
        }
        if(gameDownloadView!=null) {
            gameDownloadView.onPlaying(position, duration);
        }
    }

    public void setAudioMuted(boolean isAudioMuted) {
        if (!isAdShowing()) {
            return;
        }
        if(gameDownloadView!=null) {
            gameDownloadView.onVideoToolbarVisibilityChanged(isAudioMuted);
        }
    }

    public String getArticleId() {
        return adItem != null ? adItem.getId() : "";
    }

    /**
     * 获取游戏广告弹窗展示状态
     */
    public boolean isAdShowing() {
        return adViewAdded.get();
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
