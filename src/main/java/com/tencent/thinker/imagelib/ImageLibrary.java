/*
 * Holds the app-wide configuration for the image library in static fields and exposes it through
 * static helpers. init must run first: it stores the context, the ImageConfig, the Glide component
 * provider and the event reporter, and registers memory callbacks on the context. Each
 * config-backed helper checks for a missing config and then returns a fixed fallback (false, null,
 * an empty string, 0.1f or 10) or does nothing, whereas getGlideComponent and getAppContext read
 * their fields with no such check.
 */
package com.tencent.thinker.imagelib;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.tencent.thinker.imagelib.glide.loader.ImageFetcher;

import java.io.File;
import java.util.Properties;

public class ImageLibrary {
    private static Context appContext;
    private static ImageConfig config;
    private static GlideComponentProvider glideComponentProvider;
    private static ImageEventReporter eventReporter;


    public interface GlideComponentProvider {
        ImageFetcher.Fetcher getGlideLoader();
    }

    public interface ImageConfig {
        Context getAppContext();

        boolean isDebugMode();

        void log(String tag, String message, boolean debug);

        String getUserAgent();

        boolean isNetworkAvailable();

        boolean isDownloadEnabled();

        boolean isDiskCacheEnabled();

        void reportError(Throwable throwable);

        void reportProperties(String tag, Properties variable);

        void onMemoryTrim();

        boolean isLowMemory();

        void clearCache();

        File getCacheFile(String cacheKey);

        float getLoadingRatio();
        int getThreadCount();
    }

    public interface ImageEventReporter {
        void reportEvent(String event);
    }

    /**
     * The context must be non-null, since the callbacks are registered on it immediately. Calling
     * init again replaces all four fields and registers the same callback object again.
     */
    public static void init(Context context, ImageConfig imageConfig, GlideComponentProvider provider, ImageEventReporter reporter) {
        appContext = context;
        config = imageConfig;
        glideComponentProvider = provider;
        eventReporter = reporter;
        appContext.registerComponentCallbacks(componentCallbacks);
    }

    /**
     * Dereferences the provider directly, so calling it before init throws a NullPointerException.
     */
    public static ImageFetcher.Fetcher getGlideComponent() {
        return glideComponentProvider.getGlideLoader();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the context supplied by ImageConfig, which may differ from the one passed to init
     * and returned by getAppContext.
     */
    public static Context getCacheContext() {
        if (config != null) {
            return config.getAppContext();
        }
        return null;
    }

    public static boolean isDebugMode() {
        if (config != null) {
            return config.isDebugMode();
        }

        return false;
    }

    public static void log(String tag, String message, boolean debug) {
        if (config != null) {
            config.log(tag, message, debug);
        }
    }

    public static String getUserAgent() {
        if (config != null) {
            return config.getUserAgent();
        }

        return "";
    }

    public static boolean isNetworkAvailable() {
        if (config != null) {
            return config.isNetworkAvailable();
        }
        return false;
    }

    public static boolean isDownloadEnabled() {
        if (config != null) {
            return config.isDownloadEnabled();
        }
        return false;
    }

    public static void reportError(Throwable throwable) {
        if (config != null) {
            config.reportError(throwable);
        }
    }

    public static void onMemoryTrim() {
        if (config != null) {
            config.onMemoryTrim();
        }
    }

    public static void clearCache() {
        if (config != null) {
            config.clearCache();
        }
    }

    /**
     * Static initialisation creates this object before init can run. All three methods are empty,
     * so registering it has no effect on trimming or cache state.
     */
    private static ComponentCallbacks2 componentCallbacks = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    };

    public static File getCacheFile(String url) {
        if (config != null) {
            return config.getCacheFile(url);
        }
        return null;
    }

    public static boolean isLowMemory() {
        if (config != null) {
            return config.isLowMemory();
        }
        return false;
    }

    public static void reportEvent(String event) {
        if (eventReporter != null) {
            eventReporter.reportEvent(event);
        }
    }

    public static void reportProperties(String tag, Properties variable) {
        if (config != null) {
            config.reportProperties(tag, variable);
        }
    }

    public static boolean isDiskCacheEnabled() {
        if (config != null) {
            return config.isDiskCacheEnabled();
        }
        return false;
    }

    /**
     * Without a config this yields 0.1f, and getThreadCount below yields 10.
     */
    public static float getLoadingRatio() {
        if (config != null) {
            return config.getLoadingRatio();
        }
        return 0.1f;
    }

    public static int getThreadCount() {
        if (config != null) {
            return config.getThreadCount();
        }
        return 10;
    }

    /**
     * Goes to the loader singleton, which forwards to Glide through getAppContext, so it needs
     * init to have run.
     */
    public static void onLowMemory3() {
        ImageLoader2.getInstance().onLowMemory();
    }
}
