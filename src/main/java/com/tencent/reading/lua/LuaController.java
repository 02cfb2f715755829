/*
 * Runs a signed Lua script delivered in the remote configuration, no more often than its mode
 * allows for each config version. One controller owns a KBConfigLoader and listens to it:
 * checkVersion asks the loader on a background task to refresh, the loader calls executeScript
 * while collecting downloads, and onLoaded lets the loader fill resource paths. executeScript
 * picks the script whose key list contains the local key, then on the main thread checks the saved
 * run status, verifies and decrypts the script, and runs it with the Application object exposed to
 * Lua as context. Run status is saved per version in shared preferences, so after a restart an
 * interrupted run can be told apart from a finished one.
 */
package com.tencent.reading.lua;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.lib.skin.util.SingletonHolder;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.crypto.rsa.RsaHelper;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.preload.ObserverList;
import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Lua脚本控制器
 */

public class LuaController implements ResourceLoader.Listener {

    /**
     * Holder that supplies the shared controller; create builds it together with its loader.
     */
    private static final SingletonHolder<LuaController> instanceHolder =
            new SingletonHolder<LuaController>() {
                @Override
                protected LuaController create() {
                    return new LuaController();
                }
            };

    public static LuaController getInstance() {
        return instanceHolder.get();
    }

    private final KBConfigLoader configLoader;
    /**
     * Status of the version last seen; replaced when the version changes, and read by the runnable
     * posted to the main thread.
     */
    private LuaVersionState versionState;
    /**
     * Set after the first checkVersion call, so the "_update" suffix is added at most once per
     * process.
     */
    private boolean updateChecked;
    /**
     * Created on the first executeScript call and bound to the main looper, so scripts run on the
     * UI thread.
     */
    private Handler mainHandler;

    /**
     * The loader is created with the prefs key "getKBConfig" and has this controller set as its
     * listener.
     */
    private LuaController() {
        configLoader = new KBConfigLoader("getKBConfig");
        configLoader.setTag("LuaController");
        configLoader.setListener(this);
    }

    @Override
    public void onLoaded(String content) {
        configLoader.reset();
    }

