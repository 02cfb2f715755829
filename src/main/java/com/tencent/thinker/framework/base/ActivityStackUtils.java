package com.tencent.thinker.framework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created. Positions count from the top:
 * position 1 is the activity in front, 2 the one below it. With a hierarchy size set, opening
 * more activities than that finishes the oldest ones above the root.
 */
public class ActivityStackUtils {

    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    private static volatile boolean sInited;

    private static volatile int sHierarchySize;

    private static volatile int sSourceType;

    public static synchronized void init(Application application) {
        if (sInited || application == null) {
            return;
        }
        sInited = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    /**
     * The most activities kept open; 0 or less means no limit.
     */
    public static void setHierarchySize(int hierarchySize) {
        sHierarchySize = hierarchySize;
    }

    /**
     * How the current page stack was entered; 0 until a launch tells it.
     */
    public static int getSourceType() {
        return sSourceType;
    }

    private static void push(Activity activity) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (sActivities) {
            sActivities.add(new WeakReference<>(activity));
            clean();
            int limit = sHierarchySize;
            int index = 1;
            while (limit > 0 && sActivities.size() - toFinish.size() > limit && index < sActivities.size() - 1) {
                Activity old = sActivities.get(index).get();
                if (old != null && !old.isFinishing()) {
                    toFinish.add(old);
                }
                index++;
            }
        }
        for (Activity old : toFinish) {
            old.finish();
        }
    }

    private static void remove(Activity activity) {
        synchronized (sActivities) {
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity a = sActivities.get(i).get();
                if (a == null || a == activity) {
                    sActivities.remove(i);
                }
            }
        }
    }

    private static void clean() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            if (sActivities.get(i).get() == null) {
                sActivities.remove(i);
            }
        }
    }

    /**
     * The live activities, oldest first.
     */
    public static List<WeakReference<Activity>> getActivityRefs() {
        synchronized (sActivities) {
            clean();
            return new ArrayList<>(sActivities);
        }
    }

    public static int getStackSize() {
        synchronized (sActivities) {
            clean();
            return sActivities.size();
        }
    }

    /**
     * The activity at a position from the top (1 is the front one), or null.
     */
    public static Activity getActivityAt(int position) {
        synchronized (sActivities) {
            clean();
            int index = sActivities.size() - position;
            if (position < 1 || index < 0) {
                return null;
            }
            return sActivities.get(index).get();
        }
    }

    /**
     * Finishes every live activity.
     */
    public static void finishAll() {
        for (WeakReference<Activity> ref : getActivityRefs()) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities between the root and the one in front, except pages that must stay.
     */
    public static void clearMiddlePages() {
        List<WeakReference<Activity>> refs = getActivityRefs();
        for (int i = 1; i < refs.size() - 1; i++) {
            Activity activity = refs.get(i).get();
            if (activity instanceof LifeCycleBaseFragmentActivity && !((LifeCycleBaseFragmentActivity) activity).canBeCleared()) {
                continue;
            }
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static Activity getActivity(int position) {
        return getActivityAt(position);
    }

    public static boolean isTopActivity(Activity activity) {
        return activity != null && getActivityAt(1) == activity;
    }

    public static boolean isRootActivity(Activity activity) {
        synchronized (sActivities) {
            clean();
            return activity != null && !sActivities.isEmpty() && sActivities.get(0).get() == activity;
        }
    }

    public static boolean isOnlyActivityInStack(Activity activity) {
        synchronized (sActivities) {
            clean();
            return activity != null && sActivities.size() == 1 && sActivities.get(0).get() == activity;
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        synchronized (sActivities) {
            for (WeakReference<Activity> ref : sActivities) {
                if (ref.get() == activity) {
                    return true;
                }
            }
        }
        return false;
    }
}
