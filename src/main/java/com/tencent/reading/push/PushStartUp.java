/*
 * Boots the push subsystem: start() turns the push switch on and, if push is then enabled, runs
 * setupPushSystem, flushes stats and initialises the other-app push facade. setupPushSystem wires
 * listeners and singletons in a fixed sequence. Along the way it copies layout ids, remote
 * configuration values and socket parameters into static fields of other classes before
 * PushSystemManager.init runs, so those components read what this class assigned. Each listener
 * instance is kept in a static field here. buildDeviceId and dpToPx are helpers that derive the
 * short device id and the icon size in pixels.
 */
package com.tencent.reading.push;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tencent.reading.push.alive.AliveListeners;
import com.tencent.reading.push.alive.AliveManager;
import com.tencent.reading.push.alive.AliveSettings;
import com.tencent.reading.push.bridge.AppInfoBridge;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.config.RemoteConfig;
import com.tencent.reading.push.config.PushConstants;
import com.tencent.reading.push.hwpush.HuaweiPushManager;
import com.tencent.reading.push.listeners.KeepAliveListener;
import com.tencent.reading.push.listeners.NotifyEventListener;
import com.tencent.reading.push.listeners.PullWakeListener;
import com.tencent.reading.push.listeners.PushEventListener;
import com.tencent.reading.push.listeners.SocketEventListener;
import com.tencent.reading.push.listeners.SystemEventListener;
import com.tencent.reading.push.mipush.MiPushUtils;
import com.tencent.reading.push.notify.NotifyHelper;
import com.tencent.reading.push.notify.NotifyChannelHelper;
import com.tencent.reading.push.notify.NotifyDispatcher;
import com.tencent.reading.push.notify.NotifyEventHub;
import com.tencent.reading.push.notify.NotifyLayoutConfig;
import com.tencent.reading.push.notify.SecretRenotifyManager;
import com.tencent.reading.push.notify.VisualNotifyManager;
import com.tencent.reading.push.notify.theme.ThemeUtil;
import com.tencent.reading.push.notify.visual.UnlockPushSettings;
import com.tencent.reading.push.notify.visual.remote.RemoteVisualNotifier;
import com.tencent.reading.push.report.stats.StatsCollector;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.events.Counter;
import com.tencent.reading.push.system.events.MessageListener;
import com.tencent.reading.push.system.events.PushEvents;
import com.tencent.reading.push.system.otherapp.OtherAppPushConfig;
import com.tencent.reading.push.system.otherapp.OtherAppPushFacade;
import com.tencent.reading.push.system.otherapp.OtherAppPushReporter;
import com.tencent.reading.push.system.polling.PollingPushRequest;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.config.SocketConfig;
import com.tencent.reading.push.type.PushHandler;
import com.tencent.reading.push.bridge.DebugSwitch;
import com.tencent.reading.push.util.Md5Utils;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.wake.WakeEventDispatcher;
import com.tencent.reading.push.wake.WakeScheduler;
import com.tencent.reading.push.wake.manager.PushWakeManager;
import com.tencent.reading.push.wake.syncaccount.SyncAccountWaker;
import com.tencent.reading.system.PushAlarmReceiver;

import java.util.List;

public class PushStartUp {
    /**
     * Listener instances handed to the registries in setupPushSystem and applyRemoteConfig; static
     * fields keep a reference to each one after setup returns.
     */
    private static KeepAliveListener coreListener;
    private static SystemEventListener otherAppListener;
    private static PullWakeListener wakeListener;
    private static NotifyEventListener notifyListener;
    private static PushEventListener systemListener;
    private static SocketEventListener socketListener;

    /**
     * Even after setEnabled(true), isPushEnabled decides the branch; when it is false, only the
     * facade's enabled flag is cleared and nothing else is set up.
     */
    public static void start() {
        PushSwitchHelper.setEnabled(true);
        Application application = PushBridge.getApplication();
        if (PushSwitchHelper.isPushEnabled()) {
            setupPushSystem();
            // Runs after setupPushSystem has finished, so the flush happens once listeners and
            // config are in place.
            StatsCollector.getInstance().flush();
            OtherAppPushFacade.initPush(application);
            OtherAppPushFacade.setPushEnabled(application, true);
        } else {
            OtherAppPushFacade.setPushEnabled(application, false);
        }
    }

