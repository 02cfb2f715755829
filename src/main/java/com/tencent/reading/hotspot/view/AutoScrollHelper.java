package com.tencent.reading.hotspot.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;

import java.util.List;

/**
 * Steps through a list of items on a timer and hands each one to the subclass for the view. The
 * position wraps around at the end of the list. A transition, when given, animates each step.
 */
public abstract class AutoScrollHelper<V extends View, D> {

    private static final long DEFAULT_INTERVAL = 3000L;

    private final V view;
    private final List<D> items;
    private final Transition transition;
    private final int visibleCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int position;
    private long interval = DEFAULT_INTERVAL;
    private boolean running;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            position = (position + 1) % items.size();
            if (transition != null && view instanceof ViewGroup) {
                TransitionManager.beginDelayedTransition((ViewGroup) view, transition);
            }
            onItemChanged(view, items.get(position), position, false);
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollHelper(V view, List<D> items) {
        this(view, items, null, 1);
    }

    /**
     * @param visibleCount how many items the view shows at once; the helper only steps when the
     *                     list holds more than that.
     */
    public AutoScrollHelper(V view, List<D> items, Transition transition, int visibleCount) {
        this.view = view;
        this.items = items;
        this.transition = transition;
        this.visibleCount = visibleCount;
    }

    /**
     * Called for each item that comes into view; init is true for the first one shown after
     * setPosition. By default it hands the item to onItemShow.
     */
    protected void onItemChanged(V view, D item, int position, boolean init) {
        onItemShow(view, item, position, !init);
    }

    /**
     * Shows one item; needAnim is false for the first one.
     */
    protected void onItemShow(V view, D item, int index, boolean needAnim) {
    }

    public int getPosition() {
        return position;
    }

    /**
     * Shows the item at the position (wrapped into the list) at once.
     */
    public void setPosition(int position) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.position = ((position % items.size()) + items.size()) % items.size();
        onItemChanged(view, items.get(this.position), this.position, true);
    }

    public void start() {
        start(interval);
    }

    public void start(long interval) {
        stop();
        if (items == null || items.size() <= visibleCount) {
            return;
        }
        this.interval = interval;
        running = true;
        handler.postDelayed(stepRunnable, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(stepRunnable);
    }
}
