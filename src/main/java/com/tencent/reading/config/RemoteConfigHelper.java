/*
 * Keeps one process-wide copy of the remote config, refetches it over HTTP and hands each setting
 * to the app module that uses it. loadConfig records the current or locally stored config as
 * previousConfig and then sends the config and channel-list requests; every response returns to
 * onHttpRecvOK and is routed by its request tag. A config response goes through
 * handleConfigUpdate, which creates the module singletons and then, under updateLock, runs
 * applyConfig. applyConfig updates each module, compares the new config with previousConfig to
 * decide on saving, cache cleanup and channel refetches, and publishes the config last.
 * enterSafeMode falls back to the stored config and blocks remote updates for up to twelve hours,
 * until one applies without error.
 */
package com.tencent.reading.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.beacon.BeaconManager;
import com.tencent.reading.beacon.BeaconReportUtil;
import com.tencent.reading.cleanup.CleanUtil;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.command.HttpTagDispatch.HttpTag;
import com.tencent.reading.common.pm.strategy.PmStrategyManager;
import com.tencent.reading.common.pm.vpn.VpnManager;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.config2.source.ConfigPersistent;
import com.tencent.reading.config2.source.ConfigItem;
import com.tencent.reading.life.channel.LifeChannelManager;
import com.tencent.reading.life.entity.ChannelUpdateEvent;
import com.tencent.reading.life.entity.LifeChannelItem;
import com.tencent.reading.life.model.LifeChannelResponse;
import com.tencent.reading.life.prefs.LifeChannelPrefs;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.log.event.UploadKeyChangeEvent;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.manager.LoginPopManager;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.minetab.presenter.MineTabPresenter;
import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.NewUserRedEnvelopeHelper;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.rad.AdReportManager;
import com.tencent.reading.module.rad.radtask.RadTaskManager;
import com.tencent.reading.module.route.SchemeJumper;
import com.tencent.reading.operational.ActionTabConfigMgr;
import com.tencent.reading.persistent.MmkvManager;
import com.tencent.reading.preload.PullRefreshManager;
import com.tencent.reading.push.util.PushLogHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.ChannelList;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.channel.LoginPinkHelper;
import com.tencent.reading.rss.channels.channel.SubCities;
import com.tencent.reading.rss.channels.support.ChannelDataStore;
import com.tencent.reading.rss.event.ChannelSwitchEvent;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.startup.boot.BootPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.taid.TaidManager;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.ConfigStateUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.reading.videotab.VideoChannelItem;
import com.tencent.reading.videotab.VideoChannelManager;
import com.tencent.reading.videotab.VideoChannelPrefs;
import com.tencent.reading.videotab.VideoChannelResponse;
import com.tencent.reading.webview.utils.UrlFilter;
import com.tencent.reading.webview.utils.WebViewCacheManager;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.HotPatchManager;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.account.login.AccountLoginManager;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

public class RemoteConfigHelper implements HttpCallback {
    /**
     * Created lazily by the static synchronized getInstance, which locks on the class, not on the
     * instance.
     */
    private static RemoteConfigHelper instance;
    /**
     * Set when the config request is sent; success, failure and error reports all measure their
     * duration from this time.
     */
    private long lastRequestTime;
    /**
     * Current config, guarded by the instance monitor; getRemoteConfig fills it from configSource
     * on first use, and applyRemoteConfig and enterSafeMode replace it.
     */
    private RemoteConfigV2 remoteConfig;
    /**
     * Baseline that applyConfig compares a new config against; loadConfig sets it, and the
     * no-version-change branch of applyConfig advances it to the new config.
     */
    private RemoteConfigV2 previousConfig;
    public boolean ignoreRemoteUpdate = false;
    /**
     * Held for the whole of applyConfig so two config responses cannot apply at the same time;
     * because it is separate from the instance monitor, getRemoteConfig and the other synchronized
     * methods are not held up during the long apply.
     */
    private Object updateLock = new Object();
    private final ConfigItem configSource = new ConfigPersistent();

    private RemoteConfigHelper() {}

