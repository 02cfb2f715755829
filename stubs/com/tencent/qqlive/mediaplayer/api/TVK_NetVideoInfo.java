// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): what the video server said about a video; mExem is its extra error code.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_NetVideoInfo {
    private int mExem;

    public int getmExem() {
        return mExem;
    }

    public void setmExem(int exem) {
        this.mExem = exem;
    }
}
