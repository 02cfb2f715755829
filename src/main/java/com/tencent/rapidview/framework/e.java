package com.tencent.rapidview.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * rapidview初始化: keeps the application context; callbacks asked for before initialisation run
 * once it is done.
 */
public class e {

    public interface a_2 {
        void ʻ();
    }

    private static final e instance = new e();

    private Context context;
    private boolean initialized = false;
    private final List<a_2> pending = new ArrayList<>();

    public static e ʻ() {
        return instance;
    }

    /** Initialises the framework, then runs the finish callback; the start callback runs first. */
    public void ʻ(Context context, a_2 onStart, a_2 onFinish) {
        List<a_2> waiting;
        synchronized (this) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (onStart != null) {
                onStart.ʻ();
            }
            initialized = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (a_2 callback : waiting) {
            callback.ʻ();
        }
        if (onFinish != null) {
            onFinish.ʻ();
        }
    }

    /** Runs the callback now if initialised, else when initialisation is done. */
    public void ʻ(a_2 callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (!initialized) {
                pending.add(callback);
                return;
            }
        }
        callback.ʻ();
    }
}
