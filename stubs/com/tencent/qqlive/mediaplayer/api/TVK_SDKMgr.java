// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the SDK's log sink.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_SDKMgr {

    public interface OnLogListener {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }
}
