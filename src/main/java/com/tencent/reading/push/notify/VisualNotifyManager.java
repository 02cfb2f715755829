/*
 * Holds the Context given to init and uses it to launch a visual notification's stored intent and
 * to cancel its system notification. init must run first, because openNotification does nothing
 * while the context is null. init also switches the shared lock and float layouts in
 * NotifyLayoutConfig to their dark variants when dark mode is on.
 */
package com.tencent.reading.push.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.R;
import com.tencent.reading.push.notify.data.VisualNotifyData;
import com.tencent.reading.push.notify.theme.ThemeUtil;

public class VisualNotifyManager {
    private static VisualNotifyManager instance;

    private Context context;

    public static synchronized VisualNotifyManager getInstance() {
        if (instance == null) {
            instance = new VisualNotifyManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;

        // Dark mode is checked only here, and the code only ever switches to the dark layouts,
        // never back to the light ones.
        if (ThemeUtil.isDarkMode(context)) {
            NotifyLayoutConfig.lockLayout = R.layout.lock_notification_dark_layout;
            NotifyLayoutConfig.floatLayout = R.layout.float_notification_dark_layout;
        }
    }

    public Context getContext() {
        return context;
    }

    public void openNotification(VisualNotifyData msg, String pid) {
        if (msg == null) {
            return;
        }

        Intent intent = msg.mPendingIntent;
        Context context = getContext();
        if (context != null && intent != null) {
            // NEW_TASK is needed because the stored context may not be an Activity. SINGLE_TOP
            // reuses the target if it is already at the top of its task. The flags are added to
            // the stored intent object itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The system notification with the stored id is removed once the activity has been
            // started.
            manager.cancel(msg.mNotifyID);
        }
    }
}
