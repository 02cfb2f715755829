package com.tencent.reading.push.bridge;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.push.bridge.hooks.AppHolder;
import com.tencent.reading.push.bridge.hooks.FeatureHolder;
import com.tencent.reading.push.bridge.hooks.ImageHook;
import com.tencent.reading.push.bridge.hooks.JsonBridge;
import com.tencent.reading.push.bridge.hooks.LoggerHook;
import com.tencent.reading.push.bridge.hooks.StateHolder;
import com.tencent.reading.push.bridge.impl.PushAppDelegate;
import com.tencent.reading.push.bridge.impl.PushHttpClient;
import com.tencent.reading.push.bridge.impl.PushImageLoaderImpl;
import com.tencent.reading.push.bridge.impl.PushLoggerImpl;
import com.tencent.reading.push.bridge.impl.PushNetStatusImpl;
import com.tencent.reading.push.bridge.impl.PushSettingsImpl;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.config.SocketConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push module's one door to the host app: the app's context, its threads and its switches,
 * read through the hooks the host installs. startBridge installs the host's hooks.
 * The state of the push module's own socket link.
 */
public class PushBridge {

    private static final String DEFAULT_SCHEME = "qnreading://";
    private static final String READING_SERVICE_KEY = "com.tencent.reading";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private PushBridge() {
    }

    /** Installs the host app's hooks: app, feature state, settings, logger, images and HTTP. */
    public static synchronized void startBridge() {
        if (AppHolder.callback == null) {
            AppHolder.setCallback(new PushAppDelegate());
        }
        if (FeatureHolder.callback == null) {
            FeatureHolder.setCallback(new PushNetStatusImpl());
            FeatureHolder.callback.onInit();
        }
        if (StateHolder.callback == null) {
            StateHolder.setCallback(new PushSettingsImpl());
        }
        if (LoggerHook.callback == null) {
            LoggerHook.setCallback(new PushLoggerImpl());
        }
        if (ImageHook.callback == null) {
            ImageHook.setCallback(new PushImageLoaderImpl());
        }
        if (JsonBridge.sJsonDispatcher == null) {
            JsonBridge.setDispatcher(new PushHttpClient());
        }
    }

    static void ensureBridge() {
        if (AppHolder.callback == null) {
            startBridge();
        }
    }

    public static boolean isBridgeReady() {
        return AppHolder.callback != null && AppHolder.callback.getApplication() != null;
    }

    public static boolean isReady() {
        return isBridgeReady();
    }

    public static Application getApplication() {
        ensureBridge();
        return AppHolder.callback.getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Application getHostApplication() {
        return getApplication();
    }

    public static String getPackageName() {
        return getApplication().getPackageName();
    }

    public static String getHostPackageName() {
        return getPackageName();
    }

    public static long getProcessStartTime() {
        ensureBridge();
        return AppHolder.callback.getStartTime();
    }

    public static String getDefaultScheme() {
        return DEFAULT_SCHEME;
    }

    /** Services whose class name holds this key are the app's own push services. */
    public static String getReadingServiceKey() {
        return READING_SERVICE_KEY;
    }

    public static String getJceRegisterKey() {
        return SocketConfig.registerKey;
    }

    /** The host's long-connection service. */
    public static Class getTunnelServiceClass() {
        ensureBridge();
        return AppHolder.callback.getMainClass();
    }

    /** The host keeps a long connection in its main process when the tunnel is on. */
    public static boolean isTunnelEnabled() {
        ensureBridge();
        return AppHolder.callback.isMainProcess();
    }

    /** The device and host support push. */
    public static boolean isPushAvailable() {
        ensureBridge();
        return isBridgeReady() && (FeatureHolder.callback == null || FeatureHolder.callback.isSupported());
    }

    /** Push can run and the user's push setting is on. */
    public static boolean isPushEnabled() {
        return isPushAvailable() && PushBridge2.isPushSettingOn();
    }

    public static boolean isHuaweiPushAllowed() {
        return isPushEnabled();
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        sMainHandler.postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }

    public static void removeCallback(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static boolean isConnected() {
        return PushScheduler.isConnected();
    }

    public static boolean isAlive() {
        return PushScheduler.isAlive();
    }

    /** The link gave up retrying. */
    public static boolean isBlocked() {
        return PushScheduler.isBlocked();
    }

    public static void resetChannel() {
        PushScheduler.reset();
    }
}
