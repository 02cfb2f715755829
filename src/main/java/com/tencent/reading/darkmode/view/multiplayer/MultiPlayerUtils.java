/*
 * Static helpers that locate an item's dark video container and remove the overlay player view
 * tagged fullplayer from a full-screen layout.
 */
package com.tencent.reading.darkmode.view.multiplayer;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.darkmode.view.DarkItemView;
import com.tencent.reading.log.LogUploader;
import com.tencent.readingplus.R;

public class MultiPlayerUtils {
    /**
     * Returns null for a null item or a null container. The view with id dark_video_container is
     * cast, so it must be a DarkVideoContainer.
     */
    public static DarkVideoContainer findVideoContainer(DarkItemView view) {
        if (null == view || null == view.getContainerView()) {
            return null;
        }
        return (DarkVideoContainer) view.getContainerView().findViewById(R.id.dark_video_container);
    }
    public static void removeFullScreenView(FrameLayout frameLayout){
        if (frameLayout == null) {
            return;
        }
        // Only the first matching descendant is removed; enterFullScreen tags the moved player
        // view this way.
        View temp = frameLayout.findViewWithTag("fullplayer");
        if (temp != null) {
            LogUploader.error("MulitPlayerUtils","removeFullScreenFromHolderView");
            frameLayout.removeView(temp);

        }
    }
}
