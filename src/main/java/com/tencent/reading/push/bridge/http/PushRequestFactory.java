/*
 * Builds PushRequest objects for the push module: a connect request sent to an absolute URL,
 * vendor token registrations, a register request and a status report. The vendor helpers all go
 * through createTokenRequest. The token and register factories return null when a required
 * argument is empty, so callers must check the result, although PushBridgeSender already drops a
 * null request.
 */
package com.tencent.reading.push.bridge.http;

import android.text.TextUtils;

import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.util.Md5Utils;

import java.util.Map;

/**
 * 发送给服务端的请求的封装
 * <p>
 * 重点：
 * 1. 添加 http 请求参数及 API 地址
 * 2. 设置一些 http 请求的参数选项：是否为 GET 请求、是否自动添加用户账号信息等
 */
public class PushRequestFactory {

    /**
     * 推送连接的地址，启动时可改指本机服务（ApplicationDelegate）
     */
    public static String connectUrl = "http://gateway.example/push/conn";

    /**
     * 推送连接的 http 请求
     */
    public static PushRequest newConnectRequest(String auth, String msgid) {
        PushRequest request = new PushRequest();
        request.addParam("bid", "YOUR_BID");
        request.addParam("did", DeviceInfo.getDid());
        request.addParam("auth", auth);
        request.addParam("msgid", msgid);

        // These flags tell PushHttpClient.dispatch to send a GET to the URL as given and to append
        // the account id and netstate parameters.
        request.setAttachUser(true);
        request.setAbsoluteUrl(true);
        request.setUseGet(true);

        // connectUrl is read each time this runs, so reassigning it changes only requests built
        // afterwards.
        request.setAction(connectUrl);
        return request;
    }

    /**
     * 获取 Mi 的参数
     */
    public static PushRequest createMiRequest(String name, String registrationId, String registeredToken, String netInfo) {
        return createTokenRequest("mi", name, registeredToken);
    }

    /**
     * 获取 Mz 的参数
     */
    public static PushRequest createMzRequest(String name, String registrationId, String registeredToken, String netInfo) {
        return createTokenRequest("mz", name, registeredToken);
    }

    /**
     * 获取 Huawei 的参数
     */
    public static PushRequest createHuaweiRequest(String token, String registeredToken, String netInfo) {
        return createTokenRequest("huawei", token, netInfo);
    }

    /**
     * 获取 Oppo 的参数
     */
    public static PushRequest createOppoRequest(String token, String registeredToken) {
        return createTokenRequest("oppo", token, registeredToken);
    }

    /**
     * 构建 Request 对象，任一参数为空时返回 null
     */
    public static PushRequest createTokenRequest(String at, String token, String pushtype) {
        // TextUtils.isEmpty treats null and "" alike, so any missing value yields null instead of
        // a half-filled request.
        if (TextUtils.isEmpty(at) || TextUtils.isEmpty(token) || TextUtils.isEmpty(pushtype)) {
            return null;
        }

        String did = DeviceInfo.getDeviceId();
        PushRequest pushRequest = new PushRequest();
        // Parameter names come from the vendor tag. For "oppo" the names are pushsystem=oppopush,
        // oppotoken, oppodeviceid and oppopushtype. For "mi", pushsystem is empty and the token
        // key is miregid, next to mideviceid and mipushtype.
        boolean isMi = "mi".equals(at);
        String pushsystem = isMi ? "" : at + "push";
        String tokenName = isMi ? "miregid" : at + "token";
        String deviceName = at + "deviceid";
        String appName = at + "pushtype";
        pushRequest.addParam("pushsystem", pushsystem);
        pushRequest.addParam(tokenName, token);
        pushRequest.addParam(deviceName, did);
        pushRequest.addParam(appName, pushtype);
        pushRequest.addParam("push_switch", "");

        // Every vendor registration shares the regmipush action on the interest host.
        pushRequest.setAction("regmipush");
        pushRequest.setUseInterestHost(true);
        return pushRequest;
    }

    /**
     * 注册 miPush 请求
     */
    public static PushRequest createRegisterRequest(String at, String miRegisterId, String registeredToken) {
        // Only at is null-checked, while the two ids go through Md5Utils.isEmpty. The request that
        // follows gets an action and a host but no parameters.
        if (at == null || Md5Utils.isEmpty(miRegisterId) || Md5Utils.isEmpty(registeredToken)) {
            return null;
        }
        PushRequest pushRequest = new PushRequest();
        pushRequest.setUseInterestHost(true);
        pushRequest.setAction("regmipush");
        return pushRequest;
    }

    /**
     * 构建反馈信息到服务器 Request
     */
    public static PushRequest createStatusReport(int msgType, String ids, boolean showNotify) {
        PushRequest request = new PushRequest();
        // Concatenation turns the values into text and never fails on null: msgType 3 with ids
        // null gives status "3" and newslist "null".
        String status = "" + msgType;
        request.addParam("status", status);
        String mids = "" + ids;
        request.addParam("newslist", mids);
        request.addParam("opened", showNotify ? "1" : "0");
        request.setAction("getSimulatePush");
        return request;
    }

    /**
     * 计数上报请求，当前始终返回 null
     */
    public static PushRequest createCountRequest(Map<String, Long> countMap) {
        // PushBridgeSender returns early on a null request, so passing it this result sends
        // nothing.
        return null;
    }
}
