package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.tencent.reading.http.RequestParamProvider;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.persistent.MmkvManager;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.config.PushConstants;
import com.tencent.reading.push.system.socket.config.SocketConfig;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.startup.boot.InitManager;
import com.tencent.reading.startup.boot.OnlineTimeTracker;
import com.tencent.reading.startup.boot.PushReporter;
import com.tencent.reading.startup.boot.StartupTimeTracker;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.renews.network.NetworkConfig;
import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.framework.base.model.ServerUrls;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the application's work for the processes that start the app: it sets up the network
 * layer and runs the start-up of the current process, and it holds the app-wide state the
 * Application hands out.
 */
class ApplicationDelegate {

    /**
     * Background checks run every minute while no activity is visible.
     */
    private static final long BACKGROUND_CHECK_INTERVAL = 60 * 1000L;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InitManager initManager;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private volatile NewsVersion newsVersion;
    private PushReporter foregroundWorker;
    private OnlineTimeTracker bootTask;
    private StartupTimeTracker startupTask;
    private int activityCount;
    private Runnable backgroundCheck;

    ApplicationDelegate(Application application) {
        this.application = application;
        this.initManager = new InitManager(application);
    }

    /**
     * Sets up the network layer, then the start-up of this process: the main, push, tunnel or
     * mini app process. Other processes only get the network layer.
     */
    void initAll() {
        useServer(System.getProperty("reading.server"));
        // MMKV backs the listed preference files in light weight mode; nothing asks for an import.
        MmkvManager.getInstance().init(false, application);
        NetworkConfig.appVersion = DisplayUtils.getAppVersionName();
        NetworkConfig.debug = DisplayUtils.isDebug();
        NetworkServiceLocator.init(application, DisplayUtils.getChannelId(),
                new com.tencent.renews.network.api.NetworkConfig(), new RequestParamProvider());
        if (AppUtils.isMainProcess()) {
            startupTask = new StartupTimeTracker();
            startupTask.onApplicationProxyCreateStart();
            bootTask = new OnlineTimeTracker();
            foregroundWorker = new PushReporter(application);
            initManager.initMain();
            startupTask.onApplicationProxyCreateFinish();
        } else if (AppUtils.isPushProcess()) {
            initManager.initPush();
        } else if (AppUtils.isTunnelProcess()) {
            initManager.initTunnel();
        } else if (AppUtils.isMiniAppProcess()) {
            initManager.initMiniApp();
        }
    }

    /**
     * The system property reading.server (e.g. http://127.0.0.1:8080/, the stand-in in stubs/)
     * points the read and write bases and the push poll at that server, and the push link at its
     * host on the next port (8081); without it they stay.
     */
    private static void useServer(String base) {
        if (base == null || base.isEmpty()) {
            return;
        }
        ServerUrls.httpsReadUrl = base;
        ServerUrls.httpsReadUrlAlt = base;
        ServerUrls.httpReadUrl = base;
        ServerUrls.httpsWriteUrl = base;
        ServerUrls.httpWriteUrl = base;
        NewsApiRequests.apiBaseUrl = base;
        NewsApiRequests.API_BASE_URL = base;
        NewsApiRequests.INTEREST_BASE_URL = base;
        PushRequestFactory.connectUrl = base + "push/conn";
        URI server = URI.create(base);
        PushConstants.pushServerHost = server.getHost();
        SocketConfig.port = server.getPort() + 1;
    }

    InitManager getInitManager() {
        return initManager;
    }

    PushReporter getForegroundWorker() {
        return foregroundWorker;
    }

    OnlineTimeTracker getBootTask() {
        return bootTask;
    }

    StartupTimeTracker getStartupTask() {
        return startupTask;
    }

    void setNewsVersion(NewsVersion version) {
        this.newsVersion = version;
    }

    NewsVersion getNewsVersion() {
        return newsVersion;
    }

    /**
     * Runs the task on the main thread once its queue is idle.
     */
    void postWorkTask(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        runnable.run();
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Hands the task to a background thread once the main thread is idle.
     */
    void postMainTask(final Runnable runnable) {
        postWorkTask(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getExecutor(3).execute(runnable);
            }
        });
    }

    void hideSoftInput(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    float getScreenDensity() {
        return application.getResources().getDisplayMetrics().scaledDensity;
    }

    void handleLowMemory() {
        Glide.get(application).onLowMemory();
    }

    void onTrimMemory(int level) {
        Glide.get(application).onTrimMemory(level);
    }

    void trimMemory() {
        Glide.get(application).clearMemory();
    }

    /**
     * Starts the background check: while no activity is visible, memory is trimmed every
     * minute. onActivityVisible stops it.
     */
    void scheduleBackgroundTask() {
        if (backgroundCheck != null) {
            return;
        }
        backgroundCheck = new Runnable() {
            @Override
            public void run() {
                if (application.isActivityNotVisible()) {
                    trimMemory();
                }
                mainHandler.postDelayed(this, BACKGROUND_CHECK_INTERVAL);
            }
        };
        mainHandler.postDelayed(backgroundCheck, BACKGROUND_CHECK_INTERVAL);
    }

    void onActivityVisible() {
        if (backgroundCheck != null) {
            mainHandler.removeCallbacks(backgroundCheck);
            backgroundCheck = null;
        }
    }

    /**
     * The app comes back to the front: the background check stops. isExit ends the process
     * instead when no activity is left.
     */
    void onWillEnterForeground(Context context, boolean isExit) {
        onActivityVisible();
        if (isExit) {
            exitIfIdle();
        }
    }

    /**
     * No hot patch is applied in this build.
     */
    int getUsingHotpatchVer() {
        return 0;
    }

    int getNewPatchVer() {
        return 0;
    }

    synchronized void incrementActivityCount() {
        activityCount++;
    }

    /**
     * Ends the process when no activity was launched in it.
     */
    synchronized void exitIfIdle() {
        if (activityCount <= 0) {
            Process.killProcess(Process.myPid());
        }
    }

    void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            if (receivers.contains(receiver)) {
                return;
            }
            receivers.add(receiver);
        }
    }

    void unregisterAppReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }
}
