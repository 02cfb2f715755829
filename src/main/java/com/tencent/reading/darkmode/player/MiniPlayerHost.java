/*
 * Contract for a host that hands out its video player and shows or hides it.
 */
package com.tencent.reading.darkmode.player;

import com.tencent.reading.ui.view.player.VideoPlayer;

public interface MiniPlayerHost {
    VideoPlayer getPlayer();

    void setPlayerVisible(boolean visible);
}
