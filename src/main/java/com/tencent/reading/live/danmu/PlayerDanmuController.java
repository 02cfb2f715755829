/*
 * Binds a danmu controller to a video player, registering it as the player's live callback.
 */
package com.tencent.reading.live.danmu;

import com.tencent.reading.ui.view.player.VideoPlayer;

/**
 * 播放器的弹幕控制器。
 */
public class PlayerDanmuController extends BaseDanmuController {

    private VideoPlayer player;

    public PlayerDanmuController(VideoPlayer player) {
        super(player);
        this.player = player;
    }

}
