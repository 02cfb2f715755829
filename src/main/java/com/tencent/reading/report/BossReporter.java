/*
 * Builds analytics events, adds device, account, location and network fields to them, and sends
 * them to OdkTracker and, on most paths, to the beacon reporter. One lazily created instance holds
 * no mutable state; creating it runs initTracking, which sets up the GUID client and the ODK
 * statistics settings for the current process. Most public static methods only queue a
 * TaskExecutor task, so the first instance creation, property building and sending happen off the
 * caller's thread. reportEventNow and the KV begin/end paths use buildEventProperties, while
 * trackEventNew uses buildCommonProperties. Many public methods are aliases that forward to a few
 * track methods.
 */
package com.tencent.reading.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.odk.OdkListener;
import com.tencent.odk.OdkStatConfig;
import com.tencent.odk.OdkStatReportStrategy;
import com.tencent.odk.OdkTracker;
import com.tencent.oma.push.guid.GuidClient;
import com.tencent.oma.push.guid.GuidConfig;
import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.oma.push.guid.GuidService;
import com.tencent.oma.push.guid.Mode;
import com.tencent.reading.beacon.BeaconManager;
import com.tencent.reading.beacon.BeaconReportUtil;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.house.model.City;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.system.SystemFlags;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.BatteryUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.RomInfoUtils;
import com.tencent.reading.utils.SensorUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.nio.charset.Charset;
import java.util.Properties;

import org.json.JSONObject;

/**
 * boss上报工具类，用于上报用户操作日志到Boss后台。
 */
public class BossReporter {

    /**
     * These values are computed once when the class loads and then reused by buildEventProperties.
     * For a release of 10, osVersion is "Android10". The "" + prefixes turn a null result into the
     * text "null" instead of storing null.
     */
    private static final String osVersion = "Android" + Build.VERSION.RELEASE;
    private static final String appVersion = DeviceIdentity.getVersionName();
    private static final String channelId = DisplayUtils.getMarketId();
    private static final String deviceImei = "" + DeviceIdentity.getImeiOrSimulated();
    private static final String manufacturer = "" + Build.MANUFACTURER;
    private static final String model = "" + Build.MODEL;

    /**
     * Runs once, from InstanceHolder. For the track methods that first call happens inside a
     * TaskExecutor task.
     */
    private BossReporter() {
        Context context = Application.getInstance();
        initialize(context);
    }

    /**
     * Maps the remote report_strategy to an ODK report mode: 3 selects BATCH, while 0 or any other
     * value (for example 1) leaves INSTANT. A missing remote config is logged and replaced by a
     * default OdkConfig, so setup still goes on.
     */
    private void configureOdkStrategy() {
        OdkConfig config = RemoteConfigHelper.getInstance().getRemoteConfig().getOdkConfig();
        if (config == null) {
            LogUploader.error("BossODKInit", "exception when get config from RemoteConfig, do default init");
            config = new OdkConfig();
        }
        int strategy = config.report_strategy;
        OdkStatReportStrategy odkStatReportStrategy = OdkStatReportStrategy.INSTANT;
        switch (strategy) {
            case 0:
                odkStatReportStrategy = OdkStatReportStrategy.INSTANT;
                break;
            case 3:
                odkStatReportStrategy = OdkStatReportStrategy.BATCH;
                break;
        }
        //批量上报
        if (OdkStatReportStrategy.BATCH == odkStatReportStrategy) {
            // Batch mode also takes its send cycle from the config. Instant mode sets only the max
            // batch count.
            OdkStatConfig.setReportStrategy(Application.getInstance(), OdkStatReportStrategy.BATCH);
            OdkStatConfig.setBatchSendCycle(config.batch_send_cycle);
            OdkStatConfig.setMaxBatchReportCount(config.max_batch_report_count);
        } else {
            OdkStatConfig.setReportStrategy(Application.getInstance(), OdkStatReportStrategy.INSTANT);
            OdkStatConfig.setMaxBatchReportCount(config.max_batch_report_count);
        }
    }

