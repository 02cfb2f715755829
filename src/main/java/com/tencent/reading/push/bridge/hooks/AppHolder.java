/*
 * Holds one process-wide AppCallback. Push code uses it to ask the host app about foreground
 * state, process identity and start time, to report errors, and to schedule or cancel Runnables.
 * setCallback replaces the static field, so the callback must be installed before any push code
 * reads it, since the field is null until then.
 */
package com.tencent.reading.push.bridge.hooks;

import android.app.Application;

/**
 * Define Hooks of Push <--> App
 */
public class AppHolder {
    public static interface AppCallback {
        /**
         * 应用是否在前台
         */
        public boolean isForeground();

        /**
         * 获取版本名称
         */
        public String getVersionName();

        /**
         * 获取 App 当前进程的启动时间
         */
        public long getStartTime();


        /**
         * 报告错误
         */
        public void reportError(Throwable throwable);

        /**
         * 当前是否是主进程
         */
        public boolean isMainProcess();

        /**
         * 获取全局 Context
         */
        public Application getApplication();

        /**
         * 获取主 Activity
         */
        public Class getMainClass();

        public String getProcessName();

        public void onAppExit();

        public void post(Runnable r);

        public void postDelayed(Runnable r, long delay);

        public void postTagged(String tag, Runnable r);

        public void removeCallbacks(Runnable r);

        public void removeTagged(String tag, Runnable r);
    }

    /**
     * The last value passed to setCallback, which any later call overwrites.
     */
    public static AppCallback callback;

    public static void setCallback(AppCallback callback1) {
        callback = callback1;
    }

}
