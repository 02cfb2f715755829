package com.tencent.reading.ui.view.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners each state the audio player passes through: "idle", "preparing",
 * "playing" (repeated while playing, so progress can be shown), "pause", "stop" and "completion".
 */
public class PlayerStateNotifier {

    public interface PlayStateListener {
        void onPlayerEvent(String state);
    }

    private final List<PlayStateListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(PlayStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyState(String state) {
        for (PlayStateListener listener : listeners) {
            listener.onPlayerEvent(state);
        }
    }
}
