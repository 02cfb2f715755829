/*
 * Orders deferred start-up work on a dedicated handler thread and lets page-ready broadcasts pull
 * it forward. The constructor starts that thread and registers a local broadcast receiver.
 * postStartupInit then runs the first batch of initialisation there and posts two deferred
 * runnables 3000 ms out: one for settings and remote config, one for config manager, background
 * services, channel data and delayed init. The listener's first-sight callback reposts the first
 * runnable at once; page-list readiness reposts the second at once and unregisters the receiver; a
 * reschedule callback reposts the second after a given delay. Both are OneShotTasks, so their work
 * is submitted at most once however often they are posted.
 */
package com.tencent.reading.startup.boot;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.installer.FileProviderInstaller;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.beacon.BeaconManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.sdk.AdSdkInitializer;
import com.tencent.reading.module.webdetails.render.NewsDetailLoader;
import com.tencent.reading.rapidview.binding.BindingInitializer;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.taid.TaidManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.widget.sliding.DimMaskView;

import java.util.concurrent.atomic.AtomicBoolean;

public class TaskScheduler {
    /**
     * Milliseconds that runStartupInit gives both deferred runnables before a page signal can pull
     * them forward.
     */
    private static long initialDelay = 3000L;

    /**
     * Milliseconds notifyPageListReady waits on the UI thread before broadcasting page-list
     * readiness.
     */
    private static long pageReadyDelay = 500L;

    private static long lateDelay = 10000L;

    private static long rescheduleDelay = 1000L;

    private InitManager initManager;
    private Handler handler;
    /**
     * volatile so the double-checked lazy creation in the getters hands other threads a fully
     * built runnable.
     */
    private volatile Runnable afterStartupTask;
    private volatile Runnable initStartupTask;

    private PageReadyReceiver pageReadyReceiver;

    // Using AtomicBoolean to make sure to register deserializers only once.
    private static AtomicBoolean deserializersRegistered = new AtomicBoolean(false);

    public TaskScheduler(InitManager initManager) {
        this.initManager = initManager;
        startSchedulerThread();

        registerPageReadyReceiver();
    }

    private void startSchedulerThread() {
        // Every post from this class runs on this one looper thread in order, so while
        // runStartupInit runs, later posts wait until it returns.
        HandlerThread schedulerThread = new HandlerThread("TaskScheduler_");
        schedulerThread.start();
        handler = new Handler(schedulerThread.getLooper());
    }

    private void registerPageReadyReceiver() {
        pageReadyReceiver = new PageReadyReceiver(new PageReadyReceiver.PageReadyListener() {
            @Override
            public void onFirstSightReady() {
                scheduleAfterStartupNow();
            }

            @Override
            public void onShowTipsWhenAll() {
                // ignored
            }

            @Override
            public void onPageListReady() {
                finishPageReady();
            }

            @Override
            public void onRescheduleDelay(long extraDelay) {
                // Goes through the clamping method, so a negative delay from a broadcast becomes
                // 0.
                scheduleInitStartupTaskSafe(extraDelay);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_first_sight_ready");
        filter.addAction("action_page_list_ready");
        filter.addAction("action_reschedule_delay_task");

        // Local broadcasts stay inside the app process; these three actions are sent by
        // sendFirstSightReady, notifyPageListReady and rescheduleDelayTask.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(pageReadyReceiver, filter);
    }

    private void unregisterPageReadyReceiver() {
        // The null check makes a second call harmless; once unregistered, later page signals no
        // longer move either runnable.
        if (pageReadyReceiver != null) {
            LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(pageReadyReceiver);
            pageReadyReceiver = null;
        }
    }

    public static long getInitialDelay() {
        return initialDelay;
    }

    public static long getPageReadyDelay() {
        return pageReadyDelay;
    }

    public static long getRescheduleDelay() {
        return rescheduleDelay;
    }

    public interface OffsetCallback {
        void onOffsetChanged(View child, int offsetX, int offsetY);
    }

    public static void sendFirstSightReady() {
        Intent intent = new Intent();
        intent.setAction("action_first_sight_ready");
        // sendBroadcastSync dispatches to registered receivers on the calling thread before
        // returning, so the receiver has handled the intent by the time this returns, provided it
        // is still registered.
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcastSync(intent);
    }

    public static void sendShowTipsWhenAll() {
        Intent intent = new Intent();
        intent.setAction("action_show_tips_when_all");
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
    }

    private static boolean pageListBroadcasted = false;

    public static void notifyPageListReady(boolean delayToRequest, OffsetCallback callback) {
        // A static plain boolean: the first call wins and every later call returns at once, so
        // warm-up and the broadcast happen once per process.
        if (pageListBroadcasted) {
            return;
        }

        pageListBroadcasted = true;

        // Warm-up runs only when the caller asks for it and the InitManager already exists; the
        // broadcast below is sent either way.
        if (delayToRequest && Application.getInstance().getInitManager() != null) {
            Application.getInstance().getInitManager().warmWebView(callback);
            Application.getInstance().getInitManager().warmPlayer();
        }

        // The broadcast is sent 500 ms later with sendBroadcast, which delivers on the main
        // thread, so page-list handling starts at least that long after this call.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("action_page_list_ready");
                LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
            }
        }, TaskScheduler.getPageReadyDelay());
    }