    /**
     * The push process and the main process register different app keys. Only the main process
     * applies the remote report strategy and the OEM instant-report switch. Any exception is
     * printed and swallowed, so the settings made before the failing call stay in effect and the
     * later ones are skipped.
     */
    private void initTracking() {
        try {
            GuidConfig.setRunningMode(Mode.POSITIVE);
            GuidConfig.setDebugEnable(DisplayUtils.isDebug());
            GuidConfig.setGuidDomain("guid-service.example");
            GuidClient.useAppKey();
            if (AppUtils.isPushProcess()) {
                // Blocks the initializing thread for one second before the push process sets its
                // key and registers.
                Thread.sleep(1000);
                OdkStatConfig.setAppKey("YOUR_PUSH_PROCESS_APP_KEY");
                OdkStatConfig.setAutoSend(true);
                GuidClient.getInstance().init(Application.getInstance(), "YOUR_PUSH_PROCESS_APP_KEY");
            } else {
                DeviceIdentity.getImeiOrSimulated();
                OdkStatConfig.setAppKey("YOUR_MAIN_PROCESS_APP_KEY");
                configureOdkStrategy();
                if (OemConfig.getInstance().isOemEnabled()) { // OEM版本不采用及时上报
                    OdkStatConfig.setInstantReport(false);
                } else {
                    OdkStatConfig.setInstantReport(true);
                }
                GuidClient.getInstance().init(Application.getInstance(), "YOUR_MAIN_PROCESS_APP_KEY");
            }
            // From here on the settings apply to both processes, after the process-specific key
            // and GUID client setup.
            OdkStatConfig.setLogEnabled(false);
            OdkStatConfig.setDebugMode(DisplayUtils.isDebug());
            if (OemConfig.getInstance().isOemEnabled()) {
                // OEM版本不发送bossLog
                OdkStatConfig.setUploadEnabled(false);
            } else {
                OdkStatConfig.setUploadEnabled(true);
            }
            OdkStatConfig.setChannelId(DisplayUtils.getMarketId());
            // The session timeout is passed as 10 * 1000 = 10000, the buffer size as 1024 * 4 =
            // 4096, with 10 retries.
            OdkStatConfig.setSessionTimeout(10 * 1000);
            OdkStatConfig.setBufferSize(1024 * 4);
            OdkStatConfig.setRetryCount(10);
            OdkStatConfig.setAppVersion(DeviceIdentity.getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing in release builds or when prop is null. It serializes the properties to JSON
     * and counts UTF-8 bytes, so a Chinese character counts as three. The limit is 14 * 1024 =
     * 14336 bytes; a 15000-byte payload is logged and shown as a toast posted to the UI thread.
     */
    public static void checkPropertiesLength(final String eventId, Properties prop) {
        if (prop != null && DisplayUtils.isDebug()) {
            JSONObject propJson = new JSONObject(prop);
            byte[] bytes = propJson.toString().getBytes(Charset.forName("UTF-8"));
            int propLength = bytes.length;
            int maxLength = 14 * 1024;
            if (propLength > maxLength) {
                final String eventIdStr = eventId + "上报参数过长。";
                LogUploader.error("Boss-checkBossProperties", eventIdStr);
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToaster.getInstance().showPlain(eventIdStr);
                    }
                });
            }
        }
    }

    /**
     * 初始化
     */
    private void initialize(Context context) {
        initTracking();
    }

