/*
 * Acts as the app's implementation of the network library's NetworkComponent callbacks. It
 * supplies request parameters, cookies, logging, debug hooks, DNS, HTTPS and speed-report
 * settings, most of them read on each call from remote config, preferences, device identity or the
 * debug helper service. The static buildRequest chooses from remote config whether common
 * parameters travel in the body or are appended to the URL. getGlobalParams returns device and app
 * fields, and getCommonParams returns per-request network, session, location and ad fields.
 * onResponse saves an ad cookie from response headers, which getCommonParams later attaches to
 * matching URLs.
 */
package com.tencent.reading.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mid.api.MidService;
import com.tencent.reading.beacon.BeaconManager;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config.RemoteConfigLocator;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.house.model.City;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.request.AdQaidHelper;
import com.tencent.reading.privacy.PersonalPrivacyController;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.request.AdCookieManager;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.rss.util.BucketConfigs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.startup.boot.BootPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.system.KingCardState;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.system.event.NetInitEvent;
import com.tencent.reading.taid.TaidManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.renews.network.NetworkComponent;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.utils.UrlEncoder;
import com.tencent.renews.network.http.model.HttpResponse;
import com.tencent.renews.network.http.model.RequestParamBuilder;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.thinker.bizmodule.redirect.report.AppStartReporter;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.account.AccountConstants;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventDispatcher;
import com.tencent.thinker.framework.base.session.SessionManager;
import com.tencent.thinker.framework.core.video.codec.VideoCodecHelper;
import com.tencent.thinker.framework.core.video.report.VideoReporter;
import com.tencent.thinker.imagelib.glide.loader.GlideLoaderSwitch;

