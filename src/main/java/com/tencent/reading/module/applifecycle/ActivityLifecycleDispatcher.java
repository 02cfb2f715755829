package com.tencent.reading.module.applifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Turns the application's activity callbacks into calls that carry the activity's class name and
 * identity hash, and hands them to the host lifecycle.
 */
public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onCreated(Activity activity, Bundle bundle, String tag, int hash);

        void onStarted(Activity activity, String tag, int hash);

        void onResumed(Activity activity, String tag, int hash);

        void onPaused(Activity activity, String tag, int hash);

        void onStopped(Activity activity, String tag, int hash);

        void onSaveInstanceState(Activity activity, Bundle bundle, String tag, int hash);

        void onDestroyed(Activity activity, String tag, int hash);
    }

    private final Callback callback;

    ActivityLifecycleDispatcher(Callback callback) {
        this.callback = callback;
    }

    /**
     * Installs the host lifecycle on the application; call once from Application.onCreate.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(
                new ActivityLifecycleDispatcher(new HostActivityLifecycle(application)));
    }

    private static String tagOf(Activity activity) {
        return activity.getClass().getName();
    }

    private static int hashOf(Activity activity) {
        return System.identityHashCode(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        callback.onCreated(activity, bundle, tagOf(activity), hashOf(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        callback.onStarted(activity, tagOf(activity), hashOf(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callback.onResumed(activity, tagOf(activity), hashOf(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callback.onPaused(activity, tagOf(activity), hashOf(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callback.onStopped(activity, tagOf(activity), hashOf(activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        callback.onSaveInstanceState(activity, bundle, tagOf(activity), hashOf(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        callback.onDestroyed(activity, tagOf(activity), hashOf(activity));
    }
}
