// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): the player's download proxy.
package com.tencent.thumbplayer.api;

public interface ITPPlayerProxy {
    void setIsActive(boolean active);
}
