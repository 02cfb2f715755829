/*
 * Sets up and drives crash reporting through the Bugly CrashReport SDK as a lazily built
 * singleton. Construction picks the reported version and chooses an app id and scene tag from the
 * current process type. It then reads the ANR and native-crash switches from BootPrefs into a
 * UserStrategy with CrashCallback attached, and fills in user id and channel five seconds later.
 * Static entry points create the instance only when the Bugly switch is non-zero. Caught
 * exceptions go to the SDK or, for timeouts in the main process, to CommunicateClient.
 */
package com.tencent.reading.crash;

import android.webkit.WebView;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.reading.nativecrash.NativeCrashCallback;
import com.tencent.reading.push.CommunicateClient;
import com.tencent.reading.startup.boot.BootPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.util.concurrent.TimeoutException;

/**
 * Crash上报
 */
public class CrashReporter {

    /**
     * Any failure during setup is swallowed, so getInstance still returns an instance. The
     * instance field initializers declared below run before this body, so their defaults are in
     * place for initCrashSdk.
     */
    private CrashReporter() {
        try {
            // String.valueOf yields "6130p" when patching is enabled and "6130" otherwise; either
            // of the next two checks can replace it with "debug".
            appVersion = String.valueOf(DeviceIdentity.isPatchEnabled() == true ?
                    ("6130p") :
                    (6130));

            if (DisplayUtils.isDebug()) {
                appVersion = "debug";
            }

            if (DeviceIdentity.isRdm()) {
                appVersion = "debug";
            }

            initCrashSdk();
        } catch (Throwable e) {
        }
    }

    private final String appIdDefault = "BUGLY_APP_ID_DEFAULT";
    private final String appIdEnv1 = "BUGLY_APP_ID_ENV1";
    private final String appIdEnv2 = "BUGLY_APP_ID_ENV2";
    private final String appIdEnv3 = "BUGLY_APP_ID_ENV3";
    private final String appIdEnv4 = "BUGLY_APP_ID_ENV4";
    private boolean javaCrashCode = false;
    private boolean anrMonitorEnabled = true;
    private final int nativeCrashCode = 2;
    private final int javaCrashCodeValue = 1;
    private String appVersion;
    private String userId;
    private String appChannel;
    public static volatile boolean initialize;
    private long reportDelay = 0;

    private void initCrashSdk() {
        final int openId;
        final String appId;
        // Checks run in this order and the first match wins; any unmatched process falls back to
        // the default id with its own scene tag.
        if (AppUtils.isPushProcess()) {
            openId = 46367;
            appId = appIdEnv1;
        } else if (AppUtils.isNowliveProcess()) {
            openId = 46368;
            appId = appIdEnv2;
        } else if (AppUtils.isTunnelProcess()) {
            openId = 76481;
            appId = appIdEnv3;
        } else if (AppUtils.isMiniAppProcess()) {
            openId = 501;
            appId = appIdEnv4;
        } else if (AppUtils.isMainProcess()) {
            openId = 46366;
            appId = appIdDefault;
        } else {
            openId = 46369;
            appId = appIdDefault;
        }
        // SDK debug output is switched on only in the push process.
        boolean enableDebug = AppUtils.isPushProcess();
        CrashReport.initCrashReport(Application.getInstance(), appId, enableDebug, buildUserStrategy());

        // User id, channel and scene tag are applied five seconds after init; the user id joins
        // the device identifier and the IMSI with an underscore.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                appChannel = DisplayUtils.getAppChannel();
                userId = DeviceIdentity.getImeiOrSimulated() + "_" + DeviceIdentity.getFixedImsi();
                CrashReport.setUserId(userId);
                CrashReport.setAppChannel(Application.getInstance(), appChannel);
                CrashReport.setUserSceneTag(Application.getInstance(), openId);
            }
        }, 5 * 1000);
    }

    private CrashReport.UserStrategy buildUserStrategy() {
        // Runs before the strategy is built so the switch fields hold stored values instead of
        // their defaults.
        loadSwitches();
        // 配置Crash上报版本信息
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(Application.getInstance());
        userStrategy.setAppVersion(appVersion);
        userStrategy.setAppReportDelay(reportDelay);
        userStrategy.setEnableANRCrashMonitor(anrMonitorEnabled);
        userStrategy.setEnableNativeCrashMonitor(javaCrashCode);
        userStrategy.setCrashHandleCallback(new CrashCallback());
        return userStrategy;
    }

    public static void setForeground(boolean isForeground) {
        if (isCrashReportEnabled()) {
            getInstance();
            CrashReport.setIsAppForeground(Application.getInstance(), isForeground);
        }
    }

    public static void enableCrashReporting() {
        if (isCrashReportEnabled()) {
            getInstance();
        }
        // Set even when reporting is switched off and no instance was created.
        initialize = true;
    }

    private void loadSwitches() {
        int crashSwitches = BootPrefs.getBuglySetting();
        // Bit 0 enables ANR monitoring and bit 1 native crash monitoring; e.g. a setting of 3
        // turns both on, 1 only ANR, and 0 turns both off, overriding the true default.
        anrMonitorEnabled = (crashSwitches & 1) != 0;
        javaCrashCode = (crashSwitches & 2) != 0;
    }

    private static boolean isCrashReportEnabled() {
        return BootPrefs.getBuglySwitch() != 0;
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM constructs the reporter
     * once, lazily, under class-initialization locking.
     */
    private static class InstanceHolder {
        public static final CrashReporter INSTANCE = new CrashReporter();
    }

    private final Runnable resetPackageRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                CrashReport.setAppPackage(Application.getInstance(), "com.example.newsapp");
            } catch (Throwable e) {
            }
        }
    };

    public void reportCaught(Throwable e) {
        try {
            // Timeouts in the main process go to CommunicateClient instead of the SDK; everything
            // else is posted as a caught exception, and failures on either path are ignored.
            if (AppUtils.isMainProcess() && isTimeout(e)) {
                CommunicateClient
                        .getInstance()
                        .connectError(e);
            } else {
                CrashReport.postCatchedException(e);
            }
        } catch (Throwable ignored) {
        }
    }

    public void reportCaughtWithPackage(Throwable e, String pkg) {
        try {
            // Native runtime exceptions are always tagged with the nativeCrash package, whatever
            // was passed in.
            if (e instanceof NativeCrashCallback.NativeRuntimeException) {
                pkg = "nativeCrash";
            }

            CrashReport.setAppPackage(Application.getInstance(), pkg);
            reportCaught(e);

            // Cancelling first keeps a single pending reset, so repeated calls within five seconds
            // delay the restore until five seconds after the last one.
            Application.getInstance().cancelRunnableOnUIThread(resetPackageRunnable);
            Application.getInstance().runOnUIThreadDelay(resetPackageRunnable, 5000L);
        } catch (Throwable ignored) {
        }
    }

    public boolean isTimeout(Throwable e) {
        return e instanceof TimeoutException;
    }

    public boolean shouldIgnoreWebView(WebView webView) {
        return false;
    }

    public void report(Throwable e) {
        reportCaught(e);
    }
}