    /**
     * Loads from configSource only while the field is null, so a null result from the store is
     * retried on the next call.
     */
    public synchronized RemoteConfigV2 getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = configSource.getConfig();
        }
        return remoteConfig;
    }

    public RemoteConfigV2 getConfig() {
        return getRemoteConfig();
    }

    public static RemoteConfigHelper instance() {
        return getInstance();
    }

    /**
     * A null config is ignored and the current one stays. The swap, the ConfigChangeEvent and
     * checkUploadKey run under the instance monitor, so checkUploadKey reads the config that was
     * just stored.
     */
    private void applyRemoteConfig(RemoteConfigV2 remoteConfig) {
        if (remoteConfig == null) {
            return;
        }
        synchronized (this) {
            this.remoteConfig = remoteConfig;
            EventBus.getInstance().post(new ConfigChangeEvent());
            checkUploadKey();
        }
    }

    public synchronized static RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    /**
     * With no config in memory, previousConfig comes from local storage; on a first run that can
     * be null, which sends applyConfig down its no-previous-config branch.
     */
    public void loadConfig() {
        synchronized (this) {
            if (remoteConfig != null) {
                previousConfig = remoteConfig;
            } else {
                previousConfig = configSource.loadLocalConfig();
            }

            NewsVersion newsVersion = ConfigStorage.loadNewsVersion();
            // Seeds the saved news version from the previous config only when nothing is saved
            // yet, so an existing saved version is never overwritten here; applyConfig later saves
            // the version from the server.
            if (newsVersion == null && previousConfig != null && previousConfig.getNewsVersion() != null) {
                ConfigStorage.saveNewsVersion(previousConfig.getNewsVersion());
            }
        }
        // The request is sent after this lock is released: sending it starts report classes whose
        // start-up reads the config (a fetch while the app starts would wait on itself). Its
        // response arrives later through onHttpRecvOK.
        requestRemoteConfig();
    }

    public void onLoginSuccess() {
        // The reload runs on a TaskExecutor task, not on the caller's thread.
        TaskExecutor.runTask(new NamedTask("NewsRemoteConfigHelper_onLoginSucess") {
            @Override
            public void run() {
                RemoteConfigHelper.this.reloadConfig();
            }
        }, 3);
    }

    public void reloadConfig() {
        loadConfig();
    }

    /**
     * The response is processed off the UI thread. The timing event starts together with
     * lastRequestTime, and every config request also refreshes the channel list.
     */
    private void requestRemoteConfig() {
        HttpRequest req = NewsApiRequests.getInstance().createRemoteConfigRequest();
        req.setIsDataProcessOnUIThread(false);
        TaskExecutor.sendRequest(req, this);
        BossReporter.beginEvent(Application.getInstance(), "itil_load_remote_config_time", null);
        lastRequestTime = System.currentTimeMillis();
        requestChannelList();
    }

    public void requestChannelList() {
        HttpRequest request1 = NewsApiRequests.getInstance().createSubChannelsRequest();
        request1.setIsDataProcessOnUIThread(false);
        // The adcode is read from the request's own parameters before sending, so the stored value
        // matches what the server was asked for.
        saveAdcode(request1);
        TaskExecutor.sendRequest(request1, this);
    }

    /**
     * Copies the request's adcode parameter into the channel-list preferences; with no parameter
     * map or an empty adcode the stored value is left as it was.
     */
    private void saveAdcode(HttpRequest request) {
        Map<String, String> m = request.getUrlAndBodyParams();
        if (m != null) {
            String adcode = m.get("adcode");
            if (!TextUtils.isEmpty(adcode)) {
                SharedPreferences.Editor editor = SharedPrefsHelper.getChannelListPrefs().edit();
                editor.putString("GET_CHANNEL_LIST_ADCODE", adcode);
                editor.apply();
            }
        }
    }

    /**
     * onHttpRecvOK stores the new video channels and then records the current config's video menu
     * version.
     */
    public void requestVideoChannels() {
        HttpRequest request1 = NewsApiRequests.getInstance().createVideoChannelsRequest();
        request1.setIsDataProcessOnUIThread(false);
        TaskExecutor.sendRequest(request1, this);
    }

    /**
     * onHttpRecvOK stores the new life channels, records the life menu version and posts
     * ChannelUpdateEvent.
     */
    public void requestLifeChannels() {
        HttpRequest request1 = NewsApiRequests.getInstance().createLifeChannelsRequest();
        request1.setIsDataProcessOnUIThread(false);
        TaskExecutor.sendRequest(request1, this);
    }

    /**
     * The response is stored through ChannelSettings.setSubCities in onHttpRecvOK.
     */
    public void requestCitySubChannels() {
        HttpRequest request1 = NewsApiRequests.getInstance().getSubChannelCitys();
        request1.setIsDataProcessOnUIThread(false);
        TaskExecutor.sendRequest(request1, this);
    }

    /**
     * Sent only when no previous config exists; unlike the other requests it leaves the request's
     * own setting for where data is processed.
     */
    private void requestMenuList() {
        TaskExecutor.sendRequest(NewsApiRequests.getInstance().createSubSubChannelsRequest(), this);
    }

    /**
     * Compares the new config's menu versions with those stored locally, not with previousConfig,
     * and requests each list whose version differs. The video and life checks use
     * TextUtils.equals, so two null versions count as equal.
     */
    private void checkSubVersions(RemoteConfigV2 remoteConfigV2, HttpRequest request) {
        LogUploader.info("NewsRemoteConfigHelper",
                "checkRemoteSubVersion: " + ChannelsDatasManager.getInstance().getSubChannels(true) + " " + remoteConfigV2.getSubMenuVersion());

        // 刷新城市频道
        if (!remoteConfigV2.getSubChlCitysVersion().equals(ChannelSettings.getInstance().getSubCitiesVersion())) {
            requestCitySubChannels();
        }
        String videoChannelsVersion = VideoChannelPrefs.getMenuVersion();
        if (!TextUtils.equals(videoChannelsVersion, remoteConfigV2.getVideoMenuVersion())) {
            requestVideoChannels();
        }
        String lifeChannelsVersion = remoteConfigV2.getLifeMenuVersion();
        String lifeChannelsVersionPref = LifeChannelPrefs.getMenuVersion();
        if (!TextUtils.equals(lifeChannelsVersionPref, lifeChannelsVersion)) {
            requestLifeChannels();
        }
    }

    /**
     * 更新配置
     */
    protected void handleConfigUpdate(RemoteConfigV2 remoteConfig, boolean isInstalledChange, HttpRequest request) {
        // The module singletons are created before updateLock is taken, so each one exists before
        // applyConfig calls into it.
        initModules();
        synchronized (updateLock) {
            applyConfig(remoteConfig, isInstalledChange, request);
        }
    }

    /**
     * Each getInstance call is made only to create the singleton; the results are discarded.
     */
    protected void initModules() {
        PullRefreshManager.getInstance();
        FullScreenSurpriseManager.getInstance();
        AppSkinManager.getInstance();
        LoginPopManager.getInstance(Application.getInstance().getApplicationContext());
        NavigateManager.getInstance();
        SkinConfigManager.getInstance();
        BeaconManager.getInstance();
        AdReportManager.getInstance();
        PmStrategyManager.getInstance();
        VpnManager.getInstance();
        RadTaskManager.getInstance();
        UrlFilter.getInstance();
    }

    /**
     * Pushes the settings to their modules in a fixed order and then picks one of three branches
     * by comparing with previousConfig. A Throwable from any step propagates to onHttpRecvOK, and
     * because applyRemoteConfig is the last call, a failed apply never publishes the new config.
     */
    public void applyConfig(RemoteConfigV2 remoteConfig, boolean isInstalledChange, HttpRequest request) {
        // Posted to the UI thread, so the login-invalid setting may be applied after the rest of
        // this method has run.
        notifyLoginInvalid(remoteConfig);
        // Clears the stale flag now that the server has answered with a config.
        ConfigStateUtils.setStale(false);
        MmkvManager.getInstance().switchMode(remoteConfig.getTrLightWeightMode());
        ConfigStorage.saveNewsVersion(remoteConfig.getNewsVersion());
        PullRefreshManager.getInstance().updateVersion(remoteConfig);
        SharedPrefsHelper.save("video_ab_test", remoteConfig.getVideoABTest());
        SharedPrefsHelper.save("advert_show_times", remoteConfig.getPicShowNum());
        BootPrefs.setOpenQuality(remoteConfig.getOpenQuality());
        BootPrefs.setReportRate(remoteConfig.getReportRate());
        BootPrefs.setEnableDNS(remoteConfig.getEnableDNS());
        ActivityStackUtils.setHierarchySize(remoteConfig.getHierarchySize());
        //读取配置参数
        int upLogsFlag = remoteConfig.getAutoUpLogs();
        String upLogsUrl = remoteConfig.getUpLogsUrl();
        //通知各个模块更新
        FullScreenSurpriseManager.getInstance().updateConfig(remoteConfig);
        AppSkinManager.getInstance().checkVersion(remoteConfig);
        WebViewCacheManager.getInstance().checkVersion(remoteConfig);
        // Multiplied as a long, so a large value cannot overflow int; for example 30 becomes
        // 30000.
        BootPrefs.setAdShowInterval(remoteConfig.getAdShowIntervalTime() * 1000L);
        BootPrefs.setAdColdShowInterval(remoteConfig.getAdColdShowIntervalTime() * 1000L);
        BootPrefs.setOpenXlog(remoteConfig.openXlog());
        BootPrefs.setOpenNormalLog(remoteConfig.openNormallog());
        // Compares the server patch version with the installed one and may start a patch check.
        checkHotPatch(remoteConfig);
        SchemeJumper.jump(remoteConfig.getStartJumpConfig());
        AccountLoginManager.setOpenPhoneLogin(remoteConfig.getOpenPhoneLogin());
        LoginPopManager.getInstance(Application.getInstance().getApplicationContext()).setPopFreqList(remoteConfig.getmPopFreqList());
        AccountLoginManager.setLoginCellRest(remoteConfig.getLoginCellRest());
        LoginPinkHelper.setLoginPinkFreq(remoteConfig.getLoginPinkFreq());
        AccountLoginManager.setLoginPinkRest(remoteConfig.getLoginPinkRest());
        NavigateManager.getInstance().updateRemoteConfig(remoteConfig);
        LuaController.getInstance().checkVersion(remoteConfig);
        ActionTabConfigMgr.getInstance().onRemoteConfig(remoteConfig);
        SkinConfigManager.getInstance().setRemoteConfig(remoteConfig);
        MineTabPresenter.updateConfig(remoteConfig);
        //更新信封的设置开关
        EnvelopeManager.getInstance().updateEnvelope(remoteConfig.getEnvelope());
        // Both the version and the URL must be non-empty. The last uploaded version is stored
        // under a key that includes the device id, so logs upload once for each higher version.
        // For example, stored 2 and server "3" uploads and stores 3; a later "3" does nothing. A
        // stored default of 0 means version 0 never uploads.
        if (!StringUtils.isEmpty((CharSequence) remoteConfig.getLogAutoUploadVersion())
                && !StringUtils.isEmpty((CharSequence) remoteConfig.getLogAutoUploadUrl())) {
            int logAutoUploadVersion = StringUtils.parseInt(remoteConfig.getLogAutoUploadVersion());
            SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences("sp_rose_live_comment", 0);
            if (sharedPreferences.getInt("logAutoUploadVersion" + DeviceIdentity.getDeviceId2(), 0) < logAutoUploadVersion) {
                // Logs are flushed before the upload so that pending entries are included.
                LogUploader.flushLogs(false);
                LogUploader.uploadLogs(true);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("logAutoUploadVersion" + DeviceIdentity.getDeviceId2(), logAutoUploadVersion);
                SharedPrefsHelper.apply(editor);
            }
        }
        BeaconManager.getInstance().setEventCodes(remoteConfig.getBeaconEventList());
        AdReportManager.getInstance().setReportConfig(remoteConfig.getAdReportConfig());
        PmStrategyManager.getInstance().updateStrategy(remoteConfig.getPmStrategyConfig());
        VpnManager.getInstance().updateStrategy(remoteConfig.getPmStrategyConfig());
        RadTaskManager.getInstance().saveConfig(remoteConfig.getRadTaskConfig());
        TaidManager.setTaidDisabled(remoteConfig.getDisableTaid());
        AppPrefs.save(AppGlobals.getApplication(), "rsn_key", remoteConfig.getRsn());
        // 影子开关日志开关
        AppPrefs.save(AppGlobals.getApplication(), "remote_cgi_dis_shadow_key", remoteConfig.getDisableShadow());
        AppPrefs.save(AppGlobals.getApplication(), "remote_dis_shadow_log_key", remoteConfig.getDisEcLog());
        NewUserRedEnvelopeHelper.update(remoteConfig);

        // previousConfig is copied under the monitor and the lock is released, so the long
        // comparison below does not block the synchronized getters.
        RemoteConfigV2 oldConfig;
        synchronized (this) {
            oldConfig = previousConfig;
        }
        if (oldConfig != null) {
            // Versions compare as floats, e.g. previous "3.1" and new "3.2" gives versionUp; a
            // missing version counts as 0.
            boolean versionUp = StringUtils.parseFloat(oldConfig.getVersion()) < StringUtils.parseFloat(remoteConfig.getVersion());
            // Upload only when the flag changed and the new value is positive: old 0 and new 2
            // gives 1; old 2 and new 2 gives 0; old 2 and new 0 gives 0.
            upLogsFlag = (oldConfig.getAutoUpLogs() != upLogsFlag) && (upLogsFlag > 0) ? 1 : 0;
            //新版本或者手动刷新，则全量更新版本信息
            if (versionUp || isInstalledChange) {
                // In this branch previousConfig is not moved forward, so every later comparison
                // compares against the old config; the next loadConfig takes the published config
                // as its baseline.
                configSource.save(remoteConfig);
                // Cache cleanup is skipped when AppBackUtils.startFrom is 1.
                if (AppBackUtils.startFrom != 1) {
                    if (!remoteConfig.getCleanId().equals(oldConfig.getCleanId())) {// 根据id去判断是否执行该指令
                        CleanUtil.cleanCache();
                    }
                }
                String newVideoMenuVersion = remoteConfig.getVideoMenuVersion();
                String oldVideoMenuVersion = oldConfig.getVideoMenuVersion();
                // The video, life and city checks here compare with the old config, whereas
                // checkSubVersions compares with the versions stored locally.
                if (!newVideoMenuVersion.equals(oldVideoMenuVersion)) {
                    LogUploader.info("NewsRemoteConfigHelper", "video channel change");
                    // 视频频道版本变化，请求视频频道列表
                    requestVideoChannels();
                }
                String newLifeMenuVersion = remoteConfig.getLifeMenuVersion();
                String oldLifeMenuVersion = oldConfig.getLifeMenuVersion();
                if (!newLifeMenuVersion.equals(oldLifeMenuVersion)) {
                    // 生活频道版本变化，请求生活频道列表
                    requestLifeChannels();
                }
                // The ad blacklist filter is checked only when its version string changed.
                if (!remoteConfig.getAdBlacklistVer().equals(oldConfig.getAdBlacklistVer())) {
                    UrlFilter.getInstance().checkVersion(remoteConfig);
                }
                String subChlCitysVersion = remoteConfig.getSubChlCitysVersion();
                String previousSubCityVersion = oldConfig.getSubChlCitysVersion();
                if (!subChlCitysVersion.equals(previousSubCityVersion)) {
                    // 城市版本变化，请求城市频道
                    requestCitySubChannels();
                }
            } else {
                synchronized (this) {
                    // Advancing the baseline first means a later response in the same session is
                    // compared with this config.
                    previousConfig = remoteConfig;
                }
                configSource.save(remoteConfig);
                // Menu versions are checked against the versions stored locally, so a list whose
                // earlier fetch failed is requested again.
                checkSubVersions(remoteConfig, request);
                if (!remoteConfig.getAdBlacklistVer().equals(oldConfig.getAdBlacklistVer())) {
                    UrlFilter.getInstance().checkVersion(remoteConfig);
                }
            }
        } else {
            // With no earlier config, any positive flag asks for an upload, the cache is cleaned
            // unless startFrom is 1, and the whole menu list is requested.
            upLogsFlag = (remoteConfig.getAutoUpLogs() > 0) ? 1 : 0;
            if (AppBackUtils.startFrom != 1) {
                CleanUtil.cleanCache();
            }
            LogUploader.info("NewsRemoteConfigHelper", "频道变动:老版本数据不可用");
            requestMenuList();
            configSource.save(remoteConfig);
        }
        // 有日志需要上传
        if (upLogsFlag == 1 && upLogsUrl != null && upLogsUrl.length() > 0) {
            LogUploader.flushLogs(false);
            LogUploader.uploadLogs(false);
        }
        // Published last, so getRemoteConfig returns the new config only after every module above
        // has been updated.
        applyRemoteConfig(remoteConfig);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, final Object data) {
        // Responses with no request, no data or no tag are dropped; all others are routed by tag.
        if (null == request || null == data) {
            return;
        }
        if (request.getTag() == null) {
            return;
        }
        HttpTag tag = (HttpTag) request.getTag();
        if (HttpTag.NEWS_REMOTE_CONFIG.equals(tag)) {
            try {
                StartupGuard.getInstance().isRestarted();
                BossReporter.endEvent(Application.getInstance(), "itil_load_remote_config_time", null);
                // Duration is measured from the most recent config request, since lastRequestTime
                // is overwritten on each send.
                BeaconReportUtil.reportDuration("itil_load_remote_config_time", null, System.currentTimeMillis() - lastRequestTime);

                Properties prop = new PropertiesSafeWrapper();
                prop.put("result", "0");
                prop.put("newfrom", AppBackUtils.getNewFrom());
                BossReporter.report(Application.getInstance(), "itil_load_remote_config_time_result", prop);

                RemoteConfigV2 remoteConfig = (RemoteConfigV2) data;
                // Within the safe-mode window the response is dropped after the success report has
                // been sent, and the keep-config record is left in place until it expires or a
                // later update clears it.
                if (isKeepConfigValid()) {
                    PushLogHelper.log("ignore remoteconfig update");
                    LogUploader.debug("Remote", "ignore remoteconfig upt");
                    return;
                }

                handleConfigUpdate(remoteConfig, false, request);
                // Runs only after the apply returns without throwing, so the safe-mode block is
                // lifted only by a config that actually applied.
                clearKeepConfig();
            } catch (Throwable e) {
                String errorMsg = e.getMessage();
                Properties properties = new PropertiesSafeWrapper();
                properties.put("key_remoteconfig_msg", errorMsg);
                BossReporter.endEvent(Application.getInstance(), "boss_remoteconfig_update_error", properties);
                BeaconReportUtil.reportDuration("boss_remoteconfig_update_error", properties, System.currentTimeMillis() - lastRequestTime);

                LogUploader.error("remote", "updateRemoteConfig error:" + errorMsg);
            }
        } else if (HttpTag.GET_SUB_CHANNELS.equals(tag)) {
            final ChannelList channelList = (ChannelList) data;
            // The channel list is processed on a background task instead of on the response
            // thread.
            TaskExecutor.runTask(new NamedTask("NewsRemoteConfigHelper_onHttpRecvOK2") {
                @Override
                public void run() {
                    // 需要更新或尚未保存地址时，写入返回的地址
                    if (SharedPrefsHelper.needUpdateLocation() || SharedPrefsHelper.getLocation().length() <= 0) {
                        if (channelList.getLocation().length() > 0) {
                            SharedPrefsHelper.setNeedUpdateLocation(false);
                            SharedPrefsHelper.setLocation(channelList.getLocation());
                        }
                    }
                    // When the channels changed, the sticky event reaches subscribers that
                    // register after this post.
                    if (ChannelsDatasManager.getInstance().updateChannels(channelList)) {
                        ChannelDataStore.setChannelsChanged(true);
                        ChannelDataStore.setChannelsReordered(true);
                        EventBus.getInstance().postSticky(new ChannelSwitchEvent(RemoteConfigHelper.class, 1));
                    }
                }
            }, 2);
        } else if (HttpTag.GET_SUB_CHL_CITYS.equals(tag)) {
            SubCities items = (SubCities) data;
            // The city list is stored directly on the thread that delivered the response.
            ChannelSettings.getInstance().setSubCities(items);
        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.GET_VIDEO_SUB_CHANNELS)) {
            VideoChannelResponse videoChannelResponse = (VideoChannelResponse) data;
            ArrayList<VideoChannelItem> channellist = videoChannelResponse.getChannellist();
            VideoChannelManager.getInstance().setChannels(channellist);
            // 更新频道列表的md5
            RemoteConfigV2 remoteConfig = getRemoteConfig();
            if (remoteConfig != null) {
                String videoMenuVersion = remoteConfig.getVideoMenuVersion();
                VideoChannelPrefs.setMenuVersion(videoMenuVersion);
            }

        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.GET_LIFE_SUB_CHANNELS)) {
            LifeChannelResponse lifeChannelResponse = (LifeChannelResponse) data;
            ArrayList<LifeChannelItem> channellist = lifeChannelResponse.channellist;
            LifeChannelManager.getInstance().setChannels(channellist);

            // 更新频道列表的md5
            RemoteConfigV2 remoteConfig = getRemoteConfig();
            // ChannelUpdateEvent is posted only when a config exists, after the version has been
            // saved.
            if (remoteConfig != null) {
                String lifeMenuVersion = remoteConfig.getLifeMenuVersion();
                LifeChannelPrefs.setMenuVersion(lifeMenuVersion);
                EventBus.getInstance().post(new ChannelUpdateEvent());
            }
        }
    }

    /**
     * The server value is parsed as an integer; if it does not parse, the catch ends the check
     * without action. For example, server "5" with installed 3 starts a patch check, and "0" never
     * does.
     */
    private void checkHotPatch(RemoteConfigV2 remoteConfigV2) {
        if (remoteConfigV2 == null) {
            return;
        }
        try {
            int currPatchVersion = Application.getInstance().getHotPatchVer();
            int serverVer = Integer.valueOf(remoteConfigV2.getPatchVersion());
            if (serverVer > 0 && serverVer > currPatchVersion) {
                HotPatchManager.checkPatch(AppGlobals.getApplication(), "from_main");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String msg) {
        Properties prop = new PropertiesSafeWrapper();
        prop.put("result", "1");
        prop.put("errcode", errCode != null ? Integer.valueOf(errCode.getNativeInt()) : "-1");
        if (request.getTag().equals(HttpTag.NEWS_REMOTE_CONFIG)) {
            BossReporter.endEvent(Application.getInstance(), "itil_load_remote_config_time", null);
            BeaconReportUtil.reportDuration("itil_load_remote_config_time", null, System.currentTimeMillis() - lastRequestTime);
            BossReporter.report(Application.getInstance(), "itil_load_remote_config_time_result", prop);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    /**
     * 进入安全模式
     */
    public synchronized void enterSafeMode() {
        long now = System.currentTimeMillis();
        String v = getRemoteConfig().getVersion();
        remoteConfig = configSource.reloadConfig();
        LogUploader.warn("Remote", "remoteconfig进入安全模式");
        saveForbidVersion(v);
    }

    /**
     * 保存禁止使用的配置版本
     *
     * @param version
     */
    private synchronized void saveForbidVersion(String version) {
        // The multi-process mode lets other processes read the record, and commit writes it
        // synchronously before the method returns.
        SharedPreferences keepConfigSP = Application.getInstance().
                getSharedPreferences("sp_keep_config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = keepConfigSP.edit();
        // Twelve hours in milliseconds, 43,200,000; saved at time T, the block lasts until T +
        // 43,200,000.
        long twelve = 1000L * 60 * 60 * 12;
        ed.putLong("key_available_time", System.currentTimeMillis() + twelve);
        ed.putString("key_forbid_version", version);
        ed.commit();
    }

    /**
     * Clears every key in the keep-config file, both the expiry time and the forbidden version.
     */
    private synchronized void clearKeepConfig() {
        SharedPreferences keepConfigSP = Application.getInstance().
                getSharedPreferences("sp_keep_config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor ed = keepConfigSP.edit();
        ed.clear();
        ed.commit();
    }

    /**
     * 判断当前是否处于屏蔽远端配置更新的时间范围内（12小时）
     */
    private synchronized boolean isKeepConfigValid() {
        // True only when the expiry is in the future and at most twelve hours away. For example,
        // saved at T and checked at T+1h leaves 11h, so true; at T+13h the expiry has passed, so
        // false; with no record the default 0 gives false. An expiry more than twelve hours ahead
        // also gives false.
        SharedPreferences keepConfigSP = Application.getInstance().
                getSharedPreferences("sp_keep_config", Context.MODE_MULTI_PROCESS);
        long available = keepConfigSP.getLong("key_available_time", 0);
        long now = System.currentTimeMillis();
        boolean afterNow = available > now;
        long interval = Math.abs(available - now);
        long twelve = 1000L * 60 * 60 * 12;
        //屏蔽12个小时内的远端配置更新
        return afterNow && interval <= twelve;
    }

    /**
     * Called from applyRemoteConfig under the monitor. The event is posted only when the config's
     * upload key is non-empty and differs from the key stored in SharedPrefsHelper.
     */
    public void checkUploadKey() {
        RemoteConfigV2 v = remoteConfig;
        if (v != null && !TextUtils.isEmpty(v.getUploadKey())
                && !TextUtils.isEmpty(remoteConfig.getUploadKey())
                && !TextUtils.equals(remoteConfig.getUploadKey(), SharedPrefsHelper.getUploadKey())) {
            EventBus.getInstance().post(new UploadKeyChangeEvent());
        }
    }

    /**
     * The legacy (pre-slice) config as last stored, for comparing old and new parsing; an empty
     * legacy config when none is stored.
     */
    public com.tencent.reading.model.pojo.RemoteConfig getLegacyRemoteConfig() {
        com.tencent.reading.model.pojo.RemoteConfig legacy = ConfigStorage.loadRemoteConfig();
        return legacy != null ? legacy : new com.tencent.reading.model.pojo.RemoteConfig();
    }

    /**
     * Whether the "sofa" (first comment) guide can be shown: the config has sofa tips for the
     * page kind; same as hasSofaMediaTips.
     */
    public boolean canShowSofaGuide(boolean hasMedia) {
        return hasSofaMediaTips(hasMedia);
    }

    /**
     * 是否有sofa tips，flag为是否有图的标志
     *
     * @param flag true：有图，false：无图
     */
    public boolean hasSofaMediaTips(boolean flag) {
        // The flag chooses between the media and no-media tip arrays; the result is true when the
        // chosen array has at least one element.
        String[] tips = getRemoteConfig().getSofaMediaTips();
        if (flag) {
            if (tips.length > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            tips = getRemoteConfig().getSofaNoneMediaTips();
            if (tips.length > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 根据后台配置，设置login的失效提示
     *
     * @param remoteConfig 远程请求结果
     */
    private void notifyLoginInvalid(final RemoteConfigV2 remoteConfig) {
        // Posted to the UI thread, so the null check and the update run later on that thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (remoteConfig != null) {
                    LoginManager.getInstance().setLoginInvalid(remoteConfig.getLoginInvalid());
                }
            }
        });
    }
}
