package com.tencent.reading.push.notify;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.reading.push.util.PushSwitchHelper;

/**
 * Whether notifications are allowed by the system and by the app's push setting, and the way to
 * the system page that allows them, telling the caller how it went when the user comes back.
 */
public class NotifyPermissionHelper {

    public interface PermissionCallback {
        void onResult(boolean enabledBefore, boolean enabledNow);
    }

    public static boolean isSystemNotifyEnabled() {
        return NotifyHelper.isNotifyEnabled();
    }

    public static boolean isAppNotifyEnabled() {
        return PushSwitchHelper.isPushAllowed();
    }

    /**
     * Opens the system notification settings; the callback runs when the first activity resumes
     * after that, or at once when notifications are already on.
     */
    public static void requestPermission(Context context, final PermissionCallback callback) {
        final boolean before = isSystemNotifyEnabled();
        if (before) {
            if (callback != null) {
                callback.onResult(true, true);
            }
            return;
        }
        final Application application = (Application) context.getApplicationContext();
        if (callback != null) {
            application.registerActivityLifecycleCallbacks(new ReturnWatcher() {
                @Override
                public void onActivityResumed(Activity activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    callback.onResult(false, isSystemNotifyEnabled());
                }
            });
        }
        NotifyHelper.openNotifySettings(context, null);
    }

    private abstract static class ReturnWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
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
        }
    }
}