    /**
     * Order carries shared static state: the alarm receiver is set before WakeScheduler.init, and
     * layout ids and remote values are written before setupNotifyStyle. The socket fields and
     * listeners are all set before PushSystemManager.init.
     */
    public static void setupPushSystem() {
        Application application = PushBridge.getApplication();
        coreListener = new KeepAliveListener();
        AliveListeners.setKeepAliveListener(coreListener);
        AliveManager.getInstance().init(application);
        setupWakeAlarm();
        // The listener is stored in wakeListener and registered in one expression.
        WakeEventDispatcher.addListener(wakeListener = new PullWakeListener());
        // Runs before WakeScheduler.init, so the sync waker is removed and cancelled first.
        removeXiaomiSyncWaker();
        WakeScheduler.getInstance().init(application);
        setupNotifyLayouts();
        NotifyEventHub.setListener(notifyListener = new NotifyEventListener());
        VisualNotifyManager.getInstance().init(application);
        // The returned instance is not used; only the getInstance call itself happens here.
        NotifyDispatcher.getInstance();
        applyRemoteConfig();
        setupNotifyStyle();
        SecretRenotifyManager.getInstance().onScreenStateChanged();
        systemListener = new PushEventListener();
        socketListener = new SocketEventListener();
        // Both listeners are registered before setupSocketSystem and PushSystemManager.init run.
        PushEvents.setListener(systemListener);
        PushScheduler.setListener(socketListener);
        setupSocketSystem();
        PushSystemManager.getInstance().init(application);
        NotifyChannelHelper.createChannels(PushBridge.getApplication());
    }

    /**
     * Fills SocketConfig statics and gives PushSystemManager its counter, message listener and
     * polling request; setupPushSystem calls init on it right after this returns.
     */
    private static void setupSocketSystem() {
        SocketConfig.deviceId = PushSwitchHelper.getDeviceKey();
        // Polling is turned off here regardless of any other setting.
        SocketConfig.pollingEnabled = false;
        SocketConfig.channelId = PushConstants.channelId;
        SocketConfig.pushServerHost = PushConstants.pushServerHost;
        SocketConfig.appCode = PushConstants.appCode;
        // buildDeviceId returns an empty string when the MD5 is null or too short, so
        // shortDeviceId can be empty.
        SocketConfig.shortDeviceId = buildDeviceId();
        PushSystemManager.getInstance().setCounter(new Counter() {
            @Override
            public int count() {
                // Maps the current push type to a number: e_push gives 2, e_conn gives 1, and any
                // other value, null included, gives 0.
                PushNetworkManager.PushType type = PushNetworkManager.getCurrentPushType();
                if (type == PushNetworkManager.PushType.e_push) return 2;
                if (type == PushNetworkManager.PushType.e_conn) return 1;
                return 0;
            }
        });
        PushSystemManager.getInstance().setMessageListener(new MessageListener() {
            @Override
            public void onPushMessage(Msg msg, String params, String id) {
                // Every incoming message goes to DEFAULT_HANDLER with its three arguments
                // unchanged.
                PushHandler.DEFAULT_HANDLER.handle(msg, params, id);
            }
        });
        PushSystemManager.getInstance().setPollingPushRequest(new PollingPushRequest());
        PushLogger.debug("PushStartUp", "SetupPushSystem Finish. DEVICE_ID=" + SocketConfig.deviceId);
    }

