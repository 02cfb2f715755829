package com.tencent.reading.replugin.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Hands the application's lifecycle to the plugin host. This build bundles no plugin host, so
 * plugins stay off and the lifecycle calls have nothing to forward to.
 */
public class RepluginApplicationProxy {
    private final Application application;
    private Context baseContext;

    public RepluginApplicationProxy(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Context base) {
        this.baseContext = base;
    }

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Plugins run only with a plugin host, which this build does not have.
     */
    public boolean isEnableReplugin() {
        return false;
    }
}
