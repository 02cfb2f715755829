package com.tencent.reading.utils.theme;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.reading.utils.AppGlobals;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the pages and views that redraw on a theme change, in the order they registered; the last
 * registered activity is the top one.
 */
public class ThemeManager {

    /** Redraws its colours and backgrounds for the current theme. */
    public interface ThemeChangeListener {
        void applyTheme();
    }

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final ArrayList<ThemeChangeListener> listeners = new ArrayList<ThemeChangeListener>();
    private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ThemeChangeListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        listeners.add(listener);
        if (listener instanceof Activity) {
            currentActivity = new WeakReference<Activity>((Activity) listener);
        }
    }

    /** The name tells who registered, for the crash report's theme summary. */
    public void register(ThemeChangeListener listener, String name) {
        register(listener);
    }

    public synchronized void unregister(ThemeChangeListener listener) {
        listeners.remove(listener);
        if (listener instanceof Activity && currentActivity.get() == listener) {
            currentActivity = new WeakReference<Activity>(findTopActivity());
        }
    }

    public void unregisterListener(ThemeChangeListener listener) {
        unregister(listener);
    }

    public void addThemeChangeListener(ThemeChangeListener listener) {
        register(listener);
    }

    public void removeThemeChangeListener(ThemeChangeListener listener) {
        unregister(listener);
    }

    public synchronized ArrayList<ThemeChangeListener> getListeners() {
        return new ArrayList<ThemeChangeListener>(listeners);
    }

    private Activity findTopActivity() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) instanceof Activity) {
                return (Activity) listeners.get(i);
            }
        }
        return null;
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public synchronized Activity getTopActivity() {
        return findTopActivity();
    }

    public Context getTopContext() {
        return getTopActivity();
    }

    /** The top page, or the application when no page is registered. */
    public Context getContext() {
        Activity top = getTopActivity();
        return top != null ? top : AppGlobals.getApplication();
    }

    public void applyBackground(Context context, View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    public void applyThemeBackground(Context context, View view, int drawableRes) {
        applyBackground(context, view, drawableRes);
    }

    public void setBackground(Context context, View view, int drawableRes) {
        applyBackground(context, view, drawableRes);
    }

    /** For crash reports: the registered pages and views, top last. */
    public synchronized String getThemeInfo() {
        StringBuilder sb = new StringBuilder("Theme listeners:");
        for (ThemeChangeListener l : listeners) {
            sb.append(' ').append(l.getClass().getSimpleName());
        }
        return sb.append('\n').toString();
    }
}