    /**
     * Copies RemoteConfig values into static fields of the socket, notify, visual, renotify,
     * unlock and alive classes. On a null config it logs and returns, leaving all those fields as
     * they were. Integer flags count as on only when they equal exactly 1.
     */
    private static void applyRemoteConfig() {
        RemoteConfig config = PushConfig.getRemoteConfig();
        if (config == null) {
            PushLogger.error("PushStartUp", "Setup Configuration From RemoteConfig Fail, Cannot Read RemoteConfig!");
            return;
        }
        // Only when this flag is 1 are the protocol fields, other-app push limits and reporter
        // listener set; otherwise they keep their previous values.
        if (config.getUsingPushJCEProtocol() == 1) {
            SocketConfig.omgId = AppInfoBridge.getOmgId();
            SocketConfig.usingJceProtocol = true;
            SocketConfig.protocolCode = 262;
            // Test mode 1 disables other-app notifications; any other value enables them.
            OtherAppPushConfig.notificationDisabled = config.getOtherAppPushTestMode() == 1;
            OtherAppPushConfig.MAX_DAILY_PUSH_COUNT = config.getOtherAppPushMaxCountDaily();
            OtherAppPushConfig.MIN_PUSH_INTERVAL = config.getOtherAppPushMinInterval();
            String result = setupOtherAppRemoteView(config);
            otherAppListener = new SystemEventListener();
            OtherAppPushReporter.setListener(otherAppListener);
            PushLogger.debug("PushStartUp", "Setup New Protocol And Other App Push Finish! OMG_ID:" + SocketConfig.omgId);
            PushLogger.debug("PushStartUp", "Setup OtherAppPush UsingRemoteView Devices:" + result);
        } else {
            PushLogger.debug("PushStartUp", "RemoteConfig Shows Using Normal Protocol.");
        }
        HuaweiPushManager.disablePushProcessAfterRegistered = config.getDisablePushProcessWhenHuaweiPushRunning() == 1;
        NotifyLayoutConfig.customLayoutEnabled = config.getAllowPushFloatNotify() == 1;
        NotifyLayoutConfig.showNotifications = config.getAllowPushLockScreenNotify() == 1;
        NotifyLayoutConfig.displayDurationMs = config.getFloatNotifyShowingTime();
        RemoteVisualNotifier.showInterval = config.getShowVisualPushNotifyInterval();
        RemoteVisualNotifier.showDailyCount = config.getShowVisualPushNotifyDailyCount();
        RemoteVisualNotifier.lockShowDailyCount = config.getShowLockScreenPushNotifyDailyCount();
        RemoteVisualNotifier.queryInterval = config.getQueryVisualPushNotifyInterval();
        // Built before the debug overrides below, so it records the config values, not the
        // overridden ones.
        String log = "RemoteConfig Visual Notify Status: Float["
                + NotifyLayoutConfig.customLayoutEnabled + "] Lock["
                + NotifyLayoutConfig.showNotifications + "] Interval["
                + RemoteVisualNotifier.showInterval + "] DailyCount["
                + RemoteVisualNotifier.showDailyCount + "] LockDailyCount["
                + RemoteVisualNotifier.lockShowDailyCount + "] QueryInterval["
                + RemoteVisualNotifier.queryInterval + "]";
        PushLogger.debug("PushStartUp", log);
        // Both the debug mode and the debug switch must be on; because this comes after the config
        // copy, these values replace it.
        if (AppInfoBridge.isDebugMode() && DebugSwitch.isEnabled()) {
            NotifyLayoutConfig.customLayoutEnabled = true;
            NotifyLayoutConfig.showNotifications = true;
            RemoteVisualNotifier.showInterval = 2000L;
            RemoteVisualNotifier.showDailyCount = 100L;
            RemoteVisualNotifier.lockShowDailyCount = 100L;
            RemoteVisualNotifier.queryInterval = 2000L;
            PushLogger.debug("PushStartUp", "Debug Switch Turn On High Frequency Visual Notify. Float[true] Lock[true] Interval[2000] DailyCount[100] LockDailyCount[100] QueryInterval[2000]");
        }
        boolean switchFloatOff = config.getAllowFloatNotifyWhenSystemSwitchOff() == 1;
        PushLogger.debug("PushStartUp", "RemoteConfig Allow Float Notify When System Switch Off Status:[" + switchFloatOff + "]");
        // Runs after the debug override and can only set customLayoutEnabled to true. Example:
        // allow flag 1 and NotifyHelper.isEnabled false give true even if getAllowPushFloatNotify
        // returned 0.
        if (switchFloatOff && !NotifyHelper.isEnabled(PushBridge.getApplication(), true)) {
            NotifyLayoutConfig.customLayoutEnabled = true;
            PushLogger.debug("PushStartUp", "System Notification Switch is Off, Turn On Visual Notify.");
        }
        SecretRenotifyManager.renotifyEnabled = config.getAllowRenotify() == 1;
        SecretRenotifyManager.screenStateEnabled = config.getAllowRenotifySeen() == 1;
        // The expiry and seen-window values are stored exactly as the config returns them.
        SecretRenotifyManager.EXPIRE_MILLIS = config.getRenotifyExpireTime();
        SecretRenotifyManager.ACTIVE_WINDOW_MILLIS = config.getRenotifySeenTimeLimit();
        PushLogger.debug("PushStartUp", "RemoteConfig Renotify Status:[" + SecretRenotifyManager.renotifyEnabled + "] Seen:[" + SecretRenotifyManager.screenStateEnabled + "] Expire:[" + SecretRenotifyManager.EXPIRE_MILLIS + "] SeenLimit:[" + SecretRenotifyManager.ACTIVE_WINDOW_MILLIS + "]");
        UnlockPushSettings.allowShowLatest = config.getAllowShowLatestPushAfterUnlock() == 1;
        UnlockPushSettings.showLatestTimes = config.getShowLatestPushTimesAfterUnlock();
        PushLogger.debug("PushStartUp", "RemoteConfig Show Latest Push After Unlock Status:[" + UnlockPushSettings.allowShowLatest + "] Times:[" + UnlockPushSettings.showLatestTimes + "]");
        // Stored as returned; nothing here checks its range.
        AliveSettings.disableOffActivityDays = config.getDisableOffActivityDaysWhenUserTouch3Times();
        PushLogger.debug("PushStartUp", "RemoteConfig Disable OffActivity Days When User Touch 3Times:[" + AliveSettings.disableOffActivityDays + "]");
    }

