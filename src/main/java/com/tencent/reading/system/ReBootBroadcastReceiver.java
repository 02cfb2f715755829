package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.log.LogUploader;

/**
 * Told that a patch for the main process is ready. The patch takes effect at the next start, so
 * the process ends at once when no page of the app is in sight.
 */
public class ReBootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUploader.info("ReBootBroadcastReceiver", "patch notify: " + (intent == null ? null : intent.getAction()));
        Application app = Application.getInstance();
        if (app != null && app.isActivityNotVisible()) {
            app.requestTerminateAppProcess();
        }
    }
}
