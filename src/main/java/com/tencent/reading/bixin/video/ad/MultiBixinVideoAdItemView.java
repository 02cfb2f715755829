/*
 * Ad item view whose stopPlayback pauses the video container instead of stopping it, leaving it
 * visible, and dismisses the right layout's no-interest view.
 */
package com.tencent.reading.bixin.video.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.components.BixinVideoContainer;
import com.tencent.readingplus.R;

public class MultiBixinVideoAdItemView extends BixinVideoAdItemView {
    public MultiBixinVideoAdItemView(Context context) {
        super(context);
    }

    public MultiBixinVideoAdItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void stopPlayback() {
        BixinVideoContainer bixinVideoContainer = (BixinVideoContainer) findViewById(R.id.bixin_video_container);
        if (bixinVideoContainer != null) {
            bixinVideoContainer.setViewStatus(0);
            // Pausing rather than stopping keeps the player and the container's visibility as they
            // were.
            bixinVideoContainer.pauseVideo();
        }
        if (this.rightLayout != null) {
            this.rightLayout.dismissNoInterest();
        }
    }
}