    /**
     * 构造所有上报事件的公共参数
     */
    private Properties buildCommonProperties(Properties properties) {
        // Starts from the caller's properties, or an empty wrapper when they are null, and then
        // writes the shared fields after them.
        PropertiesSafeWrapper props = (properties == null)
                ? new PropertiesSafeWrapper()
                : new PropertiesSafeWrapper(properties);
        // A null remote config gives an empty gray_status instead of a failure.
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        props.put("gray_status", remoteConfig != null ? remoteConfig.getCommonGray() : "");
        props.put("market_id", DisplayUtils.getMarketId());
        props.put("fix_market_id", DisplayUtils.getFixMarketId());
        props.put("ip", NetStatusReceiver.ipAddress);
        // With no saved city, poi and adcode become empty strings and both coordinates become 0.0.
        City c = ReadingLoactionManager.getInstance().getSavedCity();
        props.put("poi", c != null ? c.getLocAddr() : "");
        props.put("adcode", c != null ? c.getAdCode() : "");
        props.put("longitude", c != null ? c.getLon() : 0.0);
        props.put("latitude", c != null ? c.getLat() : 0.0);

        // 用户信息
        props.put("omg_id", OmgIdManager.getInstance().getOmgId());
        // qq and qq_open_id come from the same account and exclude each other; see getQqUin.
        props.put("qq", getQqUin());
        props.put("qq_open_id", getQqOpenId());
        props.put("wx_open_id", getWxOpenId());
        // 多账户，用户登录的open列表
        props.put("open_list", AccountManager.getInstance().getOpenList());
        // wx_union_id
        UserInfo wxUserInfo = AccountManager.getInstance().getUserInfo(3);
        // Reads the same account type 3 that getWxOpenId uses; a missing account gives an empty
        // union id.
        props.put("wx_union_id", wxUserInfo != null ? wxUserInfo.getUnionid() : "");
        props.put("login_type", getLoginType());

        // 设备信息
        props.put("imei", DeviceIdentity.getImeiOrSimulated());
        // qimei
        props.put("qimei", BeaconManager.getInstance().getQimei());
        props.put("imsi", DeviceIdentity.getFixedImsi());
        props.put("android_id", DeviceIdentity.getUniqueId());
        // idfa and idfv are always sent empty here.
        props.put("idfa", "");
        props.put("idfv", "");
        props.put("mac", DisplayUtils.getMacAddress());
        props.put("dev_brand", Build.BRAND);
        props.put("dev_model", Build.MODEL);
        // Sent as width then height separated by a comma, for example 1080,2340.
        props.put("screen_res", DisplayUtils.getScreenWidth() + "," + DisplayUtils.getScreenHeight());
        // 平台：1-安卓
        props.put("platform", "1");
        props.put("os_version", Build.VERSION.RELEASE);
        props.put("ui_version", RomInfoUtils.getInstance().getUiVersion());
        props.put("target_sdk_version", DisplayUtils.getTargetSdkVersion());
        // Rooted devices report "1" and all others "2", not "0".
        props.put("is_root", DisplayUtils.isRooted() ? "1" : "2");
        // Uses getNetType's 1–5 codes, unlike network_type in buildEventProperties, which uses -1
        // to 4.
        props.put("net_type", getNetType());
        props.put("operator", DeviceIdentity.getSimOperator());
        props.put("wifi_bssid", NetStatusReceiver.getWifiBssid());
        props.put("simcard_type", SystemFlags.isSimcardActive ? "1" : "0");
        props.put("app_verion", DeviceIdentity.getVersionName());
        props.put("app_type", getAppType());
        props.put("publish_type", getBuildType());
        // is_lite is "1" only when the standard tag contains "lite".
        props.put("is_lite", DeviceIdentity.getStandardTag().contains("lite") ? "1" : "0");
        props.put("gyro", SensorUtils.getInstance().getGyro());
        props.put("battery_level", BatteryUtils.getBatteryLevel());
        props.put("install_time", DisplayUtils.getInstallTime());

        return props;
    }

