package com.tencent.rapidview.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * rapidview初始化: keeps the application context; callbacks asked for before initialisation run
 * once it is done.
 */
public class RapidViewInitializer {

    public interface Callback {
        void run();
    }

    private static final RapidViewInitializer instance = new RapidViewInitializer();

    private Context context;
    private boolean initialized = false;
    private final List<Callback> pending = new ArrayList<>();

    public static RapidViewInitializer getInstance() {
        return instance;
    }

    /** Initialises the framework, then runs the finish callback; the start callback runs first. */
    public void init(Context context, Callback onStart, Callback onFinish) {
        List<Callback> waiting;
        synchronized (this) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (onStart != null) {
                onStart.run();
            }
            initialized = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Callback callback : waiting) {
            callback.run();
        }
        if (onFinish != null) {
            onFinish.run();
        }
    }

    /** Runs the callback now if initialised, else when initialisation is done. */
    public void runWhenInitialized(Callback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (!initialized) {
                pending.add(callback);
                return;
            }
        }
        callback.run();
    }
}
