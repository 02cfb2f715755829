/*
 * Supplies the push library, through AppHolder.AppCallback, with the host application object,
 * fixed identity values, the start time, scheduling and error reporting. Plain posts go to the
 * application's UI-thread runner and are cancelled with removeCallbacks. Tagged posts go to the
 * level-2 TaskExecutor pool wrapped in a NamedTask, and removeTagged cancels them by scanning that
 * pool's queue for the same name. onAppExit may start bootloader initialization.
 */
package com.tencent.reading.push.bridge.impl;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskExecutors;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.crash.CrashReporter;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.push.bridge.hooks.AppHolder;
import com.tencent.reading.tunnel.TunnelConfigChecker;
import com.tencent.reading.tunnel.TunnelFeature;
import com.tencent.reading.tunnel.core.service.TunnelService;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bootloader.init.BootloaderInit;

/**
 * 提供 push library 需要用到的 APP 属性
 */
public class PushAppDelegate implements AppHolder.AppCallback {

    @Override
    public Application getApplication() {
        return com.tencent.reading.system.Application.getInstance();
    }

    @Override
    public boolean isMainProcess() {
        return TunnelFeature.isTunnelEnabled()
                && TunnelConfigChecker.isConfigTunnelEnabled(ConfigManager.getInstance().getRemoteConfig().getNetworkConfig());
    }

    @Override
    public String getProcessName() {
        return "com.tencent.readingplus";
    }

    @Override
    public Class getMainClass() {
        return TunnelService.class;
    }

    @Override
    public String getVersionName() {
        return "\u770b\u70b9\u5feb\u62a5\u5927\u5b57\u7248";
    }

    @Override
    public long getStartTime() {
        return com.tencent.reading.system.Application.getInstance().getAppStartTime();
    }

    @Override
    public boolean isForeground() {
        return OemConfig.getInstance().isOemEnabled();
    }

    @Override
    public void post(Runnable runnable) {
        com.tencent.reading.system.Application.getInstance().runOnUIThread(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        com.tencent.reading.system.Application.getInstance().runOnUIThreadDelay(runnable, delayMillis);
    }

    @Override
    public void postTagged(String tag, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // The tag becomes the NamedTask's name, which is the only link removeTagged has back to
        // this task, and 2 picks the same pool that removeTagged scans.
        TaskExecutor.execute(new NamedTask(tag) {
            @Override
            public void run() {
                runnable.run();
            }
        }, 2);
    }

    @Override
    public void reportError(Throwable e) {
        CrashReporter.getInstance().report(e);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        com.tencent.reading.system.Application.getInstance().cancelRunnableOnUIThread(runnable);
    }

    @Override
    public void removeTagged(String tag, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // postTagged queued it on the level-2 pool as a NamedTask named by the tag; one that has
        // not started yet is dropped.
        for (Runnable task : TaskExecutors.getInstance().getExecutor(2).getQueue()) {
            // Matching uses the tag alone, so every queued task with that tag is removed, not just
            // the given runnable. TextUtils.equals treats two nulls as equal, so a null tag
            // matches tasks posted with a null tag.
            if (task instanceof NamedTask && TextUtils.equals(tag, ((NamedTask) task).getName())) {
                TaskExecutors.getInstance().getExecutor(2).remove(task);
            }
        }
    }

    @Override
    public void onAppExit() {
        // Initialization runs only when the network is available and BootloaderInit reports that
        // it still needs it.
        if (NetStatusReceiver.isNetworkAvailable() && BootloaderInit.needsInit(AppGlobals.getApplication())) {
            BootloaderInit.init(AppGlobals.getApplication(), "from_push");
        }
    }
}
