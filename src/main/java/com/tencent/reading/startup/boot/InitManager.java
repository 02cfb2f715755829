/*
 * Runs the app's startup work for each kind of process. initPush, initTunnel and initMiniApp each
 * start with the same base steps: system components, reporting, and the network and storage
 * receivers. They then add their own setup. initMain does the main-process setup and passes this
 * instance to a TaskScheduler. Several protected steps, such as initBackgroundServices,
 * postDelayedInit and initConfigAndNetwork, are never called inside this class and are left to
 * outside callers. The remote-config fetch is guarded by remoteConfigFetched, so whichever trigger
 * comes first (the 5 s cold-start check or delayGetRemoteConfigIfNeed) submits the only fetch.
 */
package com.tencent.reading.startup.boot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.airbnb.lottie.at;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.tencent.lib.skin.callback.SkinLoadCallback;
import com.tencent.lib.skin.callback.SkinResourceProvider;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.reading.beacon.BeaconManager;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.cleanup.CleanUtil;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.common_jni_utils.ShadowHelper;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.CacheVersionChecker;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.common.CommonConfigLoader2;
import com.tencent.reading.cornerstone.CornerstoneHelper;
import com.tencent.reading.cornerstone.registry.ILockScreenService;
import com.tencent.reading.cornerstone.registry.PluginService;
import com.tencent.reading.crash.CrashReporter;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.download.skin.SkinAutoDownloader;
import com.tencent.reading.http.ShadowManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.log.starter.LogStarter;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.map.UserLocationManager;
import com.tencent.reading.miniapp.MiniAppWarmService;
import com.tencent.reading.module.apkhelper.ApkHelper;
import com.tencent.reading.module.applifecycle.ActivityLifecycleDispatcher;
import com.tencent.reading.module.applifecycle.AppLifecycleHelper;
import com.tencent.reading.module.download.util.DownloadCleaner;
import com.tencent.reading.module.dau.DauReporter;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabRefreshManager;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.rad.download.install.DownloadTaskManager;
import com.tencent.reading.module.rad.radtask.RadTaskManager;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.splash.SplashAdScheduler;
import com.tencent.reading.module.webdetails.render.MustacheTemplateCache;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.push.PushStartUp;
import com.tencent.reading.push.alliance.PushAllianceManager;
import com.tencent.reading.push.common.PushCommonHelper;
import com.tencent.reading.push.hwpush.HuaweiPushChannel;
import com.tencent.reading.push.hwpush.HuaweiPushUtils;
import com.tencent.reading.push.mipush.MiPushManager;
import com.tencent.reading.push.mipush.MiPushUtils;
import com.tencent.reading.push.util.PushStarter;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.wake.syncaccount.AccountSyncManager;
import com.tencent.reading.rapidview.binding.BindingHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ForceKillTracker;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.ReportManager;
import com.tencent.reading.report.UseTimeReporter;
import com.tencent.reading.report.server.AppInfoReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.channel.report.ChannelExposeToServerManager;
import com.tencent.reading.shareprefrence.InstallHistory;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.startup.ui.ShortcutHelper;
import com.tencent.reading.subscription.data.FocusSyncManager;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.RssMediaSyncManager;
import com.tencent.reading.subscription.event.CatSubscribePresenter;
import com.tencent.reading.support.v7.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.DeviceInfoHelper;
import com.tencent.reading.system.ExternalStorageReceiver;
import com.tencent.reading.system.HeadsetPlugReceiver;
import com.tencent.reading.system.ReBootBroadcastReceiver;
import com.tencent.reading.system.ScreenBroadcastReceiver;
import com.tencent.reading.system.SystemInfoCollector;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.DelayTaskHandler;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.tunnel.TunnelManager;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PrefetchHelper;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StatUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.reading.video.VideoProvider;
import com.tencent.reading.video.VideoSoManager;
import com.tencent.reading.webview.jsbridge.PreLoadWebViewClient;
import com.tencent.reading.webview.utils.NewsContHelper;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.debug.HttpDebugHelper;
import com.tencent.renews.network.http.dns.DnsResolver;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.Priority;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class InitManager {

	/**
	 * Assigned only in initMain, so it stays null in the push, tunnel and mini-app processes.
	 */
	private TaskScheduler startupHelper;

	private Application application;
	/**
	 * Created lazily on the memory-monitor thread with the main looper, so the toasts that thread
	 * posts are shown on the UI thread.
	 */
	private Handler mainHandler;
	/**
	 * Set in initMain before preSelect runs and handed out by getSplashAdScheduler; it is null
	 * until initMain has reached it.
	 */
	private SplashAdScheduler splashAdScheduler;
	/**
	 * compareAndSet in getRemoteConfigIfNeed turns this from false to true exactly once.
	 * Concurrent triggers from the delayed runnable and the cold-start check therefore submit at
	 * most one fetch per instance, and nothing resets it.
	 */
	private volatile AtomicBoolean remoteConfigFetched = new AtomicBoolean(false);

	public InitManager(Application application) {
		this.application = application;
	}

	/**
	 * 推送进程的初始化，不走应用的启动流程。
	 */
	public void initPush() {
		PushCommonHelper.init();
		initSystemComponents();
		initReport();
		registerNetworkAndStorageReceivers();
		PushStartUp.start();
		PushAllianceManager.start();
		setupLockScreen();
		// 初始化皮肤引擎
		SkinManager.getInstance().init(application, new SkinResourceProvider() {
			// The push process gets a skin provider that reports skins as off, has no skin path
			// and ignores saves and log events, so only default resources are used.
			@Override public boolean isSkinEnabled() {
				return false;
			}

			@Override public String getSkinPath(Context context) {
				return null;
			}

			@Override public void saveSkinPath(Context context, String skinPath) {

			}

			@Override public void logSkinEvent(String key, String dec) {
				// ignored
			}
		});

		// Cornerstone setup is not done inline; it runs 20 seconds later on the UI thread.
		initCornerstoneDelayed();

		//初始化进程切换辅助类
		ActivityStackUtils.init(application);
		LogStarter.start();

		// HMS is set up only on EMUI devices. Push registration starts in onConnect whatever
		// result code arrives; rst is only logged.
		if (HuaweiPushUtils.isEmuiDevice()) {
			HMSAgent.init(application);
			HMSAgent.connect(null, new ConnectHandler() {
				@Override public void onConnect(int rst) {
					LogUploader.debug("HWPush", "HMS connect end:" + rst);
					HuaweiPushChannel.buildRegisterObservable().registerPush();
				}
			});
		}
	}

	/**
	 * 延迟初始化 cornerstone
	 */
	private void initCornerstoneDelayed() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// Any Exception from the cornerstone init is printed and swallowed, so it never
				// propagates out of the UI-thread runnable.
				try {
					CornerstoneHelper.Companion.getInstance().init(application);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		// 20 * 1000 ms gives a 20 second delay.
		Application.getInstance().runOnUIThreadDelay(run, 20 * 1000);
	}

	private void setupLockScreen() {
		// 注册锁屏广播，获取锁屏服务
		ILockScreenService mLockScreenService = (ILockScreenService) PluginService.getService("com.tencent.reading.lockscreen");
		// The lock-screen service is looked up by name and may be null; in that case no receiver
		// is set up and no status check runs.
		if (mLockScreenService != null) {
			mLockScreenService.setupLockScreenReceiver(application);
			mLockScreenService.checkIfNeedUpdateLockerStatus(Application.getInstance());
		}
	}

	/**
	 * 同{@link #initPush()}用法。
	 */
	public void initTunnel() {
		// Same base steps as initPush, then tunnel preparation; unlike initPush there is no skin,
		// push or cornerstone setup.
		initSystemComponents();
		initReport();
		registerNetworkAndStorageReceivers();
		TunnelManager.getInstance().prepare();
	}

	/**
	 * Mini-app process: the base steps, then the skin engine with SkinConfigManager as provider
	 * (initPush uses the disabled provider instead), then Beacon with argument 1.
	 */
	public void initMiniApp() {
		initSystemComponents();
		initReport();
		registerNetworkAndStorageReceivers();
		SkinManager.getInstance().init(application, SkinConfigManager.getInstance());
		BeaconManager.getInstance().initBeacon(1);
	}

	/**
	 * Main-process startup, run in the order written. Version status and router modules come
	 * first, then push pages and video registration, then the splash scheduler, then the skin
	 * engine, then the TaskScheduler. Lifecycle tracking, the 5 s config check, debug tools and
	 * the reboot receiver come after those.
	 */
	public void initMain() {
		AppBackUtils.setVersionStatus(VersionPrefs.getVersionStatus());
		Router.initModules(application, "main");
		// The pages a push notification or a vendor push click opens.
		PushCommonHelper.init();
		// The player framework reaches the app's video parts (controllers, error texts, loader) here.
		VideoProvider.register();

		// 清理多余的wtlogin用户信息
		cleanWtLoginQQUserInfoIfNeed();

		// Kept in a field so that getSplashAdScheduler returns this same instance to later
		// callers.
		splashAdScheduler = new SplashAdScheduler();
		splashAdScheduler.preSelect();

		// The Lottie error hook is only installed on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setupLottieErrorReporting();
		}

		// 启动的时候检查下剪切板
		ApkHelper.handleClipboard(application);
		// 初始化皮肤引擎
		SkinManager.getInstance().init(application, SkinConfigManager.getInstance());

		// The scheduler is given this InitManager and told to post the startup work at once.
		startupHelper = new TaskScheduler(this);
		startupHelper.postStartupInit();

		//初始化进程切换辅助类
		ActivityStackUtils.init(application);
		// Foreground/background tracking (warm-start splash timer, start reports) follows the activities.
		ActivityLifecycleDispatcher.register(application);

		// Arms a 5 s check so remote config is still fetched if nothing has called
		// delayGetRemoteConfigIfNeed by then.
		scheduleColdStartConfigCheck();

		// 触发 DauReporter 的初始化
		DauReporter.INSTANCE.getClass();

		// 初始化调试工具
		initDebugTools();

		//加载影子函数
		ShadowHelper.initShadow(application);

		//上报用户手机信息
		AppInfoReporter.reportEmInfoAsync(application);

		// 监听皮肤更新
		SkinManager.getInstance().setSkinLoadCallback(null, new SkinLoadCallback() {
			@Override
			public void onSkinLoadStart() {

			}

			// Only the update event does anything: it reapplies the skin with tryApplySkin(1).
			// Start, error and end are ignored.
			@Override
			public void onSkinUpdated() {
				SkinConfigManager.getInstance().tryApplySkin(1);
			}

			@Override
			public void onSkinLoadError() {

			}

			@Override
			public void onSkinLoadEnd() {

			}
		});
		// The presenter is only a local here; this method keeps no reference to it after init.
		CatSubscribePresenter catSubscribePresenter = new CatSubscribePresenter();
		catSubscribePresenter.init();

		//开启内存监控
		startMemoryMonitor();

		// 注册重启广播
		registerRebootReceiver();
	}

	/**
	 * 添加RecyclerView错误监控
	 */
	private void setupRecyclerViewBugTrack() {
		// Installs a static hook on the bundled RecyclerView; it is called from postDelayedInit.
		// In debug builds handleException rethrows as a RuntimeException. Otherwise both callbacks
		// share one counter that starts at 3, and the post-decrement reports with counts 2, 1 and
		// 0. After that, 0 > 0 fails, so at most three reports are made across both callbacks
		// together.
		RecyclerView.iRecyclerViewBugTrack = new RecyclerView.IRecyclerViewBugTrack() {
			private int debugTrackCount = 3; // 开发调试时最多打印次数, 可调

			@Override
			public void handleException(Exception exception) {
				if(DisplayUtils.isDebug()){
					throw new RuntimeException(exception.getMessage(), exception);
				}else if (debugTrackCount-- > 0) {
					Exception ce = new Exception("It's a fake exception only for debugging: " +
							debugTrackCount + "\n" + exception.getMessage(), exception);
					CrashReporter.getInstance().reportCaught(ce);
				}
			}

			@Override
			public void onEnterLayoutOrScroll() {
				if (debugTrackCount-- > 0) {
					// The counter is decremented on every call, including calls on the main
					// thread. Three main-thread layout or scroll passes therefore use up the
					// budget without reporting anything.
					if (Looper.myLooper() != Looper.getMainLooper()) {
						Exception e = new Exception("It's a fake exception only for debugging " + debugTrackCount
								+ "\n onEnterLayoutOrScroll is executing on none main thread! ");
						CrashReporter.getInstance().reportCaught(e);
					}
				}
			}
		};
	}

	// 调试模式下监控线程数与内存占用
	private void startMemoryMonitor() {
		// Runs in debug builds only; otherwise no thread is started.
		if (!DisplayUtils.isDebug()) {
			return;
		}
	// Polls every 10 seconds. The loop stops after the first round that sets any of the three
	// flags, so each toast appears at most once per process run.
	new Thread("monitor memory state") {
		@Override
		public void run() {

			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			boolean threadFlag = false, memoryFlag = false, suspiciousThreadFlag = false;
			while (!threadFlag && !memoryFlag && !suspiciousThreadFlag) {
				try {
					// An interrupt is printed and the round carries on at once instead of stopping
					// the monitor.
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Set<Thread> allThreads = Thread.getAllStackTraces().keySet();
				StringBuilder sb = new StringBuilder();
				StringBuilder sbPool = new StringBuilder();

				for (Thread thread : allThreads) {
					// Thread names are collected only when the total is above 400, matching the
					// toast threshold checked below.
					if (allThreads.size() > 400) {
						sb.append(" ").append(thread.getName());
					}
					// The names matched are those of the first worker of each executor built with
					// the default thread factory (pool-N-thread-M). Counting them roughly counts
					// separate pools.
					if (thread.getName() != null && Pattern.matches("pool-\\d+-thread-1", thread.getName())) {
						sbPool.append(" ").append(thread.getName());
					}
				}
				// sbPool starts with a space, so split gives an empty first element and the length
				// is matches + 1. For example, 100 matching threads give 101 and trigger the
				// alert.
				if (sbPool.toString().split(" ").length > 100) {
					LogUploader.error("Memory Monitor", "suspiciousThread thread info: " + allThreads.size() + sbPool);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Application.getInstance(), "出现疑似问题线程，请将手机借给devtester", Toast.LENGTH_LONG).show();
						}
					});
					suspiciousThreadFlag = true;
				}
				if (allThreads.size() > 400) {
					LogUploader.error("Memory Monitor", "thread info: " + allThreads.size() + sb);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Application.getInstance(), "线程总数已超过400，请将手机借给devtester", Toast.LENGTH_LONG).show();
						}
					});
					threadFlag = true;
				}

				// Only the Java heap is compared. For example, 410 MB committed out of a 512 MB
				// limit gives about 0.80, which is just above the 0.8 threshold.
				float totalMemory = Runtime.getRuntime().totalMemory();
				float maxMemory = Runtime.getRuntime().maxMemory();
				float nativeAllocated = Debug.getNativeHeapAllocatedSize();
				float nativeSize = Debug.getNativeHeapSize();
				if (totalMemory / maxMemory > 0.8) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Application.getInstance(), "内存占用已超过80%，请dump memory heap，将hprof文件发给devtester", Toast.LENGTH_LONG).show();
						}
					});
					memoryFlag = true;
				}
			}

		}
	}.start();

	}

	/**
	 * Runs the base system components, touches the ShadowManager singleton so it gets created,
	 * runs the static constant check, then processes the APK comment.
	 */
	protected void initConfigAndNetwork() {
		initSystemComponents();

		ShadowManager.getInstance();
		AppConstants.initStaticCheck();

		HttpTagDispatch.HttpTag mHttpTag = HttpTagDispatch.HttpTag.NEWS_REMOTE_CONFIG;

		// 处理Apk-Comment
		ApkHelper.processApkComment(application);
	}

	/**
	 * The first shared step of every process entry point in this class.
	 */
	protected void initSystemComponents() {
		DeviceInfoHelper.init();
		BossReporter.preload();

		// 启动时检查cache版本
		CacheVersionChecker.checkCacheVersion();
	}

	protected void refreshAccount() {
		AccountManager.getInstance().refresh();
	}

	/**
	 * getInstance is called first so the manager exists before preloadChannelIcons reads its
	 * channel list.
	 */
	protected void prepareChannels() {
		ChannelsDatasManager.getInstance();
		preloadChannelIcons();
	}

	/**
	 * For each channel, queues low-priority preloads of both the selected and the unselected bar
	 * icon, using the application context. Null or empty icon URLs are skipped by
	 * TextUtils.isEmpty.
	 */
	private void preloadChannelIcons() {
		for (Channel channel : ChannelsDatasManager.getInstance().getChannels()) {
			if (!TextUtils.isEmpty(channel.channelBarIcon)) {
				ImageLoader2.getInstance().with(
						Application.getInstance().getApplicationContext())
						.load(android.net.Uri.parse(channel.channelBarIcon))
						.preload(true)
						.priority(Priority.LOW)
						.fetch();
			}
			if (!TextUtils.isEmpty(channel.unSelectedChannelBarIcon)) {
				ImageLoader2.getInstance().with(
						Application.getInstance().getApplicationContext())
						.load(android.net.Uri.parse(channel.unSelectedChannelBarIcon))
						.preload(true)
						.priority(Priority.LOW)
						.fetch();
			}
		}
	}

	protected void initReport() {
		// A failing report init is sent to InitErrorReporter instead of being thrown, so the rest
		// of the caller's startup still runs.
		try {
			ReportManager.getInstance().init();
		} catch (Exception e) {
			InitErrorReporter.report(e);
		}
	}

	protected void initChannelData() {
		ChannelSettings.init();
	}

	protected void initConfigManager() {
		// The returned config is not used here.
		RemoteConfigHelper.getInstance().getRemoteConfig();
	}

	/**
	 * Fetches every time it is called, on a TaskExecutor task with argument 3. The APK comment is
	 * processed again before the reload. Callers that want a single fetch go through
	 * getRemoteConfigIfNeed.
	 */
	public void getRemoteConfig() {
		TaskExecutor.execute(new NamedTask("getRemoteConfig") {
			@Override
			public void run() {
				ApkHelper.processApkComment(application);
				RemoteConfigHelper.getInstance().reloadConfig();
			}
		}, 3);
	}

	public void getRemoteConfigIfNeed() {
		// Only the first caller gets true from compareAndSet. Later calls do nothing, even if that
		// first fetch failed.
		if (remoteConfigFetched.compareAndSet(false, true)) {
			getRemoteConfig();
		}
	}

	public void delayGetRemoteConfigIfNeed(Context context) {
		// On API 23 and below, when the context is the startup activity, the fetch is postponed by
		// 2 s. Every other case fetches at once; a context that is not an Activity passes null to
		// isStartupActivity.
		if (Build.VERSION.SDK_INT  <= Build.VERSION_CODES.M && AppLifecycleHelper.isStartupActivity(context instanceof Activity ? (Activity)context : null)) {
			ThreadUtils.postDelayed(new Runnable() {
				@Override public void run() {
					getRemoteConfigIfNeed();
				}
			}, 2 * 1000);
		} else {
			getRemoteConfigIfNeed();
		}
	}

	private void scheduleColdStartConfigCheck() {
		// 5000 ms after initMain, logs whether a fetch has already been claimed, then calls
		// getRemoteConfigIfNeed, which does nothing if it has.
		DelayTaskHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUploader.info("InitManager_",
						" cold start delay check remoteconfig has fetched:" + remoteConfigFetched.get()
				);
				getRemoteConfigIfNeed();
			}
		}, 5000L);
	}

	/**
	 * Main background work: reporting of missed usage time, data managers and sync, skin
	 * downloads, receivers, then push start, then reports.
	 */
	protected void initBackgroundServices() {
		UseTimeReporter.reportMissedDuration();

		SystemInfoCollector.getInstance().init();

		ForceKillTracker.recordAppLaunch();

		// The push report manager can be null, so it is read only after the check.
		if (application.getPushReportMgr() != null) {
			application.getPushReportMgr().reportPushIfNeeded();
		}

		// 预取DNS解析
		DnsResolver.getInstance().prefetch();

		// 初始化login管理类
		LoginManager.getInstance().init();

		ExpiredDataCleaner.getInstance().clearExpired();

		NavigateManager.getInstance().init();
		TabRefreshManager.getInstance().init();
		FavoriteCache.getInstance().init();

		// 启动RssMedia数据同步
		RssMediaSyncManager.getInstance().refresh();
		FocusSyncManager.getInstance().syncFromServer();

		FollowManager.getInstance().onResume();

		RssMediaManager.getInstance();
		// The screen info reporter is fetched and asked to report in the same step.
		ScreenInfoReporter screenInfoReporter = ScreenInfoReporter.getInstance();
		screenInfoReporter.reportScreenInfo();

		// 更新皮肤文件
		SkinAutoDownloader.getInstance().checkSkinUpdate();
		// 下载皮肤图标
		SkinConfigManager.downloadAll();
		//同步一次账号信息
		AccountSyncManager.init(application);
		PushSwitchHelper.refresh();
		// Registers the screen, network/storage and headset receivers before push is started on
		// the next line.
		registerReceivers();
		PushStarter.startPush();

		AdReportEvents.getInstance().flush();
		ChannelExposeToServerManager.getInstance().onForeground();

		BindingHelper.init();

		AppInfoReporter.reportAppInfoAsync();
	}

	protected void postDelayedInit() {
		// A delay of 0 still posts to the UI thread, so the body runs in a later message and not
		// inside this call.
		Application.getInstance().runOnUIThreadDelay(new Runnable() {
			@Override
			public void run() {
				StartupGuard.getInstance().isRestarted();
				// The shortcut is created only when the OEM config is enabled.
				if (OemConfig.getInstance().isEnabled()) {
					ShortcutHelper.ensureShortcut(application);
				}
				UserLocationManager.getInstance().start();

				startPushServiceIfNeeded();

				// 探测一下小程序情况
				warmMiniApp();

				//清除过期下载内容
				DownloadCleaner.cleanExpiredDownloadsIfDue();

				DownloadTaskManager.getInstance().checkUndoneJobs();

				//初始化RadTaskManager
				RadTaskManager.getInstance().start();

				LogStarter.start();

				//上报Rom信息
				ReportHelper.reportRomInfo();

				StartupGuard.getInstance().isRestarted();

				// The RecyclerView hook is installed only here, so nothing is tracked before this
				// runnable runs.
				setupRecyclerViewBugTrack();

				PrefetchHelper.prefetch(application);

				VideoSoManager.getInstance().downloadAndInstall();
			}
		}, 0);
	}

	protected void warmMiniApp() {
		MiniAppWarmService.startWarm(application);
	}

	protected void startPushServiceIfNeeded() {
		StartupGuard.getInstance().isRestarted();
		try {
			// When the user's push setting is on, the push service is started with the source tag
			// "appstart" and an empty bundle, then bound. When it is off, Mi push is stopped on
			// eligible devices. Any exception is printed and swallowed.
			if (SettingManager.getInstance().getSettingInfo().isIfPush()) {
				StatUtils.report("application_startPushService", "application_startPushService");
				Bundle extras = new Bundle();
				PushSwitchHelper.startPushService(application, "appstart", extras);
				PushSwitchHelper.bindPushService(application);
			}else{
				if (MiPushUtils.isMiuiEligible()) {
					MiPushManager.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StartupGuard.getInstance().isRestarted();
	}

	protected void registerReceivers() {
		registerScreenReceiver();
		registerNetworkAndStorageReceivers();
		registerHeadsetReceiver();
	}

	/**
	 * One receiver handles screen on, screen off and user present.
	 */
	protected void registerScreenReceiver() {
		// 注册开关屏幕、解锁的广播接收者
		ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		BroadcastHelper.registerReceiver(application, mScreenReceiver, intentFilter);
	}

	protected void registerRebootReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Listens for a single custom action string only.
		intentFilter.addAction("com.tencent.sigma.patch.notify.main");
		ReBootBroadcastReceiver mRebootReceiver = new ReBootBroadcastReceiver();
		BroadcastHelper.registerReceiver(application, mRebootReceiver, intentFilter);
	}

	protected void registerNetworkAndStorageReceivers() {
		// 初始化Receiver
		NetStatusReceiver.initialize();
		// 初始化当前存储可用性
		ExternalStorageReceiver.mediaMounted = DeviceUtils.isExternalStorageMounted();
		ExternalStorageReceiver.storageReady = !CleanUtil.isStorageCritical();

		// 注册网络状态变更广播接收者
		IntentFilter mNetworkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		NetStatusReceiver mNetworkReceiver = NetStatusReceiver.getInstance();
		BroadcastHelper.registerReceiver(application, mNetworkReceiver, mNetworkIntentFilter);

		// 注册SDcard状态广播接收者
		IntentFilter mStorageIntentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry file: data URIs, and a filter without a data scheme does not
		// match intents that have data, so the file scheme must be added.
		mStorageIntentFilter.addDataScheme("file");
		mStorageIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mStorageIntentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mStorageIntentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);

		ExternalStorageReceiver mExternalStorageReceiver = new ExternalStorageReceiver();
		BroadcastHelper.registerReceiver(application, mExternalStorageReceiver, mStorageIntentFilter);
	}

	protected void registerHeadsetReceiver() {
		// 注册插耳机的广播接收者
		IntentFilter headsetPlugFilter = new IntentFilter();
		headsetPlugFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		// Registers the shared singleton receiver, not a new instance.
		HeadsetPlugReceiver mHeadsetPlugReceiver = HeadsetPlugReceiver.getInstance();
		BroadcastHelper.registerReceiver(application, mHeadsetPlugReceiver, headsetPlugFilter);
	}

	protected void initDebugTools() {
		// Two independent switches: a debuggable build enables the tools in this block, and
		// DebugSwitch enables APM and the debug overlay further down.
		if (AppGlobals.isDebuggable()) {
			DebugHelperService.getInstance().checkIfNeedInstallBlockCanary();
			HttpDebugHelper.init(application);

			// Web contents debugging needs API 19. If enabling it throws with a message containing
			// "no webview installed", WebView is marked unavailable; any other throwable is
			// ignored.
			if (!DeviceIdentity.isRdm() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				try {
					WebView.setWebContentsDebuggingEnabled(true);
				} catch (Throwable t) {
					if (t.getMessage() != null && t.getMessage().toLowerCase().contains("no webview installed")) {
						DisplayUtils.setWebViewUnavailable(true);
					}
				}
			}

			InstallHistory.recordInstall();
		}

		if (DebugSwitch.isDebugEnabled()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				DebugHelperService.getInstance().qApmInit();
			}
			registerActivityDebugCallbacks();
		}
	}

	private void registerActivityDebugCallbacks() {
		// While isEnableDebugInfo holds, the debug view is shown when an activity starts and
		// hidden when it stops, both posted through ThreadUtils.post. The other callbacks are
		// empty.
		application.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(final Activity activity) {
				if (DebugHelperService.getInstance().isEnableDebugInfo()) {
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							DebugHelperService.getInstance().showRdmView(activity);
						}
					});
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(final Activity activity) {
				if (DebugHelperService.getInstance().isEnableDebugInfo()) {
					ThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							DebugHelperService.getInstance().hideRdmView(activity);
						}
					});
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	/**
	 * 简单预热WebView, 触发加载Chromium内核文件到内存
	 */
	public void warmWebView(TaskScheduler.OffsetCallback offsetCallback) {
		preloadWebView(offsetCallback);
	}

	/**
	 * 简单预热WebView，触发加载Chromium内核文件到内存
	 * <p>
	 * 用MessageQueue的IdleHandler加载WebView，在UI线程空闲时才加载
	 */
	private void preloadWebView(final TaskScheduler.OffsetCallback offsetCallback) {
		// Posted to the UI thread so that Looper.myQueue inside the runnable is the main thread's
		// queue; the idle handler is added there.
		Application.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
					// Returning false removes the handler after its first idle pass, so each call
					// warms the WebView once.
					@Override public boolean queueIdle() {
						try {
							//NewsWebView used to init webview
							NewsWebView webView = new NewsWebView(Application.getInstance());
							// When the remote config field permanentWebView equals 1, the new
							// WebView is handed to the callback with offsets 1 and 1.
							if (CommonConfigLoader2.load(RemoteConfigHelper.getInstance().getRemoteConfig()).permanentWebView == 1) {
								offsetCallback.onOffsetChanged(webView, 1, 1);
							}

							webView.setWebViewClient(new PreLoadWebViewClient());
							// The preload template is loaded with the asset base URL so relative
							// references resolve under android_asset.
							webView.loadDataWithBaseURL("file:///android_asset/", NewsContHelper.templateForPreload, "text/html", "UTF-8", null);

							// The Mustache template preload is queued only if the WebView was
							// built without throwing, on a task with argument 3.
							TaskExecutor.execute(new NamedTask("InitManager_ Mustache preloadTpl") {
								@Override
								public void run() {
									MustacheTemplateCache.getInstance().preload();
								}
							}, 3);
						} catch (Throwable t) {
							t.printStackTrace();
							// Uses the same message check as initDebugTools to mark WebView
							// unavailable.
							if (t.getMessage() != null && t.getMessage().toLowerCase().contains("no webview installed")) {
								DisplayUtils.setWebViewUnavailable(true);
							}
						}
						return false;
					}
				});
			}
		});
	}

	/**
	 * 预加载视频，检查可用性。
	 */
	public void warmPlayer() {
		// The player system info preload runs on a background thread once the UI thread is idle.
		Application.getInstance().runOnBackgroundThreadWhenUIThreadIdle(new Runnable() {
			@Override
			public void run() {
				VcSystemInfo.preLoad(application);
			}
		});
	}

	public SplashAdScheduler getSplashAdScheduler() {
		// Null until initMain has created the scheduler.
		return splashAdScheduler;
	}

	private void setupLottieErrorReporting() {
		// Installs a callback that, given a throwable, tracks the event with lottie_name,
		// error_msg and error_type properties. With a null throwable it tracks the bare event.
		// Both paths also log a debug line.
		at.a_2.ʻ(new at.b_2() {
			@Override
			public void ʻ(Throwable msg, String lottieName) {
				if (msg != null) {
					PropertiesSafeWrapper properties=new PropertiesSafeWrapper();

					properties.put("lottie_name", lottieName);
					properties.put("error_msg",msg.getMessage());
					properties.put("error_type",msg.getClass().getName());
					BossReporter.trackEventWithProps(Application.getInstance(),"boss_lottie_parse_stream_error",properties);

					LogUploader.debug("Lottie","name: "+lottieName+" msg: "+msg.getMessage()+" type: "+msg.getClass().getName());
				} else {
					BossReporter.trackEvent(Application.getInstance(), "boss_lottie_parse_stream_error");

					LogUploader.debug("Lottie","name: "+lottieName+" throwable is null" );
				}
			}
		});
	}

	/**
	 * 登录类型为 2 时清除 wtlogin 的用户信息
	 */
	public void cleanWtLoginQQUserInfoIfNeed() {
		// Clears the wtlogin user info only when loginType is 2; any other value leaves it alone.
		if (AppBackUtils.loginType == 2) {
			AccountManager.clearWtLoginUserInfo();
		}
	}
}
