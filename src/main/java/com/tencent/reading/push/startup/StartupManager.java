package com.tencent.reading.push.startup;

import android.content.Context;
import android.os.Build;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether to offer the associated-startup setting (letting the push service start with other
 * apps): on vivo devices with push allowed, until the user has opened it once.
 */
public class StartupManager {

    public interface Callback {
        void onResult(boolean show);
    }

    private static final String PREFS = "push_startup";
    private static final String KEY_OPENED = "opened";

    private static StartupManager instance;

    private final List<Callback> callbacks = new ArrayList<Callback>();

    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    /** The callback gets the current answer at once and each later one. */
    public void addListener(Callback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        callback.onResult(shouldShow());
    }

    /** The callback gets no further answers. */
    public void removeListener(Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** The user opened the setting: it is no longer offered. */
    public void refresh() {
        prefs().edit().putBoolean(KEY_OPENED, true).apply();
        boolean show = shouldShow();
        List<Callback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<Callback>(callbacks);
        }
        for (Callback callback : copy) {
            callback.onResult(show);
        }
        EventBus.getInstance().post(new StartupView.StartupEvent(show ? 1 : 0));
    }

    boolean shouldShow() {
        return Build.MANUFACTURER.toLowerCase().contains("vivo")
                && PushSwitchHelper.isPushAllowed()
                && !prefs().getBoolean(KEY_OPENED, false);
    }

    static android.content.SharedPreferences prefs() {
        return PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
