// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the view the player draws into.
package com.tencent.qqlive.mediaplayer.view;

import android.view.View;

public interface IVideoViewBase {
    boolean isSurfaceReady();

    int getViewWidth();

    int getViewHeight();

    View getCurrentDisplayView();

    void setXYaxis(int scaleType);
}
