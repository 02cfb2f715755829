// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): the engine behind a player.
package com.tencent.thumbplayer.adapter;

public interface ITPPlayerAdapter {
    boolean isPlaying();
}
