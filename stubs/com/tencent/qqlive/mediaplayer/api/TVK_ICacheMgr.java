// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the preload cache; with no video engine there is nothing to preload.
package com.tencent.qqlive.mediaplayer.api;

public interface TVK_ICacheMgr {
}