    /**
     * 构造上报事件的公共参数
     */
    private Properties buildEventProperties(Context context, Properties properties, String eventId) {
        // Serves reportEventNow and both KV paths. It mixes values cached at class load (os_ver,
        // app_ver, channel_id, imei, manu, model) with values read live on each call.
        PropertiesSafeWrapper props = (properties == null)
                ? new PropertiesSafeWrapper()
                : new PropertiesSafeWrapper(properties);

        // eventId is dereferenced here, so a null id throws, and the calling report method's catch
        // passes the error to InitErrorReporter.
        if (eventId.equals("boss_omgid_error")) {
            // omgid出错的事件不上报omgid
            props.put("omgid", "");
            props.put("omgbizid", "");
        } else {
            props.put("omgid", OmgIdManager.getInstance().getOmgId());
            props.put("omgbizid", OmgIdManager.getInstance().getOmgBizId());
        }
        props.put("idfa", "");
        props.put("os_ver", osVersion);
        props.put("app_ver", appVersion);
        props.put("channel_id", channelId);
        props.put("android_id", DeviceIdentity.getUniqueId());
        props.put("qq", getQqUin());
        props.put("qq_openid", getQqOpenId());
        props.put("phone_num", getPhoneNum());
        props.put("wx_openid", getWxOpenId());
        props.put("call_type", AppBackUtils.getCallType());
        props.put("page_id", getPageName(context));
        props.put("ref_page_id", "");
        props.put("is_auto", "1");
        props.put("imei", deviceImei);
        props.put("manu", manufacturer);
        props.put("model", model);
        props.put("current_tab", NavigateManager.getCurrentTabType());
        // current_chlid is added only while the current tab type is kuaibao or video.
        // getCurrentTabType is read once more for each comparison.
        if ("kuaibao".equals(NavigateManager.getCurrentTabType())
                || "video".equals(NavigateManager.getCurrentTabType())) {
            props.put("current_chlid", PageTracker.getCurrentPage());
        }
        // patchver is left out when the patch version is 0 or negative.
        int patchVer = Application.getInstance().getUsingPatchVer();
        if (patchVer > 0) {
            props.put("patchver", String.valueOf(patchVer));
        }
        // A caller-supplied article_type is kept. Otherwise QaContentActivity gets 88,
        // AnswerDetailActivity gets 334, and any other context gets no article_type.
        if (!props.containsKey("article_type")) {
            if (context instanceof QaContentActivity) {
                props.put("article_type", "88");
            } else if (context instanceof AnswerDetailActivity) {
                props.put("article_type", "334");
            }
        }
        props.put("network_type", getNetworkType());
        return props;
    }

    /**
     * The path for trackEventNew. The size check and the debug display see the full common
     * property set, and beacon receives it only when needUploadBeacon is true. Any exception is
     * sent to InitErrorReporter instead of reaching the executor.
     */
    private void reportCommonEvent(String eventId, Properties properties, boolean needUploadBeacon) {
        try {
            Properties props = buildCommonProperties(properties);
            checkPropertiesLength(eventId, props);
            DebugHelperService.getInstance().addBossDisplay(eventId, props);
            OdkTracker.trackEvent(Application.getInstance(), eventId, props);
            if (needUploadBeacon) {
                BeaconReportUtil.trackCustomEventNoCheck(eventId, props);
            }
        } catch (Exception e) {
            InitErrorReporter.reportError(e);
        }
    }

    /**
     * Builds the event properties once and passes the same set to the size check, the debug
     * display, OdkTracker and beacon, in that order. Beacon is always called here, unlike
     * reportCommonEvent.
     */
    private void reportEventNow(Context context, String eventId, Properties properties) {
        try {
            Properties props = buildEventProperties(context, properties, eventId);
            checkPropertiesLength(eventId, props);
            DebugHelperService.getInstance().addBossDisplay(eventId, props);
            OdkTracker.trackEvent(Application.getInstance(), eventId, props);
            // beacon自定义事件
            BeaconReportUtil.trackCustomEvent(eventId, props);
        } catch (Exception e) {
            InitErrorReporter.reportError(e);
        }
    }

    /**
     * The size check and the debug display see only the caller's properties. The tracker receives
     * the set enriched by buildEventProperties, so the 14 KB check does not include the added
     * fields here. reportEndKVEvent follows the same steps.
     */
    private void reportBeginKVEvent(Context context, String event, Properties properties) {
        try {
            checkPropertiesLength(event, properties);
            DebugHelperService.getInstance().addBossDisplay(event, properties);
            OdkTracker.trackBeginKVEvent(Application.getInstance(), event, buildEventProperties(context, properties, event));
        } catch (Exception e) {
            InitErrorReporter.reportError(e);
        }
    }

    private void reportEndKVEvent(Context context, String event, Properties properties) {
        try {
            checkPropertiesLength(event, properties);
            DebugHelperService.getInstance().addBossDisplay(event, properties);
            OdkTracker.trackEndKVEvent(Application.getInstance(), event, buildEventProperties(context, properties, event));
        } catch (Exception e) {
            InitErrorReporter.reportError(e);
        }
    }