import java.net.Proxy;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestParamProvider implements NetworkComponent {

    /**
     * Guards checkPhonePermission so its report can fire at most once per provider instance; the
     * flag is flipped before the other conditions are checked, so a call that fails them still
     * uses up the single attempt.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Returns true only when remote config is present and its params-redirect flag equals exactly
     * 1; a missing config or any other value keeps the URL scheme.
     */
    public static boolean isParamsRedirectBody() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        return remoteConfig != null && remoteConfig.getIsParamsRedirectBody() == 1;
    }

    /**
     * @param url url+参数
     * @return 网络框架请求参数，可能在body里面，也可能在url后面
     */
    public static HttpRequest.Request buildRequest(String url, Map map) {
        // The choice is re-read on every call, so a remote config update changes how later
        // requests are built without rebuilding anything.
        if (isParamsRedirectBody()) {
            return new RequestParamBuilder().buildForBody(url, map);
        } else {
            return buildUrlWithCommonParams(url, map);
        }
    }

    /**
     * 构造传统的发包方案，公共参数拼在URL后面
     *
     * @param url 业务URL
     * @param map 业务参数
     */
    private static HttpRequest.Request buildUrlWithCommonParams(String url, Map map) {
        // Starts from the builder's URL form, keeps only its parameters named in commonParams, and
        // then lays the caller's map over them, so a business key with the same name as a common
        // key wins.
        String[] keys = commonParams;
        HttpRequest.Request built = new RequestParamBuilder().buildForUrl(url, map);
        HashMap hashMap = new HashMap();
        for (String key : keys) {
            // Example: built params {omgid=a, uid=b} with map {id=7} gives {omgid=a, id=7}; uid is
            // dropped because it is not in the whitelist.
            if (built.params.containsKey(key)) {
                hashMap.put(key, built.params.get(key));
            }
        }
        hashMap.putAll(map);
        // Entries come out in HashMap iteration order, so parameter order in the URL is not fixed.
        StringBuilder sb = new StringBuilder(built.url + "?");
        Iterator it = hashMap.keySet().iterator();
        int size = hashMap.keySet().size();
        int i = 0;
        while (it.hasNext()) {
            String separator;
            int index = i + 1;
            Object name = it.next();
            // Values are cast to String, so every value in both the builder's params and the
            // caller's map must be a String or null.
            String value = (String) hashMap.get(name);
            // Keys that are null or empty are skipped, but they still advance the position counter
            // used to decide the separator.
            if (name != null && !"".equals(name)) {
                sb.append(name + "=");
                // A null or empty value still writes "name=", so the key is sent with an empty
                // value rather than omitted; non-empty values are URL-encoded.
                if (!(value == null || "".equals(value))) {
                    sb.append(UrlEncoder.encode(value));
                }
                // The ampersand is left off only after the entry at the final position, which
                // keeps the query from ending in a separator.
                if (index != size) {
                    separator = "&";
                } else {
                    separator = "";
                }
                sb.append(separator);
            }
            i = index;
        }
        HttpRequest.Request result = new HttpRequest.Request();
        result.url = sb.toString();
        // The post data from the builder is carried over unchanged; only the URL is rebuilt.
        result.postData = built.postData;
        return result;
    }

    /** 公共参数字段 */
    private static String[] commonParams = new String[]{"omgid", "devid", "appver", "qqnetwork", "unixtimesign",
            "qn-rid", "qn-sig", "svqn", "snqn", "efqn", "omgbizid", "idfa", "qimei", "is_wap",
            "mobile_state", "Cookie", "appversion", "apptype", "patchver", "commonGray",
            "commonsid", "origin_imei", "hw", "mac", "imsi", "android_id", "store", "sceneid",
            "mid", "activefrom", "screen_width", "screen_height", "currentTab"
    };

    @Override
    public Object dispatchByTag(String url, Object obj) throws Exception {
        // The tag object is cast to HttpTagDispatch.HttpTag, so passing any other type throws
        // ClassCastException.
        return HttpTagDispatch.dispatch((HttpTagDispatch.HttpTag) obj, url);
    }

    @Override
    public boolean isEnablePostTransArgs() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // Only the exact string "1" enables post argument transfer; any other value, including
        // null, disables it.
        return "1".equals(remoteConfig.getEnablePostTransArgs());
    }

    @Override
    public Map<String, String> getGlobalParams() {
        // Collects device and app identity fields; a new map is built on every call, so callers
        // may change it freely.
        Map<String, String> globalParamsMap = new HashMap<>();
        // Example: display version "5.0" and version name "500" give appver "5.0_abreading_500".
        globalParamsMap.put("appver", DisplayUtils.getAppVersionName()
                +"_abreading_"+ DeviceIdentity.getVersionName());
        globalParamsMap.put("uid", DeviceIdentity.getUniqueId());
        globalParamsMap.put("devid", DeviceIdentity.getImeiOrSimulated());
        globalParamsMap.put("origin_imei", DeviceIdentity.getDeviceId2());
        globalParamsMap.put("mac", DisplayUtils.getMacAddress());
        globalParamsMap.put("apptype", "android");
        globalParamsMap.put("store", DisplayUtils.getStore());
        globalParamsMap.put("hw", DisplayUtils.getDeviceBrand() + "_" + DisplayUtils.getDeviceModel());
        globalParamsMap.put("hw_fp", DisplayUtils.getHwFingerprint());
        //发包参数需要加入这个字段
        globalParamsMap.put("sceneid", RemoteConfigLocator.getInstance().getLegacyConfigPath());
        globalParamsMap.put("screen_width", "" + DisplayUtils.getScreenWidth());
        globalParamsMap.put("screen_height", "" + DisplayUtils.getScreenHeight());
        globalParamsMap.put("appversion", DeviceIdentity.getVersionName());
        // android_id and uid are both filled from DeviceIdentity.getUniqueId, so they always carry
        // the same value.
        globalParamsMap.put("android_id", DeviceIdentity.getUniqueId());
        globalParamsMap.put("mid", MidService.getMid(Application.getInstance()));
        int patchVer = Application.getInstance().getUsingPatchVer();
        // patchver is sent only for a positive patch version, so zero or negative values leave the
        // key out entirely.
        if (patchVer > 0) {
            globalParamsMap.put("patchver", String.valueOf(patchVer));
        }
        // When debug new-user simulation is on, the real device id goes out as realDevid next to
        // the debugFakedevid marker.
        if (DebugHelperService.getInstance().getIsSimulateNewUser()) {
            globalParamsMap.put("debugFakedevid", "1");
            globalParamsMap.put("realDevid", DeviceIdentity.getImei());
        }
        if (!TextUtils.isEmpty(DebugHelperService.getInstance().getIsSimulateAdvancedUser())) {
            globalParamsMap.put("userlevel", DebugHelperService.getInstance().getIsSimulateAdvancedUser());
        }
        // The simulated IDFA is added only when new-user simulation is on and the IDFA is
        // non-empty; otherwise idfa is left to whatever other code supplies it.
        if (DebugHelperService.getInstance().getIsSimulateNewUser()) {
            String simulateIdfa = DebugHelperService.getInstance().getSimulateIDFA();
            if (!TextUtils.isEmpty(simulateIdfa)) {
                globalParamsMap.put("idfa", simulateIdfa);
            }
        }
        if (!TextUtils.isEmpty(DisplayUtils.getFixChannel())) {
            globalParamsMap.put("fixChannel", DisplayUtils.getFixChannel());
        }
        if (DisplayUtils.isRoverMode()) {
            globalParamsMap.put("rover", "1");
        }
        globalParamsMap.put("gpu", DeviceIdentity.getGpuRenderer());
        globalParamsMap.put("codeclevel", String.valueOf(VideoCodecHelper.getCodecLevel()));
        return globalParamsMap;
    }

    @Override
    public Map<String, String> getCommonParams(String url) {
        // Builds per-request fields from the current network, session, location and ad state; the
        // URL only affects whether ad cookie fields are attached.
        Map<String, String> globalParamsMap = new HashMap<>();
        // Any non-Wi-Fi state is reported as "gsm", including when no network is connected.
        globalParamsMap.put("qqnetwork", NetworkState.isWifi() ? "wifi" : "gsm");
        // mobile_state is set only on a mobile network; checks run from 4G down to 2G, and a
        // network matching none of them is reported as "UNKNOWN".
        if (NetStatusReceiver.isMobileNetwork()) {
            String strMobileState = "UNKNOWN";
            if (NetStatusReceiver.is4G()) {
                strMobileState = "4G";
            } else if (NetStatusReceiver.is3G()) {
                strMobileState = "3G";
            } else if (NetStatusReceiver.is2G()) {
                strMobileState = "2G";
            }

            globalParamsMap.put("mobile_state", strMobileState);
        }

        // vcname is omitted when the name is empty or equals "auto".
        if (!TextUtils.equals(VideoReporter.getVcName(), "auto") && !TextUtils.isEmpty(VideoReporter.getVcName())) {
            globalParamsMap.put("vcname", VideoReporter.getVcName());
        }

        globalParamsMap.put("activefrom", AppBackUtils.getActiveFrom());

        globalParamsMap.put("imsi", DeviceIdentity.getFixedImsi());

        globalParamsMap.put("imsi_history", DeviceIdentity.getCachedPrefValue());
        globalParamsMap.put("omgid", OmgIdManager.getInstance().getOmgId());
        globalParamsMap.put("omgbizid", OmgIdManager.getInstance().getOmgBizId());
        globalParamsMap.put("qimei", BeaconManager.getInstance().getQimei());

        //统计头加taid和oaid
        String taid = TaidManager.getInstance().getTaid();
        if (!TextUtils.isEmpty(taid)) {
            globalParamsMap.put("taid", taid);
        }
        String oaid = TaidManager.getInstance().getTaidExtra();
        if (!TextUtils.isEmpty(oaid)) {
            globalParamsMap.put("oaid", oaid);
        }

        if (NetworkState.isWifi()) {
            String ssid = NetStatusReceiver.getWifiSsid();
            if (!StringUtils.isEmpty((CharSequence) ssid)) {
                // The regex removes every double-quote character, so an SSID reported as
                // "\"Home\"" is sent as Home.
                globalParamsMap.put("ssid", ssid.replaceAll("\\\"", ""));
            }

            String bssid = NetStatusReceiver.getWifiBssid();
            if (!StringUtils.isEmpty((CharSequence) bssid)) {
                globalParamsMap.put("bssid", bssid);
            }
        }

        // is_wap is always present, as "1" or "0", unlike most fields here, which are omitted when
        // unset.
        if (NetStatusReceiver.isWap()) {
            globalParamsMap.put("is_wap", "1");
        } else {
            globalParamsMap.put("is_wap", "0");
        }

        // add proxy address for wap network
        if (NetStatusReceiver.hasProxy()) {
            globalParamsMap.put("proxy_addr", NetStatusReceiver.getProxyAddress());
        }

        if (!TextUtils.isEmpty(AppBackUtils.getStartArticleId())) {
            globalParamsMap.put("startarticleid", AppBackUtils.getStartArticleId());
        }

        // no_model and omgInfoDebug can be added only when the debug switch is enabled, whatever
        // the stored preferences say.
        if (DebugSwitch.isDebugEnabled()) {
            if (DebugHelperService.getInstance().getNoModel()) {
                globalParamsMap.put("no_model", "1");
            }
            if (SharedPrefsHelper.isOmgInfoDebug()) {
                globalParamsMap.put("omgInfoDebug", "1");
            }
        }
        // picSizeMode is always sent, as "1" or "0", depending on the stored preference.
        if (SharedPrefsHelper.isPicSizeMode()) {
            globalParamsMap.put("picSizeMode", "1");
        } else {
            globalParamsMap.put("picSizeMode", "0");
        }
        if (!TextUtils.isEmpty(NavigateManager.getCurrentTabType())) {
            globalParamsMap.put("currentTab", NavigateManager.getCurrentTabType());
        }
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (null != remoteConfig && !TextUtils.isEmpty(remoteConfig.getCommonGray())) {
            globalParamsMap.put("commonGray", remoteConfig.getCommonGray());
        }

        globalParamsMap.put("kingCardType", KingCardState.isKingCard ? "1" : "0");
        globalParamsMap.put("lastCheckCardType", HomeScreenShortcut.isCardChecked() ? "1" : "0");
        // commonsid is added only in the main process; other processes send no session id.
        if (AppUtils.isMainProcess()) {
            globalParamsMap.put("commonsid", SessionManager.getInstance().getSession().sid);
        }
        globalParamsMap.put("commonIsFirstLaunch", VersionPrefs.isUpdateEnabled() ? "1" : "0");
        Map<String, String> schemeParams = AppBackUtils.getSchemeParams();
        // Scheme parameters are merged with putAll after the fields above, so a scheme key with
        // the same name overwrites them, while the city, ad and privacy fields written later
        // overwrite scheme keys.
        if (schemeParams != null && !schemeParams.isEmpty()) {
            globalParamsMap.putAll(schemeParams);
            int schemeType = AppBackUtils.getSchemeType();
            // schemeType is added only for a positive type and only when scheme params were
            // non-empty.
            if (schemeType > 0) {
                globalParamsMap.put("schemeType", String.valueOf(schemeType));
            }
        }

        // 上报城市
        City savedCity = ReadingLoactionManager.getInstance().getSavedCity();
        // With no saved city, adcode, lat and lon are all omitted; when present, coordinates are
        // sent as String.valueOf of the stored numbers.
        if (null != savedCity) {
            globalParamsMap.put("adcode", savedCity.getAdCode());
            globalParamsMap.put("lat", String.valueOf(savedCity.getLat()));
            globalParamsMap.put("lon", String.valueOf(savedCity.getLon()));
        }

        // The ad cookie saved by onResponse is attached only to URLs the cookie manager accepts,
        // together with the qaid value.
        if (AdCookieManager.getInstance().shouldAttachAdCookie(url)) {
            globalParamsMap.put("adCookie", AdCookieManager.getInstance().getAdCookie());
            globalParamsMap.put("qaid", AdQaidHelper.getAqid());
        }

        // p_rec_off is sent only when personal recommendation is disabled; nothing is sent when it
        // is enabled.
        if (!PersonalPrivacyController.Companion.getInstance().isPersonalRecommendEnabled()) {
            globalParamsMap.put("p_rec_off", "1");
        }

        return globalParamsMap;
    }

    @Override
    public Map<String, String> getDebugParams(String url) {
        // Returns null, not an empty map, outside debug builds or when the bucket config is empty;
        // the check reads the bucket config, but the value sent is the individual config.
        if (DebugSwitch.isDebugEnabled() && !StringUtils.isEmpty((CharSequence) BucketConfigs.getBucketConfig())) {
            Map<String, String> globalParamsMap = new HashMap<>();
            globalParamsMap.put("rdmAlgSelect", BucketConfigs.getBucketIndividualConfig());
            return globalParamsMap;
        } else {
            return null;
        }
    }

    @Override
    public void reportEvent(String eid, Properties props) {
        // Events are reported against the application instance, not the calling context.
        BossReporter.trackEventWithProps(Application.getInstance(), eid, props);
    }

    @Override
    public void logError(String tag, String msg, Throwable tr, boolean overrideNeedUpLoadLog) {
        LogUploader.error(tag, msg, tr, overrideNeedUpLoadLog);
    }

    @Override
    public void logDebug(String tag, String msg, Throwable tr) {
        // The stack trace text is appended directly to the message with no separator, whereas
        // logInfo inserts a space.
        LogUploader.debug(tag, msg + LogUploader.stackTraceToString(tr));
    }

    @Override
    public void logInfo(String tag, String msg, Throwable tr) {
        LogUploader.info(tag, msg + " " + LogUploader.stackTraceToString(tr));
    }

    @Override
    public boolean isGlideLoaderEnabled() {
        return GlideLoaderSwitch.isEnabled();
    }

    @Override
    public boolean isPlSubNewsContentUrl(String url) {
        return ApiUrlFilter.isPlSubNewsContentUrl(url);
    }

    @Override
    public boolean matchesNewsApi(String url) {
        return ApiUrlFilter.matchesNewsApi(url);
    }

    @Override
    public <T> T parseJson(String str, Class<T> cls) {
        // Parsing is delegated to fastjson's parseObject, so its rules for unknown fields and
        // malformed input apply.
        return JSON.parseObject(str, cls);
    }

    @Override
    public boolean isSimulate3G() {
        return DebugHelperService.getInstance().getSimulate3G();
    }

    @Override
    public boolean isChuckEnabled() {
        return DebugHelperService.getInstance().getChuckState();
    }

    @Override
    public boolean isEnableChangeIP() {
        return DebugHelperService.getInstance().isEnableChangeIP();
    }

    @Override
    public boolean isEnableDnsLocal() {
        // release版本强制返回true
        return !DisplayUtils.isDebug() || DebugHelperService.getInstance().getEnableDnsLocal();
    }

    @Override
    public boolean isEnableDnsRemote() {
        return BootPrefs.isEnableDnsRemote();
    }

    @Override
    public boolean isEnableHookCgi() {
        return DebugHelperService.getInstance().getEnableHookCgi();
    }

    @Override
    public String getHookCgi() {
        return DebugHelperService.getInstance().getHookCgi();
    }

    @Override
    public void setMockCgiList(ArrayList<String> names) {
        DebugHelperService.getInstance().setMockCgiList(names);
    }

    @Override
    public boolean isImagelibLogEnabled() {
        return DebugHelperService.getInstance().enableImagelibLog();
    }

    @Override
    public String getCookie() {
        // A fake cookie is built only when new-user simulation is on and a simulated IDFA exists;
        // otherwise the current account's cookie helper supplies the string.
        if (DebugHelperService.getInstance().getIsSimulateNewUser()
                && !TextUtils.isEmpty(DebugHelperService.getInstance().getSimulateIDFA())) {
            String uin = DebugHelperService.getInstance().getSimulateUIN();
            if (null == uin) {
                uin = "";
            }
            // Example: uin "123" gives "lskey=; luin=o123; skey=; uin=o123; logintype=0;"; a null
            // uin becomes empty, giving "luin=o;".
            String extCookieStr = String.format("lskey=; luin=o%s; skey=; uin=o%s; logintype=0;", uin, uin);
            String openId = DebugHelperService.getInstance().getSimulateWXOpenId();
            if (null == openId) {
                openId = "";
            }
            // The openid and app id fields are appended after a leading space, matching the
            // semicolon-separated header form built above.
            extCookieStr += String.format(" access_token=; openid=%s; refresh_token=; appid=%s; unionid=; ", openId, AccountConstants.appId);
            return extCookieStr;
        } else {
            return AccountManager.getCurrentAccount().getCookieHelper().createCookieStr();
        }
    }

    @Override
    public String getUrlCookie() {
        // Mirrors getCookie with the same condition, but emits query-string form.
        if (DebugHelperService.getInstance().getIsSimulateNewUser()
                && !TextUtils.isEmpty(DebugHelperService.getInstance().getSimulateIDFA())) {
            String uin = DebugHelperService.getInstance().getSimulateUIN();
            if (null == uin) {
                uin = "";
            }
            // Example: uin "123" gives "&lskey=&luin=o123&skey=&uin=o123&logintype=0"; the leading
            // ampersand lets callers append it straight after existing URL parameters.
            String extCookieStr = String.format("&lskey=&luin=o%s&skey=&uin=o%s&logintype=0", uin, uin);
            String openId = DebugHelperService.getInstance().getSimulateWXOpenId();
            if (null == openId) {
                openId = "";
            }
            extCookieStr += String.format("&access_token=&openid=%s&refresh_token=&appid=%s", openId, AccountConstants.appId);
            return extCookieStr;
        } else {
            return AccountManager.getCurrentAccount().getCookieHelper().createUrlCookieStr();
        }
    }

    @Override
    public String getLastExtInfo() {
        return AppStartReporter.lastExtInfo;
    }

    @Override
    public boolean isActivityNotVisible() {
        return Application.getInstance().isActivityNotVisible();
    }

    @Override
    public void onResponse(HttpResponse response, boolean fromDiskCache) {
        // Responses without headers, including null responses, are ignored, so the saved ad cookie
        // is left unchanged.
        if (response == null || response.responseHeader == null) return;

        // Only the first value of the adCookie header is saved; an empty list leaves the stored
        // cookie as it was.
        final List<String> list = response.responseHeader.get("adCookie");
        if (list != null && list.size() > 0) {
            AdCookieManager.getInstance().saveAdCookie(list.get(0));
        }
    }

    @Override
    public String getDevId() {
        return DeviceIdentity.getImeiOrSimulated();
    }

    @Override
    public String getImsi() {
        return DeviceIdentity.getFixedImsi();
    }

    @Override
    public String getUserAgent() {
        return DeviceIdentity.getUserAgent();
    }

    @Override
    public String getNetLogDir() {
        // NET_LOG is concatenated directly onto AppDirs.logDir with no separator added here.
        return AppDirs.logDir + "NET_LOG";
    }

    @Override
    public boolean isNeedLog() {
        return DebugHelperService.getInstance().getNeedLog();
    }

    @Override
    public boolean isImsiChanged() {
        return DeviceIdentity.isImsiChanged();
    }

    @Override
    public Proxy getDebugProxy() {
        return DebugHelperService.getInstance().getProxyForDebug();
    }

    @Override
    public String maybeMockUrl(String url) {
        return DebugHelperService.getInstance().maybeMockUrl(url);
    }

    @Override
    public boolean isEnableDnsJava() {
        // DNS and network-detect toggles stored as ints are enabled only when the stored value is
        // exactly 1.
        return 1 == NetConfigPrefs.getEnableDnsJava();
    }

    @Override
    public long getDnsTimeOut() {
        return NetConfigPrefs.getDnsTimeOut();
    }

    @Override
    public String[] getDnsServers() {
        // Returns null rather than an empty array when the preference list is null or empty.
        String[] servers = null;
        List<String> dnsServer = NetConfigPrefs.getDnsServer();
        if (dnsServer != null && dnsServer.size() > 0) {
            servers = dnsServer.toArray(new String[dnsServer.size()]);
        }
        return servers;
    }

    @Override
    public int getBgpSwitcherValue() {
        return NetConfigPrefs.getBgpSwitcherValue();
    }

    @Override
    public String[] getVariableDomains() {
        // Same null-for-empty rule as getDnsServers.
        String[] domains = null;
        List<String> variableDomain = NetConfigPrefs.getVariableDomainList();
        if (variableDomain != null && variableDomain.size() > 0) {
            domains = variableDomain.toArray(new String[variableDomain.size()]);
        }
        return domains;
    }


    @Override
    public boolean isEnableNetDetect() {
        return 1 == NetConfigPrefs.getEnableNetDetect();
    }

    @Override
    public boolean isEnableBgpWhenStart() {
        return 1 == NetConfigPrefs.getEnableBgpWhenStart();
    }

    @Override
    public boolean isAlwaysUseHttps() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // Falls back to false when remote config is absent.
        return null != remoteConfig && remoteConfig.isAlwaysUseHttps();
    }

    @Override
    public List<String> getHttpsDomains() {
        return NetConfigPrefs.getHttpsDomains();
    }

    @Override
    public void onNetInit(int accountType, int tokenType, int defaultTokenType, int delayInterval) {
        // The call's arguments are not forwarded; the posted NetInitEvent always carries -1 for
        // all four values, with this class as its source.
        EventDispatcher.getInstance().post(new NetInitEvent(RequestParamProvider.class, -1, -1, -1, -1));
    }

    @Override
    public void checkPhonePermission(String topicFrom) {
        try {
            // Reports the phone permission error only on the first call, only when this is not the
            // app's first run, and only when ActivityStackUtils returns an activity for index 1.
            if (initStarted.compareAndSet(false, true)
                    && !AppPrefs.isFirstRun(AppGlobals.getApplication())
                    && ActivityStackUtils.getActivity(1) != null) {
                InitErrorReporter.report(ActivityStackUtils.getActivity(1), PermissionType.PHONE, null, false);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public String[] sign(int type, String appId, String packageName) {
        return ShadowManager.getInstance().sign(Application.getInstance(), type, appId, packageName);
    }

    @Override
    public boolean isEnableBgpHttps() {
        // Any value other than "0" enables BGP HTTPS, including null, since "0".equals(null) is
        // false.
        return !"0".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getEnableBGPHTTPS());
    }

    @Override
    public boolean isEnableH2() {
        // Same rule as isEnableBgpHttps: only an explicit "0" disables HTTP/2.
        return !"0".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getIsEnalbleH2());
    }

    @Override
    public boolean shouldReportSpeed() {
        try {
            // A report switch of 0 turns off sampling entirely, before the rate is read.
            if (BootPrefs.getReportSwitch() == 0) {
                return false;
            }
            Random r = new Random();
            // Each call draws a new random float in [0, 1); with rate "0.0003" about 3 calls in
            // 10000 return true, a rate of 1 or more always samples, and an unparsable rate
            // returns false.
            float rate = Float.parseFloat(getReportRate());
            // 自定义概率比例
            if (r.nextFloat() < rate) {
                return true;
            }
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public boolean shouldSampleReport() {
        // Shares the speed-report rule but makes an independent draw, so the two calls can
        // disagree for the same request.
        return shouldReportSpeed();
    }

    @Override
    public String getReportRate() {
        String rateStr;
        try {
            // Up to ten fractional digits, with no exponent. For example, 1.5E-4 becomes
            // "0.00015". The pattern uses US symbols, so the decimal separator is always ".", and
            // any failure to parse the result back falls back to "0.0003", as a negative rate does.
            rateStr = new DecimalFormat("0.##########", new DecimalFormatSymbols(Locale.US)).format(BootPrefs.getReportRate());
            // A negative stored rate such as -0.5 formats as "-0.5" and is replaced by the
            // default.
            if (Float.parseFloat(rateStr) < 0) {
                rateStr = "0.0003";
            }
        } catch (Throwable e) {
            rateStr = "0.0003";
        }
        // 返回具体值
        return rateStr;
    }

    @Override
    public String getDeviceBrand() {
        return DisplayUtils.getDeviceBrand();
    }

    @Override
    public String getTermType() {
        // Same value as the "apptype" request parameter.
        return "android";
    }

    @Override
    public int getConcurrencyLimit() {
        // Screens wider than 600 dp get 5 concurrent requests and all others get 2; a width of
        // exactly 600 dp gets 2.
        return DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()) > 600 ? 5 : 2;
    }

    @Override
    public int getSpeedDetectSwitch() {
        return RemoteConfigHelper.getInstance().getRemoteConfig().getSpeedDetectSwitch();
    }

    @Override
    public long getSpeedExpiredTime() {
        return RemoteConfigHelper.getInstance().getRemoteConfig().getSpeedExpiredTime();
    }

    @Override
    public boolean isSpeedReportEnabled(PerformanceReporter.ReportType type) {
        boolean switchIsOpen = false;
        //api collect
        List<String> speedList = RemoteConfigHelper.getInstance().getRemoteConfig().getSpeedApiWhiteList();
        // A null or empty white list disables reporting for every type.
        if (null != speedList && speedList.size() > 0) {
            //从线上返回的协议字段判断, 字段丢失也当成关闭处理
            switch (type) {
                case TIMELINE_REQUEST: {
                    switchIsOpen = speedList.contains("getSubNewsInterest");
                    break;
                }
                case PUSH_DETAIL_REQUEST: {
                    switchIsOpen = speedList.contains("getFullNews");
                    break;
                }
                case NEWS_DETAIL_REQUEST: {
                    switchIsOpen = speedList.contains("getSubNewsContent");
                    break;
                }
                // Report types other than the three listed always stay disabled.
                default:
                    break;
            }
        }
        return switchIsOpen;
    }

    @Override
    public void onStateChanged(boolean state) {
    }
}
