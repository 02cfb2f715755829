// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): loads the player's native libraries.
package com.tencent.thumbplayer.api;

public interface ITPModuleLoader {
    void loadLibrary(String libName, String version) throws Throwable;
}
