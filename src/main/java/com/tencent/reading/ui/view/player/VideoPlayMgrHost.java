package com.tencent.reading.ui.view.player;

/**
 * A page that owns the global video play manager.
 */
public interface VideoPlayMgrHost {

    /**
     * @return GlobalVideoPlayManager
     */
    GlobalVideoPlayManager getGlobalVideoPlayMgr();
}