    public void executeScript(String version) {
        final KBConfigData.Data.PushInfo.LuaScriptConfig config = getLuaScriptConfig(configLoader.getConfigData());
        // Nothing runs when no distribution matches the local key.
        if (config == null) {
            return;
        }

        // The status is keyed by the loader's config version passed in here, so a new config
        // version starts from a fresh status.
        versionState = getVersionState(version, config.version);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // E.g. mode 1 with status 2 runs again, while mode 0 with status 2 does not;
                // status 1 blocks every mode, so a run in progress is not started twice.
                if (versionState.shouldExecute(config.mode)) {
                    BossReporter.trackEvent(Application.getInstance(), "lua_before_execute");
                    // Status 1 is written before the script runs, so if the process dies mid-run
                    // the next restore sees 1 and turns it into 3.
                    versionState.setStatus(1);
                    try {
                        String script = decryptScript(config.script, config.sign);
                        if (!TextUtils.isEmpty(script)) {
                            Globals globals = JsePlatform.standardGlobals();
                            globals.set("context", CoerceJavaToLua.coerce(Application.getInstance()));
                            // The script gets the standard globals plus the Application object as
                            // "context"; an empty decrypt result skips the call but still reports
                            // after_execute, while exceptions are logged and swallowed.
                            globals.load(script).call();
                        }
                        BossReporter.trackEvent(Application.getInstance(), "lua_after_execute");
                    } catch (Throwable throwable) {
                        LogUploader.error(
                                "LuaController",
                                "onCheck: " + LogUploader.stackTraceToString(throwable));
                    }
                    // Status 2 is written whether the script ran, was skipped or threw, so a
                    // failing script is not retried under mode 0 or 2.
                    versionState.setStatus(2);
                }
            }
        });
    }

    /**
     * Checks every valid distribution and every key in it, so the last match wins: if the first
     * and third entries both list the local key, the third one's script is returned. Returns null
     * when there are no distributions or no local key; configData itself must not be null.
     */
    public static KBConfigData.Data.PushInfo.LuaScriptConfig getLuaScriptConfig(KBConfigData configData) {
        String proguardKey = null;
        KBConfigData.Data.PushInfo.LuaScriptConfig pushLuaScript = null;
        if (configData.data == null || configData.data.pushInfo == null || configData.data.pushInfo.luaVersionDistribution == null) {
            //do nothing
        } else {
            proguardKey = KBConfigLoader.isLoading();
            if (TextUtils.isEmpty(proguardKey)) {
                //do nothing
            } else {
            /* match the proguard key to choose different lua script */
                for (KBConfigData.Data.PushInfo.LuaVersionDistribution distribution : configData.data.pushInfo.luaVersionDistribution) {
                    if (distribution.isValid()) {
                        for (String key : distribution.proguardKey) {
                            if (proguardKey.equals(key)) {
                                pushLuaScript = distribution.lua;
                            }
                        }
                    }
                }
            }
        }
        LogUploader.debug("LuaController", "getLuaScriptConfig: " + proguardKey + " " + pushLuaScript + " " + configData);
        return pushLuaScript;
    }

    /**
     * Returns null when either string is empty or the signature check fails; otherwise the
     * Base64-decoded bytes are decrypted with the same embedded key and read as UTF-8. Malformed
     * Base64 throws, and executeScript catches it.
     */
    private String decryptScript(String script, String sign) throws Exception {
        if (TextUtils.isEmpty(script) || TextUtils.isEmpty(sign)) {
            return null;
        }
        byte[] scriptBytes = Base64.decode(script, Base64.NO_WRAP | Base64.NO_CLOSE);
        if (!RsaHelper.verify(scriptBytes,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDA8Dro2xiRuU36SLJTwsHmPzbCUfhIyQ5z4CBn\nEEfHWMElEIXvgmA0H9LXGwCZdI/HxpT443U4H/3qsuFk6YHtCM32TtPfBj0cNarV1FgbMZXXcB8Y\nSg1TQrGFuHJnPvT9eAZP47NHmSx+6OXnCtXsk1/50y9HazOO3UL2Mvl9QQIDAQAB",
                sign)) {
            return null;
        }
        return new String(
                RsaHelper.decrypt(scriptBytes,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDA8Dro2xiRuU36SLJTwsHmPzbCUfhIyQ5z4CBn\nEEfHWMElEIXvgmA0H9LXGwCZdI/HxpT443U4H/3qsuFk6YHtCM32TtPfBj0cNarV1FgbMZXXcB8Y\nSg1TQrGFuHJnPvT9eAZP47NHmSx+6OXnCtXsk1/50y9HazOO3UL2Mvl9QQIDAQAB",
                        1), "utf-8");
    }

    /**
     * The first call restores the saved status for the version from preferences. Later calls keep
     * the same object while the version is unchanged and start at 0, without reading preferences,
     * when it changes. E.g. a switch from "v5" to "v6" in one process starts "v6" at 0 even if
     * "v6" had a saved status.
     */
    private LuaVersionState getVersionState(String pluginVersion, String version) {
        if (versionState == null) {
            SharedPreferences sp = SharedPrefsHelper.getPrefs();
            int savedStatus = sp.getInt("VERSION_PREFIX" + pluginVersion, 0);
            versionState = new LuaVersionState(pluginVersion, savedStatus);

        } else if (!versionState.version.equals(pluginVersion)) {
            versionState = new LuaVersionState(pluginVersion, 0);
        }
        return versionState;
    }

    public void checkVersion(final RemoteConfigV2 config) {
        // 首次检查且 state 为 2 时，版本号追加 _update 后缀
        final String suffix;
        // E.g. with AppBackUtils.state at 2 on the first call, version "12" is checked as
        // "12_update"; every later call sends "12".
        if (AppBackUtils.state == 2 && !updateChecked) {
            suffix = "_update";
        } else {
            suffix = "";
        }
        updateChecked = true;

        TaskExecutor.execute(new NamedTask("LuaController.checkVersion") {
            @Override
            public void run() {
                try {
                    // Any error clears the loader's config data and is logged.
                    configLoader.checkVersion(config.getAppConfigVersion() + suffix);
                } catch (Throwable throwable) {
                    configLoader.clearData();
                    LogUploader.error("LuaController", "checkVersion error", throwable);
                }
            }
        }, 3);
    }

    /**
     * Falls back to the saved copy without storing it in the loader, unlike
     * KBConfigLoader.getVersion.
     */
    public KBConfigData getConfigData() {
        KBConfigData result = configLoader.getConfigData();
        if (result == null) {
            result = (KBConfigData) configLoader.loadData();
        }
        return result;
    }

    /**
     * Each registration also calls load on the loader.
     */
    public void addCallback(ObserverList.Callback<KBConfigData> callback) {
        if (configLoader != null) {
            configLoader.addCallback(callback);
            configLoader.load();
        }
    }

    public void removeCallback(ObserverList.Callback callback) {
        if (configLoader != null) {
            configLoader.removeCallback(callback);
        }
    }

    // 脚本执行状态: 0 未执行, 1 执行中, 2 已执行, 3 上次执行中途被中断

    private class LuaVersionState {
        /**
         * Version whose status this object tracks and saves.
         */
        private final String version;
        private int status;
        public LuaVersionState(String pluginVersion, int status) {
            this.version = pluginVersion;
            // A saved 1 means the previous run never reached status 2, so it is restored as 3
            // (interrupted).
            this.status = status == 1 ? 3 : status;
        }

        /**
         * Mode 0 runs once; mode 1 runs whenever a run is not already in progress; mode 2 runs
         * once but again after an interruption. Any other mode never runs.
         */
        public boolean shouldExecute(int mode) {
            switch (mode) {
                case 0:
                    return status == 0;
                case 1:
                    return status != 1;
                case 2:
                    return status == 0 || status == 3;
            }
            return false;
        }

        /**
         * Saves asynchronously with apply under "VERSION_PREFIX" plus the version, the same key
         * that getVersionState reads.
         */
        public void setStatus(int status) {
            this.status = status;
            SharedPreferences sp = SharedPrefsHelper.getPrefs();
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("VERSION_PREFIX" + version, status);
            editor.apply();
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("State{");
            sb.append("version='").append(version).append('\'');
            sb.append(", status=").append(status);
            sb.append('}');
            return sb.toString();
        }
    }
}
