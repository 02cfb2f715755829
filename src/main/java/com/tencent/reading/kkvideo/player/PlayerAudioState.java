/*
 * Keeps the process-wide mute and autoplay flags for video playback in static fields, so every
 * caller reads and writes the same state. Mute is kept separately for the headset and for the
 * speaker. Each read or write picks one of them by asking HeadsetPlugReceiver whether a headset is
 * plugged in at that moment. Items that RadUtils marks as rad items but not full-screen video skip
 * the mute flags entirely: for them both setMuted and isMutedForItem use the autoplay flag
 * instead.
 */
package com.tencent.reading.kkvideo.player;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.system.HeadsetPlugReceiver;
import com.tencent.reading.ui.view.player.VideoPlayManager;

/**
 * 播放器静音&自动play状态保持器
 */
public class PlayerAudioState {
    /**
     * Desc：是否静音的记录
     */
    private static boolean speakerMuted = false;// 是否扬声器静音
    /**
     * Starts false, so the headset route is unmuted until a setter changes it. It is read only
     * while a headset is plugged in.
     */
    private static boolean headsetMuted = false;// 是否耳机静音

    /**
     * Desc：是否自动播放
     */
    private static boolean autoPlayEnabled = true;//是否自动播放播放

    /**
     * Desc：设置扬声器静音--广告和非广告
     */
    public static void setMuted(Item item, boolean muteVol) {
        // This is the same rad-item test as in isMutedForItem, so a value written here for such an
        // item is the one read back there.
        if (RadUtils.isRadItem(item) && !RadUtils.isFullScreenVideoItem(item)) {
            setAutoPlayEnabled(muteVol);//设置自动播放
        } else {
            if (HeadsetPlugReceiver.getInstance().isHeadsetPlugged()) {
                headsetMuted = muteVol;
            } else {
                speakerMuted = muteVol;
            }
        }
    }

    /**
     * Mutes or unmutes the current audio route (headset or speaker) for every video, whatever
     * kind the playing item is.
     */
    public static void setGlobalMuted(boolean muted) {
        if (HeadsetPlugReceiver.getInstance().isHeadsetPlugged()) {
            headsetMuted = muted;
        } else {
            speakerMuted = muted;
        }
    }

    /**
     * Desc：查询是否静音——从player
     */
    public static boolean isMutedForPlayer(VideoPlayManager videoPlayer) {
        if (videoPlayer != null) {
            return isMutedForItem(videoPlayer.getPlayingItem());
        }
        // With no player there is no playing item, so the decision passes to isMutedForItem with a
        // null item.
        return isMutedForItem(null);
    }

    /**
     * Desc：查询是否静音——从item
     */
    public static boolean isMutedForItem(Item item) {
        if (RadUtils.isRadItem(item) && !RadUtils.isFullScreenVideoItem(item)) {
            return isAutoPlayEnabled();//查询是否开启自动播放
        }
        return isMuted();
    }

    /**
     * Desc：查询扬声器静音
     */
    public static boolean isMuted() {
        // The route is checked on every call, so plugging in or unplugging a headset changes which
        // stored flag is returned without any write.
        if (HeadsetPlugReceiver.getInstance().isHeadsetPlugged()) {
            return headsetMuted;
        }
        return speakerMuted;
    }

    /**
     * Desc：是否自动播放
     */
    public static boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    /**
     * Desc：设置是否自动播放
     */
    public static void setAutoPlayEnabled(boolean autoPlayEnabled) {
        PlayerAudioState.autoPlayEnabled = autoPlayEnabled;
    }
}
