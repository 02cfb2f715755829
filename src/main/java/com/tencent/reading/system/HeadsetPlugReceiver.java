/*
 * Keeps the latest headset plug state from broadcasts and tells registered listeners about each
 * update. Listeners are held through WeakReference, so registering one does not keep it alive. A
 * listener that is garbage collected stops getting calls without being removed. getInstance
 * returns one lazily created shared instance. The constructor is still public, and each instance
 * it makes has its own state and list.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 耳机插拔检测
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    /**
     * False until a broadcast with state 1 arrives.
     */
    private boolean headsetPlugged = false;
    /**
     * Entries whose listener was collected stay in the list and are skipped when notifying.
     */
    private LinkedList<WeakReference<HeadsetPlugListener>> listeners;

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final HeadsetPlugReceiver instance = new HeadsetPlugReceiver();
    }

    public HeadsetPlugReceiver() {
        listeners = new LinkedList<>();
    }

    public static HeadsetPlugReceiver getInstance() {
        return HeadsetPlugReceiver.InstanceHolder.instance;
    }

    /**
     * Null is ignored, and a listener already present, by identity, is not added twice.
     */
    public void addListener(HeadsetPlugListener l) {
        if (l != null) {
            for (WeakReference<HeadsetPlugListener> existing : listeners) {
                if (existing != null && existing.get() == l) {
                    return;
                }
            }
            WeakReference<HeadsetPlugListener> wr = new WeakReference<HeadsetPlugReceiver.HeadsetPlugListener>(l);
            listeners.add(wr);
        }
    }

    /**
     * Removes only the first live entry that matches by identity; cleared entries are left in
     * place.
     */
    public void removeListener(HeadsetPlugListener l) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<HeadsetPlugListener> wr = listeners.get(i);
                if (wr != null && wr.get() != null && (wr.get() == l)) {
                    listeners.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Calls each live listener on the calling thread with the current state; the instanceof test
     * also skips null.
     */
    public void notifyListeners() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<HeadsetPlugListener> wr = listeners.get(i);
                HeadsetPlugListener l = wr != null ? wr.get() : null;
                if (l instanceof HeadsetPlugListener) {
                    l.onHeadsetPlugChanged(headsetPlugged);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a "state" extra change nothing and notify no one.
        if (!intent.hasExtra("state")) {
            return;
        }

        // 0 means unplugged and 1 means plugged. Any other value, such as 2, leaves headsetPlugged
        // unchanged, but listeners are still notified with the old value.
        if (intent.getIntExtra("state", 0) == 0) {
            headsetPlugged = false;
        } else if (intent.getIntExtra("state", 0) == 1) {
            headsetPlugged = true;
        }
        notifyListeners();
    }

    public boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    public interface HeadsetPlugListener {
        void onHeadsetPlugChanged(boolean headsetPlugged);
    }
}
