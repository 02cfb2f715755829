package com.tencent.thinker.framework.base.floatvideoplayer.player.track;

import android.view.View;

/**
 * Follows the stub view that the floating player plays in: where it is, whether one is tracked,
 * and the play state changes to pass on.
 */
public interface TrackEvent {

    /**
     * The tracked stub view moved or changed size.
     */
    void onTrack(View target);

    void onTrackChanged(boolean tracked);

    void onStart();

    void onPause();

    void onStop();
}
