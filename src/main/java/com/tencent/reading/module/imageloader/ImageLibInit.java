/*
 * Connects the image library to the app: init registers three static callbacks with ImageLibrary.
 * The first supplies context, logging, user agent, cache files, network state, event reporting and
 * Lua config values. The second returns a new ImageHttpInterfaceImpl on each call. The third loads
 * a native library by name and throws if loading fails. Config-backed values fall back to fixed
 * defaults when the Lua config or its data is absent.
 */
package com.tencent.reading.module.imageloader;

import android.content.Context;

import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.startup.boot.BootPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.SafeLibraryLoader;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.imagelib.ImageLibrary;
import com.tencent.thinker.imagelib.glide.loader.ImageFetcher;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class ImageLibInit {

    private static ImageLibrary.ImageConfig configCallback = new ImageLibrary.ImageConfig() {
        @Override
        public Context getAppContext() {
            return AppGlobals.getApplication();
        }

        @Override
        public boolean isDebugMode() {
            return DisplayUtils.isDebug();
        }

        public boolean isImagelibLogEnabled() {
            return DebugHelperService.getInstance().enableImagelibLog();
        }

        @Override
        public void log(String tag, String message, boolean forceShow) {
            // Forced messages are always logged. Unforced ones are logged only when the imagelib
            // log switch is on.
            if (forceShow || isImagelibLogEnabled()) {
                LogUploader.debug(tag, message);
            }

        }

        @Override
        public String getUserAgent() {
            return DeviceUtils.getUserAgent();
        }

        @Override
        public File getCacheFile(String cacheDir) {
            try {
                // Returns null when FileUtils throws IOException for the path.
                return FileUtils.getFileByPath(cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public boolean isNetworkAvailable() {
            // Network states 0, 1 and 2 count as unavailable; any other value counts as available.
            int networkType = DisplayUtils.getNetworkState();
            return (networkType != 0 && networkType != 2 && networkType != 1);
        }

        @Override
        public boolean isDownloadEnabled() {
            return SharedPrefsHelper.isDownloadEnabled();
        }

        @Override
        public void reportError(Throwable e) {
            Properties properties = new PropertiesSafeWrapper();
            // The message property is set only when the throwable's text is non-empty, so a null
            // throwable still sends the event with no properties.
            if (e != null){
                String message = e.toString();
                if (!StringUtils.isEmpty(message)){
                    properties.setProperty("message", message);
                }
            }
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_sharpp_fail", properties);
        }

        @Override
        public void onMemoryTrim() {
            // Only reports an event; nothing is released here.
            BossReporter.trackEvent(Application.getInstance(), "boss_sharpp_close");
        }

        @Override
        public void clearCache() {
            // Only reports an event; no cache is cleared here.
            BossReporter.trackEvent(Application.getInstance(), "boss_sharpp_terminate");
        }

        @Override
        public boolean isLowMemory() {
            // Answered from the disContinueLast boot preference.
            return BootPrefs.isDisContinueLast();
        }

        @Override
        public void reportProperties(String eventId, Properties properties) {
            BossReporter.trackEventWithProps(Application.getInstance(), eventId, properties);
        }

        /**
         * 图片库性能数据开关的判断
         */
        @Override
        public boolean isDiskCacheEnabled() {
            // True only when the config value equals 1; a missing config or any other value gives
            // false.
            return (LuaController.getInstance().getConfigData() != null &&
                    LuaController.getInstance().getConfigData().data != null &&
                    LuaController.getInstance().getConfigData().data.canReportImageLibPerformance == 1);
        }

        @Override
        public float getLoadingRatio() {
            if (LuaController.getInstance().getConfigData() != null &&
                    LuaController.getInstance().getConfigData().data != null){
                float ratio = LuaController.getInstance().getConfigData().data.imageLibPerformanceReportRate;
                // A rate of exactly 0 and a missing config both give 0.1; any other value,
                // including a negative one, is returned as is.
                if (ratio == 0) {
                    return 0.1f;
                }
                return ratio;
            }
            return 0.1f;
        }

        @Override
        public int getThreadCount() {
            if (LuaController.getInstance().getConfigData() != null &&
                    LuaController.getInstance().getConfigData().data != null){
                int size = LuaController.getInstance().getConfigData().data.imageLibPerformanceReportStep;
                // A step of 0 or less, or a missing config, gives 10; for example, a configured 25
                // is returned as 25.
                if (size <= 0) {
                    return 10;
                }
                return size;
            }
            return 10;
        }
    };

    static ImageLibrary.GlideComponentProvider loaderFactory = new ImageLibrary.GlideComponentProvider() {
        @Override
        public ImageFetcher.Fetcher getGlideLoader() {
            // A new fetcher on each call, so each request gets its own callback and job fields.
            return new ImageHttpInterfaceImpl();
        }
    };

    private static ImageLibrary.ImageEventReporter libraryLoader = new ImageLibrary.ImageEventReporter() {
        @Override
        public void reportEvent(String lib) {
            // 加载so库
            if (SafeLibraryLoader.loadLibrary(AppGlobals.getApplication(), lib)){
                // A normal return means the library loaded; a false result becomes a
                // RuntimeException thrown back to the image library.
                return;
            }
            throw new RuntimeException("SafelyLibraryLoader fail");
        }
    };

    public static void init(){
        ImageLibrary.init(AppGlobals.getApplication(), configCallback, loaderFactory, libraryLoader);
    }
}
