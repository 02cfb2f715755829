package com.tencent.thinker.framework.base.floatvideoplayer.player;

import android.view.View;

import com.tencent.thinker.framework.base.floatvideoplayer.player.track.TrackEvent;
import com.tencent.thinker.framework.base.floatvideoplayer.player.track.Trackable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The play session follows the stub view a video plays in.
 */
public class TrackManagerTest {

    @Test
    public void aTrackSetBeforeTheListenerIsFollowedOnceTheListenerBinds() {
        final List<TrackEvent> attached = new ArrayList<>();
        Trackable stub = new Trackable() {
            @Override
            public void track(TrackEvent event) {
                attached.add(event);
            }
        };
        TrackEvent listener = new TrackEvent() {
            @Override
            public void onTrack(View target) {
            }

            @Override
            public void onTrackChanged(boolean tracked) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
            }
        };
        TrackManager manager = new TrackManager();

        manager.setTrack("v1", stub);
        manager.setListener(listener);
        manager.bindListener();

        assertTrue(manager.isCurrentTrackable(stub));
        assertEquals(1, attached.size());
        assertTrue(attached.get(0) == listener);
    }
}