    /**
     * Uses the application instance, not the context passed in. GuidSdkException reaches the
     * caller unchanged.
     */
    private String fetchGuid(Context context) throws GuidSdkException {
        return GuidService.getGuid(Application.getInstance());
    }

    private void reportException(Context context, Throwable throwable) {
        // Has no try/catch, so an exception from the tracker reaches the caller.
        OdkTracker.reportThrowable(Application.getInstance(), throwable);
    }

    // 以下是静态方法和常用的辅助方法。

    public static void preload() {
        // Forces the lazy singleton, and so initTracking with its possible one-second wait in the
        // push process, to run now on the calling thread.
        getInstance();
    }

    private static BossReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取上报事件的页面名，如：
     * getPageName("com.tencent.reading.activity.CommentsReplyActivity@246744ff") 返回：CommentsReplyActivity
     */
    public static String getPageName(Context context) {
        if (context != null) {
            // Relies on the default Object.toString form: a class name followed by '@' and a hash.
            String className = context.toString();
            return className.substring(className.lastIndexOf(".") + 1, className.indexOf("@"));
        } else {
            return "Unknown";
        }
    }

    /**
     * Combines build mode and tag. A debug build whose tag contains "rdm" gives "debug_rdm". "rdm"
     * is checked first, so a tag containing both "rdm" and "oem" still gives the _rdm suffix, and
     * a tag with neither adds no suffix.
     */
    private String getBuildType() {
        String buildType;
        if (DisplayUtils.isDebug()) {
            buildType = "debug";
        } else {
            buildType = "release";
        }
        String standardTag = DeviceIdentity.getStandardTag();
        if (standardTag.contains("rdm")) {
            buildType += "_rdm";
        } else if (standardTag.contains("oem")) {
            buildType += "_oem";
        }
        return buildType;
    }

    private String getAppType() {
        // The focus check runs after the plus check, so a build that is both reports
        // "areadingfocus".
        String appExpression = DeviceIdentity.isPlus() ? "abreading" : "areading";
        // 焦点版本为areadingfocus
        if (DeviceIdentity.isFocus()) {
            appExpression = "areadingfocus";
        }
        return appExpression;
    }

    /**
     * 上报是用于区分用户的登陆方式。 1 = 手Q登陆 2 = 游客登陆 3=手机号登陆 5:邮箱登陆 6:免登登录 11 = 微信登陆
     */
    private String getLoginType() {
        // The checks run in this order and the first match wins; if none matches, the result is
        // "2".
        String loginType;
        if (LoginManager.getInstance().isWxLogin()) {
            loginType = "11";
        } else if (LoginManager.getInstance().isQqLogin()) {
            loginType = "1";
        } else if (LoginManager.getInstance().isMobileLogin()) {
            loginType = "3";
        } else if (LoginManager.getInstance().isEmailLogin()) {
            loginType = "5";
        } else if (LoginManager.getInstance().isGuestLogin()) {
            loginType = "6";
        } else {
            loginType = "2";
        }
        return loginType;
    }

    // 网络类型：1-WiFi，2-2G，3-3G，4-4G，5-其他
    private String getNetType() {
        // Checks no connectivity first. WiFi wins over the cellular checks, and anything unmatched
        // reports "5".
        String netType;
        if (NetworkState.isWifi()) {
            netType = "1";
        } else if (NetStatusReceiver.is2G()) {
            netType = "2";
        } else if (NetStatusReceiver.is3G()) {
            netType = "3";
        } else if (NetStatusReceiver.is4G()) {
            netType = "4";
        } else {
            netType = "5";
        }
        return netType;
    }

    /**
     * Returns the uin of account type 3 only when that account exists and is available. Any
     * exception is swallowed and gives an empty string.
     */
    public static String getWxOpenId() {
        String uin = "";
        try {
            UserInfo accountInfo = AccountManager.getInstance().getUserInfo(3);
            if (accountInfo != null && accountInfo.isAvailable()) {
                uin = accountInfo.getUin();
            }
        } catch (Exception e) {
        }

        return uin;
    }

