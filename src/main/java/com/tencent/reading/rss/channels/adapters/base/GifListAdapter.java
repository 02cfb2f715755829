/*
 * List adapter base that owns a GifNotifier and hands it scroll callbacks to register, the
 * views-ready event and stop requests for GIF playback.
 */
package com.tencent.reading.rss.channels.adapters.base;

import com.tencent.reading.rss.channels.GifNotifier;
import com.tencent.reading.rss.channels.view.CyItemGifView;
import com.tencent.reading.utils.DisplayUtils;

public class GifListAdapter extends ListAdapterBase {

    private GifNotifier gifNotifier = new GifNotifier();

    /**
     * A null notifier throws only in debug builds; otherwise the callback is dropped silently.
     */
    public void addScrollCallback(CyItemGifView.ScrollCallback scrollCallback) {
        if (this.gifNotifier != null) {
            this.gifNotifier.register(scrollCallback);
        } else if (DisplayUtils.isDebug()) {
            throw new RuntimeException("GifNotifier should not be null");
        }
    }

    @Override
    public void onViewsReady() {
        if (this.gifNotifier != null) {
            this.gifNotifier.onViewsReady();
        } else if (DisplayUtils.isDebug()) {
            throw new RuntimeException("GifNotifier should not be null");
        }
    }

    /**
     * Unlike the other two methods, a null notifier is ignored here even in debug builds.
     */
    public void stopGifs() {
        if (this.gifNotifier != null) {
            this.gifNotifier.stop();
        }
    }
}
