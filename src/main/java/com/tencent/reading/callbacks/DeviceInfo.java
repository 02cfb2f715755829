/*
 * Static helpers that read device, build, network and account details from the app's identity,
 * display and account utilities. They return these as plain values or as JSON objects and keep no
 * state of their own. getDeviceInfoJson and getRequestParamsJson build the JSON payloads, and
 * isPackageInstalled builds on getPackageVersionName.
 */
package com.tencent.reading.callbacks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.mediaplayer.network.NetworkUtil;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.KingCardState;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.RomInfoUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.utils.RequestParamUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.util.AccountIdProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取设备信息
 */
public class DeviceInfo {

    /**
     * description：将 NetworkUtil 的运营商编号 0、1、2 映射为 1、2、3，其他为 0
     */
    public static int getSimOperatorType() {
        TelephonyManager telephonyManager = (TelephonyManager) Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The network operator code string is classified by NetworkUtil, and the switch below then
        // maps the result.
        String numeric = telephonyManager.getNetworkOperator();
        switch (NetworkUtil.getSimOperator(numeric)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    public static int getUserIdHash(){
        // Hashes the network type string from BossReporter with StringUtils.toHashCode.
        return StringUtils.toHashCode(BossReporter.getNetworkType());
    }

    /**
     * description: 提供设备信息
     * @return 设备信息
     */
    public static JSONObject getDeviceInfoJson() {
        JSONObject json = new JSONObject();
        // A JSONException stops filling at the key that failed, and the object built up to that
        // point is still returned.
        try {
            json.put("version", DeviceIdentity.getVersionName());
            json.put("versionCode", DeviceIdentity.getVersionCode());
            // deviceId and imei below both carry the same getDeviceId value.
            json.put("deviceId", getDeviceId());
            json.put("from", DisplayUtils.getChannelFrom());
            json.put("omgid", OmgIdManager.getInstance().getOmgId());
            json.put("versionForTencentReading", getVersionForReading());
            json.put("imei", getDeviceId());
            json.put("imsi", DeviceIdentity.getFixedImsi());
            json.put("androidId", getAndroidId());
            json.put("systemSDK", DisplayUtils.getSystemSdk());
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("screenWidth", DisplayUtils.getScreenWidth());
            json.put("screenHeight", DisplayUtils.getScreenHeight());
            json.put("isRoot", DisplayUtils.isRoot());
            json.put("romName", RomInfoUtils.getInstance().getRomName());
            json.put("network", NetStatusReceiver.getNetworkType());
            json.put("isKingCard", KingCardState.kingCard);
            // Build timestamp formatted as year-month-day hours:minutes:seconds.
            json.put("build", DisplayUtils.formatDate("yyyy-MM-dd HH:mm:ss", DeviceIdentity.getBuildTimestamp()));
            json.put("mac", DisplayUtils.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getRequestParamsJson(String paramsJson) {
        // Maps are merged as base, then API, then network params, and putAll overwrites; a key
        // found in both the base and network maps ends up with the network value.
        Map<String, String> requestParams = RequestParamUtils.getBaseParams();
        // A null base map is replaced by an empty one, and null API or network maps are skipped.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        Map<String, String> apiParams = RequestParamUtils.getApiParams(paramsJson);
        if (apiParams != null) {
            requestParams.putAll(apiParams);
        }
        Map<String, String> networkParams = RequestParamUtils.getNetworkParams(paramsJson);
        if (networkParams != null) {
            requestParams.putAll(networkParams);
        }

        // Every value comes from a String map, so every field in the result is a string.
        return new JSONObject(requestParams);
    }

    /**
     * 描述：提供 imei
     * @return imei
     */
    public static String getDeviceId() {
        return DeviceIdentity.getImeiOrSimulated();
    }

    /**
     * 描述：获取 androidId
     * @return androidId
     */
    public static String getAndroidId() {
        return DeviceIdentity.getUniqueId();
    }

    /**
     * 描述：提供 version
     * @return version
     */
    public static String getVersionForReading() {
        // Joins the system SDK value, the literal "_abreading_" and the version name.
        return DisplayUtils.getSystemSdk() + "_abreading_" + DeviceIdentity.getVersionName();
    }

    /**
     * 描述：获取是否登录状态
     * @return isLogin
     */
    public static Boolean isLoggedIn() {
        return AccountManager.getInstance().getLoginState().isAvailable();
    }

    /**
     * 描述：获取accountId
     * @return accountId
     */
    public static String getAccountId() {
        // A logged-out user gets an empty string instead of a user id.
        if (!isLoggedIn()) {
            return "";
        }
        return AccountIdProvider.getUserId();
    }

    /**
     * 描述：获取指定包的版本信息
     * @param packageName package
     */
    public static String getPackageVersionName(String packageName) {
        String versionName = "";
        // A null or empty name skips the lookup and returns an empty string; a package that is not
        // installed logs the exception and also returns an empty string.
        if (packageName != null && !"".equals(packageName)) {
            try {
                PackageManager packageManager = Application.getInstance().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 描述：判断app是否安装
     * @param packageName package
     */
    public static boolean isPackageInstalled(String packageName) {
        String version = getPackageVersionName(packageName);
        // Installed means a non-empty version name was found, so a package with an empty
        // versionName counts as not installed.
        return !StringUtils.isEmpty(version);
    }

}