    /**
     * Returns the uin of account type 2 only when it is not an open-id account. getQqOpenId takes
     * the opposite branch, so at most one of the two is non-empty.
     */
    public static String getQqUin() {
        String uin = "";
        try {
            UserInfo accountInfo = AccountManager.getInstance().getUserInfo(2);
            if (accountInfo != null && accountInfo.isAvailable()) {
                if (!LoginManager.getInstance().isOpenIdAccount(accountInfo)) {
                    uin = accountInfo.getUin();
                }
            }
        } catch (Exception e) {
        }
        return uin;
    }

    public static String getQqOpenId() {
        String uin = "";
        try {
            UserInfo accountInfo = AccountManager.getInstance().getUserInfo(2);
            if (accountInfo != null && accountInfo.isAvailable()) {
                if (LoginManager.getInstance().isOpenIdAccount(accountInfo)) {
                    uin = accountInfo.getUin();
                }
            }
        } catch (Exception e) {
        }
        return uin;
    }

    /**
     * Same pattern as getWxOpenId, reading account type 6; on failure it returns an empty string.
     */
    public static String getPhoneNum() {
        String phoneNum = "";
        try {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo(6);
            if (userInfo != null && userInfo.isAvailable()) {
                phoneNum = userInfo.getUin();
            }
        } catch (Exception e) {
        }
        return phoneNum;
    }

    /**
     * type=5 账户的uin
     */
    public static String getUinOfType5() {
        // Same pattern for account type 5; a missing or unavailable account gives an empty string.
        String uin = "";
        try {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo(5);
            if (userInfo != null && userInfo.isAvailable()) {
                uin = userInfo.getUin();
            }
        } catch (Exception e) {
        }
        return uin;
    }

    /**
     * 获取当前网络信息
     *
     * @return -1-无网络、0-其他、1-wifi、2-2G、3-3G、4-4G
     */
    public static String getNetworkType() {
        // A disconnected device gives "-1". Connected WiFi gives "1". Cellular codes 2, 3 and 4
        // pass through unchanged, and any other code, for example 5, gives "0".
        int netState;
        if (NetStatusReceiver.isConnected()) {
            if (NetworkState.isWifi()) {
                netState = 1;
            } else {
                switch (NetStatusReceiver.networkType) {
                    case 2:
                        netState = 2;
                        break;
                    case 3:
                        netState = 3;
                        break;
                    case 4:
                        netState = 4;
                        break;
                    default:
                        netState = 0;
                        break;
                }
            }
        } else {
            netState = -1;
        }
        return String.valueOf(netState);
    }

    /**
     * Queues the work and returns at once. The singleton, property building and sending all run
     * later inside the task.
     */
    public static void trackEvent(final Context context, final String boss) {
        TaskExecutor.execute(new NamedTask("Boss#trackCustomEvent") {
            @Override
            public void run() {
                getInstance().reportEventNow(context, boss, null);
            }
        }, 3);
    }

    /**
     * A null or empty from sends the event with no caller properties. Otherwise the event carries
     * the single "from" key.
     */
    public static void trackEventFrom(final Context context, String from, final String boss) {
        if (TextUtils.isEmpty(from)) {
            trackEvent(context, boss);
        } else {
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("from", from);
            trackEventWithProps(context, boss, prop);
        }
    }

    /**
     * The task uses the same Properties object when it runs, not a snapshot taken at this call.
     */
    public static void trackEventWithProps(final Context context, final String event, final Properties props) {
        TaskExecutor.execute(new NamedTask("Boss#trackCustomEvent") {
            @Override
            public void run() {
                getInstance().reportEventNow(context, event, props);
            }
        }, 3);
    }

    // The names below are the ones some callers use for the track methods above.
    public static void report(Context context, String event) {
        trackEvent(context, event);
    }

    public static void report(Context context, String event, Properties props) {
        trackEventWithProps(context, event, props);
    }

    public static void report(Context context, String from, String event) {
        trackEventFrom(context, from, event);
    }

    public static void reportEvent(Context context, String event) {
        trackEvent(context, event);
    }