    /**
     * Picks dark or light variants of the lock and float layouts from ThemeUtil.isDarkMode. The
     * activity-lock and visual layouts and all view ids are the same in both modes.
     */
    private static void setupNotifyLayouts() {
        if (ThemeUtil.isDarkMode(PushBridge.getApplication())) {

            NotifyLayoutConfig.lockLayout = R.layout.lock_notification_dark_layout;
            NotifyLayoutConfig.floatLayout = R.layout.float_notification_dark_layout;
        } else {

            NotifyLayoutConfig.lockLayout = R.layout.lock_notification_layout;
            NotifyLayoutConfig.floatLayout = R.layout.float_notification_layout;
        }
        NotifyLayoutConfig.activityLockLayout = R.layout.activity_lock_notify;
        NotifyLayoutConfig.visualLayout = R.layout.visual_notification_layout;

        NotifyLayoutConfig.containerId = R.id.notify_container;
        NotifyLayoutConfig.notificationId = R.id.notification;
        NotifyLayoutConfig.headTextId = R.id.headtext;
        NotifyLayoutConfig.titleId = R.id.title;
        NotifyLayoutConfig.contentId = R.id.content;
        NotifyLayoutConfig.timeId = R.id.time;
        NotifyLayoutConfig.imageId = R.id.image;
        NotifyLayoutConfig.closeBtnId = R.id.close_btn;
    }

    /**
     * The receiver class and action string are stored for PushWakeManager to use when it schedules
     * alarms.
     */
    private static void setupWakeAlarm() {
        PushWakeManager.alarmReceiverClass = PushAlarmReceiver.class;
        PushWakeManager.alarmAction = "alarm.push.timer.action";
    }

