package com.tencent.reading.push.startup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.util.PushLogger;

/**
 * Takes the user to the system page where the app's startup permissions are set.
 */
public class StartupHelper {

    /** Opens the app's system settings page, where associated startup is switched back on. */
    public static void reset() {
        Context context = PushBridge.getContext();
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            PushLogger.error("StartupHelper", "open startup settings fail", e);
        }
    }
}
