/*
 * Pauses the page's video container when a page of the multi-player feed is hidden, without
 * calling the base onHide, and closes the right-hand no-interest panel.
 */
package com.tencent.reading.bixin.multiplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;
import com.tencent.readingplus.R;

public class MultiBixinVideoItemView extends BixinVideoItemView {
    public MultiBixinVideoItemView(Context context) {
        super(context);
    }

    public MultiBixinVideoItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onHide() {
        BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) findViewById(R.id.bixin_video_container);
        if (bixinVideoContainer != null) {
            // viewStatus 0 is set before pausing, so a video that starts after this is stopped by
            // the container's onVideoStart.
            bixinVideoContainer.setViewStatus(0);
            bixinVideoContainer.pauseVideo();
        }
        if (this.rightLayout != null) {
            this.rightLayout.dismissNoInterest();
        }
    }
}