    public static void rescheduleDelayTask(long extraDelay) {
        Intent intent = new Intent();
        intent.setAction("action_reschedule_delay_task");
        intent.putExtra("extra_delay_time", extraDelay);
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcastSync(intent);
    }

    public void postStartupInit() {
        // Only queues the work, so the caller returns at once and runStartupInit runs on the
        // scheduler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                runStartupInit();
            }
        });
    }

    protected void runStartupInit() {
        LogUploader.info("Application", "onCreate");

        // Here, start some background job which maybe the following components need.
        scheduleBackgroundInit();

        initManager.initReport();

        // TAID请求
        TaidManager.getInstance().requestTaidAsync();

        NavigateManager.getInstance();

        // 预加载 Boot Prefs
        BootPrefs.clearPrefs();

        NetStatusReceiver.init();

        // Because this runs on the handler thread, a zero-delay repost made by a page signal while
        // it runs is still queued, and these calls remove it and post again 3000 ms out.
        scheduleAfterStartupTask(getInitialDelay());
        scheduleInitStartupTask(getInitialDelay());

        SettingManager.init();

        // init beacon report
        BeaconManager.getInstance().initBeacon(1);

        //初始化rapidview
        BindingInitializer.init();

        //设置FileProvider使用实例
        FileProviderInstaller.getInstance().install(Application.getInstance(), true);

        AdSdkInitializer.init();

        DimMaskView.setDefaultBgDrawable(AppGlobals.getApplication().getResources().getDrawable(R.drawable.launch_bg));

    }

    private void scheduleBackgroundInit() {
        TaskExecutor.submit(new NamedTask("TaskScheduler_initUserInfo") {
            @Override
            public void run() {
                initManager.refreshAccount();
            }
        }, 3);

        // 预处理多频道数据 填充
        TaskExecutor.submit(new NamedTask("TaskScheduler_initChannels") {
            @Override
            public void run() {
                initManager.prepareChannels();
            }
        }, 3);

        TaskExecutor.submit(new NamedTask("TaskScheduler_initMainCommon") {
            @Override
            public void run() {
                initManager.initConfigAndNetwork();
            }
        }, 1);
    }

    public void scheduleAfterStartupTask(long delayTime) {

        Runnable delayTask = getAfterStartupTask();
        // removeCallbacks drops any pending post of this same runnable instance, so at most one
        // post is queued and the latest delay wins; posting at 3000 ms and then calling with 0
        // leaves one post that runs now.
        handler.removeCallbacks(delayTask);
        handler.postDelayed(delayTask, delayTime);

    }

    public void scheduleInitStartupTask(long delay) {

        Runnable lateTask = getInitStartupTask();
        handler.removeCallbacks(lateTask);
        handler.postDelayed(lateTask, delay);

    }

    public void scheduleAfterStartupNow() {
        scheduleAfterStartupTask(0);
    }

    public void finishPageReady() {
        // Once the page list is ready, the init runnable runs now and the receiver is dropped, so
        // a later reschedule broadcast no longer moves it.
        scheduleInitStartupTask(0);

        unregisterPageReadyReceiver();
    }

    public void scheduleInitStartupTaskSafe(long delay) {
        // For example, a delay of -500 becomes 0, while 2000 stays 2000.
        scheduleInitStartupTask(Math.max(0, delay));
    }

    private Runnable getAfterStartupTask() {

        // The lock on this is taken only while the runnable is still null, and every caller gets
        // the same instance, which the removeCallbacks calls depend on.
        if (afterStartupTask == null) {
            synchronized (this) {
                if (afterStartupTask == null) {
                    afterStartupTask = new OneShotTask() {
                        @Override
                        public void execute() {
                            // execute only submits, so the handler thread is freed at once, and
                            // OneShotTask marks it finished when the submit returns, not when the
                            // settings and remote-config calls complete.
                            TaskExecutor.submit(new NamedTask("TaskScheduler_afterStartupDelayTask") {
                                @Override
                                public void run() {
                                    SettingManager.getInstance().getSettingInfo();
                                    RemoteConfigHelper.getInstance().getRemoteConfig();
                                }
                            }, 3);
                        }
                    };
                }
            }
        }

        return afterStartupTask;
    }

    private Runnable getInitStartupTask() {

        if (initStartupTask == null) {
            synchronized (this) {
                if (initStartupTask == null) {
                    initStartupTask = new OneShotTask() {

                        @Override
                        public void execute() {
                            // The four init calls run in this order inside one task; if one
                            // throws, those after it are skipped, and since OneShotTask already
                            // recorded success, the work is never run again.
                            TaskExecutor.submit(new NamedTask("TaskScheduler_InitStartupDelayTask") {
                                @Override
                                public void run() {
                                    initManager.initConfigManager();

                                    initManager.initBackgroundServices();

                                    initManager.initChannelData();

                                    initManager.postDelayedInit();
                                }
                            }, 3);
                        }
                    };
                }
            }
        }

        return initStartupTask;
    }

    public static void registerDeserializers() {
        // The first call submits NewsDetailLoader's default load; every later call does nothing,
        // even if that load failed.
        if (deserializersRegistered.compareAndSet(false, true)) {
            TaskExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    //注册反序列化器
                    NewsDetailLoader.getInstance().loadDefault();
                }
            }, "registerDeserializers");
        }
    }


}
