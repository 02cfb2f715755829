/*
 * Starts the Viola SDK once and reports the outcome through SDKInitCallback. If the engine is
 * already initialized, success is reported at once. Otherwise the so files are downloaded through
 * ViolaSoManager, then the engine is initialized with the local main JS path, business id 1, the
 * HTTP, log, UI and report adapters, and a JSON environment string. Modules and components are
 * registered only when init returns code 0, and always before success is reported. The caller's
 * report delegate is used, or a new ViolaReportAdapter when it is null.
 */
package com.tencent.reading.viola;

import android.app.Application;
import android.os.Build;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StatusBarUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.viola.adapter.ViolaHttpAdapter;
import com.tencent.reading.viola.adapter.ViolaLogAdapter;
import com.tencent.reading.viola.adapter.ViolaReportAdapter;
import com.tencent.reading.viola.adapter.ViolaUiComponentAdapter;
import com.tencent.reading.viola.component.image.KbImageComponent;
import com.tencent.reading.viola.component.listfooter.VFooterComponent;
import com.tencent.reading.viola.component.lottie.KbLottieComponent;
import com.tencent.reading.viola.component.lottie.VPullHeadLottieComponent;
import com.tencent.reading.viola.component.video.KbVideoViewComponent;
import com.tencent.reading.viola.module.BridgeModule;
import com.tencent.reading.viola.module.CacheModule;
import com.tencent.viola.commons.IReportDelegate;
import com.tencent.viola.core.InitConfig;
import com.tencent.viola.core.ViolaEnvironment;
import com.tencent.viola.core.ViolaSDKEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolaManager {
    public static String TAG = "ViolaManager";

    public interface SDKInitCallback {
        /**
         * Codes passed to onViolaSDKError: initialize sends 1 when the so download fails and 2
         * when the engine init fails.
         */
        public static final int MAIN_JS_ERROR = 2;
        public static final int SO_LOAD_ERROR = 1;

        void onViolaSDKError(int errorCode);

        void onViolaSDKSucc();
    }

    /**
     * Sets the debug flag before calling the engine, so the flag is already in place while the
     * engine initializes.
     */
    private static void initialize(Application application, InitConfig initConfig, ViolaSDKEngine.InitCallback initCallback, String str) {
        ViolaEnvironment.setDebugable(DisplayUtils.isDebug());
        ViolaSDKEngine.initialize(application, initConfig, initCallback, str);
    }

    // Downloads the so files first, then starts the SDK and registers modules and components.
    public static void initialize(final SDKInitCallback callback, final IReportDelegate reportDelegate) {
        // On this path the callback runs synchronously on the caller's thread, and nothing is
        // downloaded or registered again.
        if (ViolaSDKEngine.isInitialized()) {
            if (callback != null) {
                callback.onViolaSDKSucc();
            }
        } else {
            ViolaSoManager.getInstance().downloadSo(new ViolaSoManager.Callback() {
                @Override
                public void callBack(boolean success) {
                    LogUploader.debug("D_Res_Download", "downloadSo: " + success);
                    IReportDelegate delegate = reportDelegate;
                    // The fallback adapter is created only after the download finishes. It serves
                    // both the InitConfig and the main-JS error report below.
                    if (delegate == null) {
                        delegate = new ViolaReportAdapter();
                    }
                    if (success) {
                        // An effectively final copy, so the anonymous InitCallback can capture the
                        // delegate chosen above.
                        final IReportDelegate finalDelegate = delegate;
                        ViolaManager.initialize(AppGlobals.getApplication(), new InitConfig.Builder().setFrameworkLoaclPath(ViolaSoManager.getMainJsPath()).setComponentAdapter(new ViolaUiComponentAdapter()).setBusinessId(1).setReportDelegate(delegate).setHttpAdapter(new ViolaHttpAdapter()).setLogAdapter(new ViolaLogAdapter()).build(), new ViolaSDKEngine.InitCallback() {
                            @Override
                            public void onFinish(int code, long time, String message) {
                                LogUploader.debug("D_Res_Download", "InitCallback: " + code + " " + time + " " + message);
                                // Registration happens only for code 0, and before onViolaSDKSucc,
                                // so the modules and components are in place by the time the
                                // callback runs.
                                if (code == 0) {
                                    ViolaManager.registerModules();
                                    ViolaManager.registerComponents();
                                    SDKInitCallback sdkCallback = callback;
                                    if (sdkCallback != null) {
                                        sdkCallback.onViolaSDKSucc();
                                        return;
                                    }
                                    return;
                                }
                                // Code 1 counts as success only if the engine reports itself
                                // initialized; modules and components are not registered on this
                                // path.
                                if (code == 1 && ViolaSDKEngine.isInitialized()) {
                                    SDKInitCallback sdkCallback = callback;
                                    if (sdkCallback != null) {
                                        sdkCallback.onViolaSDKSucc();
                                        return;
                                    }
                                    return;
                                }
                                // Any other code sends error 2. The main-JS page error goes to the
                                // delegate only when a callback was given.
                                SDKInitCallback sdkCallback = callback;
                                if (sdkCallback != null) {
                                    sdkCallback.onViolaSDKError(2);
                                    finalDelegate.reportPageProcess(ViolaEnvironment.KEY_PAGE_PROCESS, ViolaEnvironment.PAGE_ERROR_MAIN_JS, ViolaSoManager.getMainJsPath());
                                }
                            }
                        }, ViolaManager.initViolaEnv());
                        return;
                    }
                    // A failed download sends error 1 without initializing the engine or reporting
                    // to the delegate.
                    SDKInitCallback sdkCallback = callback;
                    if (sdkCallback != null) {
                        sdkCallback.onViolaSDKError(1);
                    }
                }
            });
        }
    }

    /**
     * An exception stops the remaining registrations and is only printed, so initialize still
     * reports success afterwards.
     */
    private static void registerModules() {
        try {
            ViolaSDKEngine.registerModule("bridge", BridgeModule.class, false);
            ViolaSDKEngine.registerModule("cache", CacheModule.class, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image component is registered under three tag names. "lottie" maps to
     * VPullHeadLottieComponent and "kb-lottie" to KbLottieComponent. As in registerModules, an
     * exception skips the rest and is only printed.
     */
    private static void registerComponents() {
        try {
            ViolaSDKEngine.registerComponent(VPullHeadLottieComponent.class, false, "lottie");
            ViolaSDKEngine.registerComponent(VFooterComponent.class, false, "kb-footer");
            ViolaSDKEngine.registerComponent(KbImageComponent.class, false, "image", "img", "gif");
            ViolaSDKEngine.registerComponent(KbVideoViewComponent.class, false, "video");
            String[] names = {"kb-lottie"};
            ViolaSDKEngine.registerComponent(KbLottieComponent.class, false, names);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Environment description handed to the JS side.
    private static String initViolaEnv() {
        // Screen sizes and bar heights are converted to dp, and dpToPxRatio carries the density,
        // so the JS side can convert back; for example, 1080 px at density 3.0 is sent as 360.
        JSONObject env = new JSONObject();
        try {
            env.put("platform", "Android");
            env.put("appID", "2");
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("appName", DeviceIdentity.getAppName());
            env.put("appVersion", DeviceIdentity.getVersionName());
            env.put("deviceWidth", DisplayUtils.toDp(DisplayUtils.getScreenWidth()));
            env.put("deviceHeight", DisplayUtils.toDp(DisplayUtils.getScreenHeight()));
            env.put("dpToPxRatio", DisplayUtils.getDensity());
            env.put("deviceModel", Build.MODEL);
            env.put("orientation", "none");
            // statusBarHeight comes from the static ImmersiveUtils value, while
            // statusBarRealHeight is measured from the application. Both are converted to dp.
            env.put("statusBarHeight", DisplayUtils.toDp(ImmersiveUtils.statusBarHeight));
            env.put("statusBarRealHeight", DisplayUtils.toDp(DisplayUtils.getRealStatusBarHeight(AppGlobals.getApplication())));
            env.put("isDebug", DisplayUtils.isDebug() ? 1 : 0);
            env.put("navBarHeight", DisplayUtils.toDp(StatusBarUtils.getNavBarHeight(AppGlobals.getApplication())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return env.toString();
    }
}
