package com.tencent.reading.push.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.reading.push.communicate.CommunicateService;
import com.tencent.reading.push.PushMainService;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.system.DeviceIdentity;

import java.util.List;

/**
 * Turns the push service on and off as the user's push setting and the push module's own
 * switches say, and keeps those switches. The service reads why it was started from its intent:
 * "From" tells who started it, "switch_action" what changed.
 */
public class PushSwitchHelper {

    private static final String PREFS = "push_switch";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PULL_ENABLED = "pull_enabled";
    private static final String KEY_DISABLED_REASON = "disabled_reason";
    private static final String KEY_LAST_CLICK = "last_click";
    private static final String EXTRA_FROM = "From";
    private static final String EXTRA_SWITCH_ACTION = "switch_action";
    private static final String ACTION_SETTING_ON = "valueSettingOn";
    private static final String ACTION_SETTING_OFF = "valueSettingOff";

    private static volatile boolean sEnabled = true;
    private static volatile boolean sPullEnabled = true;
    private static volatile boolean sAssistReady;
    private static ServiceConnection sConnection;

    private PushSwitchHelper() {
    }

    private static SharedPreferences prefs() {
        return PushBridge.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the stored switches into memory. */
    public static void initSwitches() {
        SharedPreferences prefs = prefs();
        sEnabled = prefs.getBoolean(KEY_ENABLED, true);
        sPullEnabled = prefs.getBoolean(KEY_PULL_ENABLED, true);
    }

    public static void refresh() {
        initSwitches();
    }

    public static void initAssist() {
        sAssistReady = sEnabled;
    }

    public static boolean isAssistReady() {
        return sAssistReady;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** The push module cannot run here (no bridge): it stays off. */
    public static void disable() {
        sEnabled = false;
    }

    public static void setPullEnabled(boolean enabled) {
        sPullEnabled = enabled;
        prefs().edit().putBoolean(KEY_PULL_ENABLED, enabled).apply();
    }

    public static boolean isPullEnabled() {
        return sPullEnabled;
    }

    /** The user's push setting is on. */
    public static boolean isPushAllowed() {
        return PushBridge2.isPushSettingOn();
    }

    /** The push module is on and the user allows push. */
    public static boolean isPushEnabled() {
        return sEnabled && isPushAllowed();
    }

    public static void markDisabled(Context context, String reason) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_DISABLED_REASON, reason).apply();
    }

    public static void markClicked() {
        prefs().edit().putLong(KEY_LAST_CLICK, System.currentTimeMillis()).apply();
    }

    public static void clearPushState() {
        prefs().edit().remove(KEY_DISABLED_REASON).apply();
    }

    /** The push service came up where push cannot run. */
    public static void onPushUnavailable() {
        markDisabled(PushBridge.getContext(), "Unavailable");
        disablePushSwitch(PushBridge.getContext());
    }

    /** The key the push server knows this device by. */
    public static String getDeviceKey() {
        return DeviceIdentity.getImeiOrSimulated();
    }

    public static String getImeiImsi() {
        String imei = DeviceIdentity.getImei();
        return imei != null ? imei : "";
    }

    /** Why the push service was started this time, or null. */
    public static String getSwitchAction(Intent intent) {
        return intent != null ? intent.getStringExtra(EXTRA_SWITCH_ACTION) : null;
    }

    private static Intent buildServiceIntent(Context context, String from, String switchAction) {
        Intent intent = new Intent(context, PushMainService.class);
        intent.putExtra(EXTRA_FROM, from);
        if (!TextUtils.isEmpty(switchAction)) {
            intent.putExtra(EXTRA_SWITCH_ACTION, switchAction);
        }
        return intent;
    }

    public static void startPushService(Context context, String from, Bundle extras) {
        Intent intent = buildServiceIntent(context, from, null);
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            PushLogger.error("PushSwitchHelper", "start push service fail", e);
        }
    }

    /** Keeps the push service bound to the app while the app runs. */
    public static synchronized void bindPushService(Context context) {
        if (sConnection != null) {
            return;
        }
        sConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CommunicateService.getInstance().setBinder(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CommunicateService.getInstance().setBinder(null);
            }
        };
        try {
            context.bindService(new Intent(context, PushMainService.class), sConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            sConnection = null;
        }
    }

    /** Tells the running push service that something it depends on changed. */
    public static void notifyChanged(Context context, String action) {
        if (!isPushAllowed()) {
            return;
        }
        try {
            context.startService(buildServiceIntent(context, action, action));
        } catch (Exception e) {
            PushLogger.error("PushSwitchHelper", "notify push service fail", e);
        }
    }

    /** Starts or stops the push service as the user's push setting now says. */
    public static void applyPushSwitch(Context context) {
        if (isPushAllowed()) {
            switchOn(context, "setting");
        } else {
            disablePushSwitch(context);
        }
    }

    public static void switchOn(Context context, String from) {
        setEnabled(true);
        try {
            context.startService(buildServiceIntent(context, from, ACTION_SETTING_ON));
        } catch (Exception e) {
            PushLogger.error("PushSwitchHelper", "switch on push fail", e);
        }
    }

    /** The service hears the setting went off and stops itself. */
    public static void disablePushSwitch(Context context) {
        try {
            context.startService(buildServiceIntent(context, "setting", ACTION_SETTING_OFF));
        } catch (Exception e) {
            context.stopService(new Intent(context, PushMainService.class));
        }
    }

    /** Stops the push service and starts it again, if push is allowed. */
    public static void restartPushProcess(Context context) {
        context.stopService(new Intent(context, PushMainService.class));
        if (isPushAllowed()) {
            startPushService(context, "restart", null);
        }
    }

    /** Whether the app's main process (named as the package) runs. */
    public static boolean isMainProcessRunning() {
        Context context = PushBridge.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (TextUtils.equals(info.processName, context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Ends the push process. */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
