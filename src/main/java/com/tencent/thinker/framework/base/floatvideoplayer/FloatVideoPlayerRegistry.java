/*
 * Keeps one player controller and one track session per Activity, keyed by the Context in a static
 * map, and routes Activity lifecycle events to that controller. A play request goes through
 * playInStubView, which prepares the stub view, and then through playVideo. playVideo looks up a
 * trackable registered for the request's trackId, asks the controller to play, and makes that
 * trackable the current track only on success. Instances are created on first lookup and removed
 * by onFinish, which also releases the controller.
 */
package com.tencent.thinker.framework.base.floatvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tencent.thinker.framework.base.floatvideoplayer.data.PlayData;
import com.tencent.thinker.framework.base.floatvideoplayer.player.FloatVideoPlayManager;
import com.tencent.thinker.framework.base.floatvideoplayer.player.TrackManager;
import com.tencent.thinker.framework.base.floatvideoplayer.player.track.Trackable;
import com.tencent.thinker.framework.base.floatvideoplayer.view.stubview.ListVideoStubView;

import java.util.HashMap;

public class FloatVideoPlayerRegistry {
    /**
     * Static and keyed by the Context object itself, so entries stay until onFinish removes them.
     * Only the constructor adds entries, and only Activity contexts get that far.
     */
    private static HashMap<Context, FloatVideoPlayerRegistry> instances;
    /**
     * Copied into each controller when its registry entry is built, so it must be set before the
     * first lookup for an Activity. Changing it later does not reach controllers that already
     * exist.
     */
    private static FloatVideoCallback callback;
    TrackManager playSession;
    FloatVideoPlayManager videoController;

    public static void setCallback(FloatVideoCallback callback) {
        FloatVideoPlayerRegistry.callback = callback;
    }

    /**
     * Returns false without playing when the container is not a ListVideoStubView. Otherwise the
     * stub is prepared before play is tried, even if play then fails.
     */
    public static boolean playInStubView(Context context, PlayData playData, ViewGroup container) {
        if (!(container instanceof ListVideoStubView)) {
            return false;
        }
        ((ListVideoStubView) container).prepare();
        FloatVideoPlayerRegistry instance = getInstance(context);
        if (instance == null || !instance.playVideo(playData)) {
            return false;
        }
        return true;
    }

    /**
     * Lookups through getVideoController create an entry when the Activity has none, so each of
     * these lifecycle hooks can build a registry instance as a side effect.
     */
    public static void onPause(Context context) {
        FloatVideoPlayManager manager = getVideoController(context);
        if (manager != null) {
            manager.saveState();
        }
    }

    public static void onResume(Context context) {
        FloatVideoPlayManager manager = getVideoController(context);
        if (manager != null) {
            manager.restoreState();
        }
    }

    /**
     * Stopping fully stops playback and clears the current item, whereas onPause only pauses and
     * saves the position for onResume.
     */
    public static void onStop(Context context) {
        FloatVideoPlayManager manager = getVideoController(context);
        if (manager != null) {
            manager.pausePlaying();
        }
    }

    public static void onDestroy(Context context) {
        FloatVideoPlayManager manager = getVideoController(context);
        if (manager != null) {
            manager.detachPlayer();
        }
    }

    /**
     * Play needs three things, checked in order: a non-null item, a trackable previously
     * registered in the session under playData.trackId, and a successful start from the
     * controller. Any miss returns false.
     */
    public boolean playVideo(PlayData playData) {
        if (playData == null || playData.item == null || playSession == null || videoController == null) {
            return false;
        }

        Trackable trackable = playSession.getTrackable(playData.trackId);
        if (trackable == null) {
            return false;
        }

        if (!videoController.playVideo(playData)) {
            return false;
        }

        // The track is set only after the controller accepted the request, and setting it attaches
        // the session listener to this trackable.
        playSession.setTrack(playData.trackId, trackable);
        return true;
    }

    /**
     * hasInstance is checked first so that finishing an Activity with no entry does not create one
     * just to release it. Release unregisters the controller from network status events before the
     * entry is dropped.
     */
    public static void onFinish(Context context) {
        if (!hasInstance(context)) {
            return;
        }

        FloatVideoPlayManager controller = getVideoController(context);
        if (controller != null) {
            controller.release();
        }
        removeInstance(context);
    }

    /**
     * Returns null for a non-Activity context, so such callers get no player. The constructor puts
     * the new instance into the map itself.
     */
    private static FloatVideoPlayerRegistry getOrCreateInstance(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return null;
        }
        if (instances == null || instances.get(context) == null) {
            return new FloatVideoPlayerRegistry(context);
        }
        return instances.get(context);
    }

    /**
     * Builds the controller with the static callback current at this moment. The controller's
     * player and views are not built here but on its first init.
     */
    private FloatVideoPlayerRegistry(Context context) {
        if (instances == null) {
            instances = new HashMap<>();
        }
        instances.put(context, this);
        videoController = new FloatVideoPlayManager(context);
        videoController.setCallback(callback);
        playSession = new TrackManager();
    }

    private static void removeInstance(Context context) {
        if (context != null && context instanceof Activity && instances != null) {
            instances.remove(context);
        }
    }

    private static boolean hasInstance(Context context) {
        return context != null && context instanceof Activity && instances != null && instances.get(context) != null;
    }

    /**
     * Any non-null context is passed on to creation, where non-Activity contexts yield null.
     */
    public static FloatVideoPlayerRegistry getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instances == null || instances.get(context) == null) {
            return getOrCreateInstance(context);
        }
        return instances.get(context);
    }

    /**
     * Both accessors return null for a null or non-Activity context and otherwise create the entry
     * on demand.
     */
    public static FloatVideoPlayManager getVideoController(Context context) {
        FloatVideoPlayerRegistry instance = getInstance(context);
        return instance != null ? instance.videoController : null;
    }

    public static TrackManager getPlaySession(Context context) {
        FloatVideoPlayerRegistry instance = getInstance(context);
        return instance != null ? instance.playSession : null;
    }
}
