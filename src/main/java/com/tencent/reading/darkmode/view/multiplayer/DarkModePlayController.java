package com.tencent.reading.darkmode.view.multiplayer;

import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;

/**
 * 筛选（暗色）模式下列表里视频的播放：亮起的那一行播放，其余暂停；全屏时锁定，列表滚动不再改变播放
 */
public class DarkModePlayController {

    private final ScrollVideoHolderView host;
    /** 全屏播放中，列表的滚动和页面的恢复不改变播放 */
    private boolean locked;
    /** 正在切到下一条 */
    private boolean busy;

    public DarkModePlayController(ScrollVideoHolderView host) {
        this.host = host;
    }

    private DarkItemView getPlayingItemView() {
        return host.getDarkItemView(host.getmCurrentPlayPosDark());
    }

    /**
     * 亮起的那一行开始播放
     */
    public void startPlayDark() {
        if (!host.isDarkMode()) {
            return;
        }
        DarkItemView itemView = host.getDarkItemView(host.getCurrentLightPos());
        if (itemView == null || !itemView.hasVideo()) {
            return;
        }
        itemView.setPaused(false);
        itemView.startVideo();
        host.setmCurrentPlayPosDark(itemView.getIndex());
    }

    public void pausePlayDark() {
        DarkItemView itemView = getPlayingItemView();
        if (itemView != null) {
            itemView.setPaused(true);
        }
    }

    public void stopDark() {
        DarkItemView itemView = getPlayingItemView();
        if (itemView != null) {
            itemView.stopVideo();
        }
        host.setmCurrentPlayPosDark(-1);
    }

    /**
     * 退出全屏回到列表：解锁并停下暗色模式的播放
     */
    public void stopDarkPlayback() {
        locked = false;
        if (host.isDarkMode()) {
            stopDark();
        }
    }

    /**
     * 当前一条播完，下一行亮起并播放
     */
    public void playNextVideo() {
        if (!host.isDarkMode()) {
            return;
        }
        busy = true;
        int current = host.getmCurrentPlayPosDark() >= 0 ? host.getmCurrentPlayPosDark() : host.getCurrentLightPos();
        DarkItemView next = host.getDarkItemView(current + 1);
        stopDark();
        if (next != null && next.hasVideo()) {
            host.setCurrentLightPos(next.getIndex());
            next.setPaused(false);
            next.startVideo();
            host.setmCurrentPlayPosDark(next.getIndex());
        }
        busy = false;
    }

    /**
     * 列表滚动后重新找亮起的一行；autoPlay 时它接着播放
     */
    public void playVideoOnScroll(boolean autoPlay) {
        if (!host.isDarkMode() || locked) {
            return;
        }
        int lightPos = host.getCurrentLightPos();
        host.setCurrentShowChannelFlag(false);
        if (autoPlay && (lightPos != host.getCurrentLightPos() || host.getmCurrentPlayPosDark() < 0)) {
            startPlayDark();
        }
    }

    public void onEnterFullScreen() {
        locked = true;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isBusy() {
        return busy;
    }

    public void reset() {
        if (host.isDarkMode()) {
            stopDark();
        }
        locked = false;
        busy = false;
    }
}
