/*
 * Supplies the host app's services to a loader through the LoaderBridgeRegistry.Bridge callbacks.
 * Logging goes to LogUploader, events go to BossReporter, and environment checks read the debug
 * state, the process and the API base URL. When loading finishes it looks up the lock screen
 * plugin service and wires it to the application. It then records in a multi-process shared
 * preference whether the lock screen is loaded, and an upgrade resets that flag to false. Version,
 * config URL and signature hash are answered with fixed values rather than read at run time.
 */
package com.tencent.reading.push.dyncmic;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.cornerstone.LoaderBridgeRegistry;
import com.tencent.reading.cornerstone.registry.ILockScreenService;
import com.tencent.reading.cornerstone.registry.PluginService;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.push.lockscreen.LockScreenBridgeImpl;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.util.List;
import java.util.Properties;

public class LoaderBridgeImpl implements LoaderBridgeRegistry.Bridge {

    @Override
    public void uploadLog(int level, String tag, String msg, Throwable tr) {
        try {
            // Levels 1, 3 and 4 map to debug, warn and error, and any other level logs nothing.
            // Errors from the uploader are printed, not thrown.
            switch (level) {
                case 1:
                    LogUploader.debug(tag, msg);
                    break;
                case 3:
                    LogUploader.warn(tag, msg);
                    break;
                case 4:
                    if (tr == null) {
                        LogUploader.error(tag, msg);
                    } else {
                        LogUploader.error(tag, msg, tr);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean useTestNetwork() {
        try {
            // True when the base URL contains 'test'. Any failure here, such as a null URL, yields
            // false.
            return NewsApiRequests.apiBaseUrl.contains("test");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void report(String eventId, Properties properties) {
        // Without properties the event is tracked by its id alone.
        if (properties == null) {
            BossReporter.trackEvent(Application.getInstance(), eventId);
        } else {
            BossReporter.trackEventWithProps(Application.getInstance(), eventId, properties);
        }
    }

    @Override
    public boolean isDebug() {
        return DisplayUtils.isDebug();
    }

    @Override
    public boolean isBackgroundProcess() {
        // Any process other than the main one counts as background.
        return !AppUtils.isMainProcess();
    }

    @Override
    public void onLoadFinished(List<String> bundles) {
        // A null result means the lock screen plugin is not loaded, so the flag is cleared
        // instead.
        ILockScreenService loaded = (ILockScreenService) PluginService.getService("com.tencent.reading.lockscreen");
        if (loaded != null) {
            // The receiver is set up and the bridge injected before the status check, and the
            // loaded flag is written only after all three calls return.
            loaded.setupLockScreenReceiver(AppGlobals.getApplication());
            loaded.inject(new LockScreenBridgeImpl());
            loaded.checkIfNeedUpdateLockerStatus(AppGlobals.getApplication());

            markLockScreenLoaded();
            uploadLog(1, "lockerlog", "inject success", null);
        } else {
            // clearLockScreenFlag also uploads a log, so this path uploads two debug lines.
            clearLockScreenFlag();
            uploadLog(1, "lockerlog", "Not loaded lockscreen apk. clear setting flag", null);
        }
    }

    @Override
    public void onUpgrade() {
        clearLockScreenFlag();
    }

    private void markLockScreenLoaded() {
        // Uses the same preference file and key as clearLockScreenFlag. Multi-process mode lets
        // other processes read the value, and apply writes it asynchronously.
        SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences("com.mma.mobile.appsetting", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("lockScreenLoaded", true);
        editor.apply();
    }

    private void clearLockScreenFlag() {
        SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences("com.mma.mobile.appsetting", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("lockScreenLoaded", false);
        editor.apply();
        uploadLog(1, "lockerlog", "Clear LockScreen setting flag cause Upgrade or Disable", null);
    }

    @Override
    public int getAppVersion() {
        return 6130;
    }

    @Override
    public String getConfigUrl(boolean isDebug) {
        // The debug flag selects the test host; otherwise the production host is returned.
        if (isDebug) {
            return "https://test.push-config.example/g/getAndroidPushCfg";
        } else {
            return "https://push-config.example/g/getAndroidPushCfg";
        }
    }

    @Override
    public int getSignatureHashCode() {
        return 1976228744;
    }
}
