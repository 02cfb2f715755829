/*
 * Inflates layouts ahead of use and stores them in a ViewRecycler, kept in a process-wide
 * singleton and keyed by the Context's class name. inflateInto registers the recycler and then
 * fills it; getRecycler returns it for a Context of the same class; release drops it. Because the
 * key is the class name, every instance of one Activity class shares a single entry, and a later
 * inflateInto replaces the earlier recycler.
 */
package com.tencent.reading.rss.channels.preload;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewPreloader {

    /**
     * ConcurrentHashMap lets a UI thread call getRecycler while inflateInto registers a recycler
     * from another thread.
     */
    private Map<String, ViewRecyclerHolder> recyclers = new ConcurrentHashMap<>();

    private ViewPreloader() {
    }

    private static final class InstanceHolder {
        private static final ViewPreloader instance = new ViewPreloader();
    }

    public static ViewPreloader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Throws on null, so getRecycler, release and inflateInto all reject a null Context before
     * touching the map.
     */
    private String contextKey(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
         return context.getClass().getName();
    }

    public ViewRecycler getRecycler(Context context) {
        String contextKey = contextKey(context);
        ViewRecycler viewRecycler = findRecycler(contextKey);
        return viewRecycler;
    }

    /**
     * Removes the entry for the whole class name, so releasing one instance also drops the
     * recycler that other instances of the same class are using.
     */
    public void release(Context context) {
        String contextKey = contextKey(context);
        removeRecycler(contextKey);
    }

    /**
     * Any exception thrown while inflating ends the loop; views recycled before that point stay in
     * the recycler.
     */
    final void inflateInto(Context context, ViewRecycler viewRecycler, ArrayList<PreloadSpec> preloadSpecs) {
        try {
            ViewRecyclerHolder viewRecyclerHolder = new ViewRecyclerHolder();
            viewRecyclerHolder.recycler = viewRecycler;
            // Registered before inflating, so getRecycler can return the recycler while views are
            // still being added; ViewRecycler's synchronized methods allow this.
            recyclers.put(contextKey(context), viewRecyclerHolder);
            long start = System.currentTimeMillis();
            final LayoutInflater basicControl = LayoutInflater.from(context);
            long inflateStart = System.currentTimeMillis();
            for (PreloadSpec item : preloadSpecs) {
                long itemStart = System.currentTimeMillis();
                int layoutResId = item.layoutResId;
                int count = item.count;
                boolean attachToRoot = item.attachToRoot;
                for (int i = 0; i < count; i++) {
                    View view;
                    // With attachToRoot set, LayoutInflater returns the new ConstraintLayout
                    // parent, not the inflated layout, so the recycled view is that wrapper.
                    if (attachToRoot) {
                        view = basicControl.inflate(layoutResId, new ConstraintLayout(context), true);
                    } else {
                        view = basicControl.inflate(layoutResId, null, false);
                    }

                    // A bucket holds at most 5 views per layout, so with a count of 8 all 8 are
                    // inflated but only the first 5 are kept.
                    viewRecycler.recycle(layoutResId, view);

                }
                long end = System.currentTimeMillis();

            }
        } catch (Exception e) {
        }

    }

    private ViewRecycler findRecycler(String contextKey) {
        ViewRecycler ret = null;
        if (!TextUtils.isEmpty(contextKey)) {
            ViewRecyclerHolder viewRecyclerHolder = recyclers.get(contextKey);
            if (viewRecyclerHolder != null) {
                ret = viewRecyclerHolder.recycler;
            }
        }
        return ret;
    }

    public void removeRecycler(String contextKey) {
        if (!TextUtils.isEmpty(contextKey)) {
            recyclers.remove(contextKey);
        }
    }


    private class ViewRecyclerHolder {
        ViewRecycler recycler;
    }
}