    /**
     * Acts only when shouldUseMiuiPush is true: it creates a SyncAccountWaker, passes it to
     * removeWaker and then cancels it.
     */
    private static void removeXiaomiSyncWaker() {
        if (!MiPushUtils.shouldUseMiuiPush()) return;
        SyncAccountWaker waker = SyncAccountWaker.create();
        WakeScheduler.getInstance().removeWaker(waker);
        waker.cancel();
        PushLogger.debug("PushStartUp", "Remove Syn Waker in XiaoMi Device, to Avoid Showing \"Syncing\" in NotificationBar.");
    }

    /**
     * Converts dp to px with rounding: (int)(value * density + 0.5). Example: density 2.75 and
     * value 64 give 176 + 0.5 = 176.5, which truncates to 176. If reading resources throws, the
     * fallback is value * 3, so 64 gives 192.
     */
    private static int dpToPx(int value) {
        int pxValue;
        try {
            Resources resources = PushBridge.getApplication().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float curScaleValue = metrics.density;
            pxValue = (int) (value * curScaleValue + 0.5f);
        } catch (Exception ignore) {
            pxValue = value * 3;
        }
        return pxValue;
    }

    /**
     * Width and height get the same value, 64 dp in pixels, so the icon is square.
     */
    private static void setupNotifyStyle() {

        OtherAppPushConfig.NOTIFICATION_ID = 7629935;
        int iconSize;
        try {
            iconSize = dpToPx(64);
        } catch (Exception e) {
            e.printStackTrace();
            iconSize = 64 * 3;
        }
        OtherAppPushConfig.iconWidth = iconSize;
        OtherAppPushConfig.iconHeight = iconSize;
    }

    /**
     * Copies the manufacturer and model lists into OtherAppPushConfig arrays and returns a string
     * for logging. An empty list leaves the matching array unchanged. Example: manufacturers [A,
     * B] and models [X] give "[A][B][M:X]".
     */
    private static String setupOtherAppRemoteView(RemoteConfig config) {
        List<String> manufacturers = config.getOtherAppNotifyRemoteViewManufacturer();
        int manufacturerSize = manufacturers.size();
        String logger = "";
        if (manufacturerSize > 0) {
            String[] manufacturerArray = new String[manufacturerSize];
            for (int i = 0; i < manufacturerSize; i++) {
                String manufacturer = manufacturers.get(i);
                logger += "[" + manufacturer + "]";
                manufacturerArray[i] = manufacturer;
            }
            OtherAppPushConfig.BLOCKED_MANUFACTURERS = manufacturerArray;
        }
        List<String> models = config.getOtherAppNotifyRemoteViewModel();
        int modelSize = models.size();
        if (modelSize > 0) {
            String[] modelArray = new String[modelSize];
            for (int i = 0; i < modelSize; i++) {
                String model = models.get(i);
                logger += "[M:" + model + "]";
                modelArray[i] = model;
            }
            OtherAppPushConfig.BLOCKED_MODELS = modelArray;
        }
        return logger;
    }

    // Short id made of fixed characters picked from the MD5 of the device key.
    private static String buildDeviceId() {
        String md5 = PushSwitchHelper.getDeviceKey();
        md5 = Md5Utils.md5(md5);
        // The highest index read is 29, so at least 30 characters are required. The result is 12
        // characters long; otherwise the method returns an empty string.
        if (md5 != null && md5.length() >= 30) {
            String deviceId = "";
            deviceId += md5.charAt(0);
            deviceId += md5.charAt(4);
            deviceId += md5.charAt(8);
            deviceId += md5.charAt(9);
            deviceId += md5.charAt(11);
            deviceId += md5.charAt(15);
            deviceId += md5.charAt(18);
            deviceId += md5.charAt(19);
            deviceId += md5.charAt(21);
            deviceId += md5.charAt(24);
            deviceId += md5.charAt(25);
            deviceId += md5.charAt(29);
            return deviceId;
        }
        return "";
    }
}