    public static void reportEvent(Context context, String event, Properties props) {
        trackEventWithProps(context, event, props);
    }

    public static void trackEvent(Context context, String event, Properties props) {
        trackEventWithProps(context, event, props);
    }

    public static void reportEventWithProps(Context context, String event, Properties props) {
        trackEventWithProps(context, event, props);
    }

    /**
     * beginEvent, startTimedEvent and startTiming all queue a begin KV event. The end aliases
     * below, including reportTiming, queue the matching end KV event.
     */
    public static void beginEvent(Context context, String event, Properties props) {
        trackBeginKVEvent(context, event, props);
    }

    public static void startTimedEvent(Context context, String event, Properties props) {
        trackBeginKVEvent(context, event, props);
    }

    public static void startTiming(Context context, String event, Properties props) {
        trackBeginKVEvent(context, event, props);
    }

    public static void endEvent(Context context, String event, Properties props) {
        trackEndKVEvent(context, event, props);
    }

    public static void endTimedEvent(Context context, String event, Properties props) {
        trackEndKVEvent(context, event, props);
    }

    public static void endTiming(Context context, String event, Properties props) {
        trackEndKVEvent(context, event, props);
    }

    public static void reportTiming(Context context, String event, Properties props) {
        trackEndKVEvent(context, event, props);
    }

    /**
     * Unlike trackEventWithProps, this uses buildCommonProperties and takes no context, so no
     * page_id or article_type is derived.
     */
    public static void trackEventNew(final String event, final Properties props, final boolean needUploadBeacon) {
        TaskExecutor.execute(new NamedTask("Boss#trackCustomEventNew") {
            @Override
            public void run() {
                getInstance().reportCommonEvent(event, props, needUploadBeacon);
            }
        }, 3);
    }

    /**
     * The asynchronous entry to reportBeginKVEvent. Pair it with trackEndKVEvent for the same
     * event name.
     */
    public static void trackBeginKVEvent(final Context context, final String event, final Properties properties) {
        TaskExecutor.execute(new NamedTask("Boss#trackCustomBeginKVEvent") {
            @Override
            public void run() {
                getInstance().reportBeginKVEvent(context, event, properties);
            }
        }, 3);
    }

    public static void trackEndKVEvent(final Context context, final String event, final Properties properties) {
        TaskExecutor.execute(new NamedTask("Boss#trackCustomEndKVEvent") {
            @Override
            public void run() {
                getInstance().reportEndKVEvent(context, event, properties);
            }
        }, 3);
    }

    /**
     * Runs synchronously on the caller's thread, including first-time singleton setup.
     */
    public static String getGuid(Context context) throws GuidSdkException {
        return getInstance().fetchGuid(context);
    }

    /**
     * Runs synchronously. It creates the singleton first if needed.
     */
    public static void reportThrowable(Context context, Throwable throwable) {
        getInstance().reportException(context, throwable);
    }

    public static void warmUp(Context context, int i) {
        //do nothing
    }

    /**
     * Hands the listener to OdkTracker.commit. Failures go to InitErrorReporter.
     */
    private void commitEvent(OdkListener listener) {
        try {
            OdkTracker.commit(Application.getInstance(), listener);
        } catch (Exception e) {
            InitErrorReporter.reportError(e);
        }
    }

    private boolean isInstantReport() {
        // Any strategy other than BATCH counts as instant.
        return (OdkStatReportStrategy.BATCH != OdkStatConfig.getReportStrategy(Application.getInstance()));
    }

    public static void commitAllEvents(final OdkListener listener) {
        // In instant mode it returns without queuing a task, and the listener is never passed to
        // the tracker.
        if (getInstance().isInstantReport()) {
            return;
        }
        TaskExecutor.execute(new NamedTask("Boss#commitAllEventsInMem") {
            @Override
            public void run() {
                getInstance().commitEvent(listener);
            }
        }, 3);
    }

    /**
     * The JVM creates INSTANCE on first access to this holder class, once and thread-safely, which
     * makes BossReporter lazy.
     */
    private static class InstanceHolder {
        private static final BossReporter INSTANCE = new BossReporter();
    }
}
