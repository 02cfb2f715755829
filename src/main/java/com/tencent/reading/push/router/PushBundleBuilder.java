/*
 * Turns push JSON into the Bundle the app uses to open the pushed page. buildBundle strips one
 * leading slash, then uses the 'ty' field to choose a path. Socket types go through
 * buildNewsBundle and buildBundleByType, which produce a news bundle, a scheme-only bundle or
 * none; anything else goes through buildLegacyBundle. The result is then stamped with the raw JSON
 * and the 'at' value, and any failure returns null.
 */
package com.tencent.reading.push.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.report.PushReporter;
import com.tencent.reading.push.system.socket.config.SocketConfig;
import com.tencent.reading.push.system.socket.config.SocketMessageUtil;
import com.tencent.reading.push.util.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过Json,构建bundle对象，跳转到页面
 */
public class PushBundleBuilder implements RouteBuilder {
    /**
     * Read once when the class is initialised and reused for every news bundle.
     */
    public static final String DEFAULT_SCHEME = PushBridge.getDefaultScheme();


    @Override
    public Bundle buildBundle(String json, String pushSystem) {
        try {
            //去除开头的斜杠
            json = stripLeadingSlash(json);
            // For example, '/{...}' loses its slash first. JSON that does not parse is treated as
            // non-socket, and the legacy path then throws into the catch, giving null.
            Bundle bundle = isSocketPush(json) ? buildNewsBundle(json, pushSystem) : buildDefaultBundle(json, pushSystem);
            if (bundle != null) {
                // Socket bundles set their own pushType of 1 or 2, or none in the fallback case,
                // so only the legacy path gets 0.
                if (!isSocketPush(json)) {
                    bundle.putInt("pushType", 0);
                }
                bundle.putString("json", json);
                // Overwrites any earlier 'pushArticleType' with the 'at' value, or '-1' when there
                // is none.
                bundle.putString("pushArticleType", getJsonInt("at", json));
            }
            return bundle;
        } catch (Throwable e) {
            PushLogger.verbose("PushRouter", "buildBundle error: " + e + " json:" + json);
        }
        return null;
    }

    private static boolean isSocketPush(String json) {
        // Parse errors, including null input, count as non-socket.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String pushType = getJsonString("ty", jsonObject);
            return SocketConfig.isSocketType(pushType);
        } catch (Exception e) {
            return false;
        }
    }

    private static String getJsonString(String key, JSONObject jsonObject) {
        try {
            // An absent key and a JSON null both give null rather than throwing.
            return jsonObject.has(key) && !jsonObject.isNull(key) ? jsonObject.getString(key) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getJsonInt(String key, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // For example, {"at":3} gives "3". A missing, null or non-numeric 'at', or bad JSON,
            // gives "-1".
            return jsonObject.has(key) && !jsonObject.isNull(key) ? String.valueOf(jsonObject.getInt(key)) : "-1";
        } catch (JSONException e) {
        }
        return "-1";
    }

    private static String stripLeadingSlash(String str) {
        // Only one slash is removed, so '//x' becomes '/x'. Null and empty strings pass through
        // unchanged.
        if (!TextUtils.isEmpty(str) && str.startsWith("/")) {
            return str.substring(1);
        }
        return str;
    }

    /**
     * Invalid JSON propagates to the caller. 's' and 'i' may come back null, 'pid' defaults to '',
     * and other info is always ''.
     */
    public static Bundle buildLegacyBundle(String json, String pushSystem) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String chlid = getJsonString("s", jsonObject);
        String id = getJsonString("i", jsonObject);
        String scheme = DEFAULT_SCHEME;
        String pid = getJsonString("pid", jsonObject);
        return createBundle(chlid, scheme, id, pid == null ? "" : pid, pushSystem, "");
    }

    /**
     * Stores the scheme it is given. Unlike the five-argument overload, it does not set
     * 'key_from_msg_push'.
     */
    private static Bundle createBundle(String chlid, String scheme, String id, String pid, String pushSystem, String otherInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("com.tencent_news_detail_chlid", chlid);
        bundle.putString("com.tencent.reading.newsdetail", scheme);
        bundle.putString("pushserviceid", id);
        bundle.putString("push_seq_num", pid);
        bundle.putString("otherinfo", otherInfo);
        bundle.putString("pushsystem", pushSystem);
        return bundle;
    }

    @Deprecated
    private static Bundle createBundle(String chlid, String id, String pushSystem, String pid, String otherInfo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_from_msg_push", true);
        bundle.putString("com.tencent_news_detail_chlid", chlid);
        bundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
        bundle.putString("pushserviceid", id);
        bundle.putString("pushsystem", pushSystem);
        bundle.putString("otherinfo", otherInfo);
        bundle.putString("push_seq_num", pid);
        return bundle;
    }

    private Bundle buildDefaultBundle(String jsonStr, String pushSystem) throws Exception {
        return buildLegacyBundle(jsonStr, pushSystem);
    }

    private static Bundle buildBundleByType(String ty, String id, String s, String otherInfo, String pid, String pushSystem, String schemeUrl, String at) {
        Bundle bundle = null;
        // Order matters: type two is checked first, then the two type-one variants, then a
        // non-empty id falls back to a news bundle with the default scheme. Otherwise null is
        // returned, and buildBundle passes it on.
        if (SocketMessageUtil.isTypeTwoPush(ty)) {
            bundle = createBundle(s, id, pushSystem, pid, otherInfo);
            bundle.putInt("pushType", 2);
        } else if (SocketMessageUtil.isTypeOnePush(ty) || SocketMessageUtil.isTypeOneAltPush(ty)) {
            bundle = buildSpecialBundle(ty, schemeUrl, pid, pushSystem, at);
            bundle.putInt("pushType", 1);
        } else if (!TextUtils.isEmpty(id)) {
            PushLogger.verbose("PushRouter", "ty:" + ty + " newsId:" + id + " use RouterInner");
            bundle = createBundle(s, DEFAULT_SCHEME, id, pid, pushSystem, otherInfo);
        }
        return bundle;
    }

    /**
     * 特殊推送：在scheme后追加推送参数，构建只含scheme的bundle
     */
    private static Bundle buildSpecialBundle(String pushType, String schemeUrl, String pushSeq, String pushSystem, String at) {
        // An empty scheme is stored unchanged, and if appending fails the original scheme is kept.
        // The push type is reported either way.
        String fullScheme = schemeUrl;
        if (!TextUtils.isEmpty(fullScheme)) {
            try {
                fullScheme = appendPushParams(schemeUrl, pushSeq, pushSystem, at);
            } catch (Exception e) {
                PushLogger.verbose("PushRouter", e.getMessage(), e);
            }
        }
        PushReporter.reportPushType(pushType);
        PushLogger.verbose("PushRouter", "SpecialPush. pushType:" + pushType + " scheme:" + fullScheme);
        Bundle bundle = new Bundle();
        bundle.putString("scheme", fullScheme);
        return bundle;
    }

    private static String appendPushParams(String scheme, String pushSeq, String pushSystem, String at) {
        String fullScheme = scheme;
        try {
            // Parameters are added only when the scheme has no 'from' query value. For example,
            // 'detail?id=5' with pid 9, push system 'mipush' and at 2 becomes
            // 'detail?id=5&from=push&pid=9&pushsystem=mipush&at=2'. Without a '?' the first
            // separator is '?'. Any error returns the scheme as given.
            String from = Uri.parse(scheme).getQueryParameter("from");
            if (TextUtils.isEmpty(from)) {
                if (fullScheme.contains("?")) {
                    fullScheme = fullScheme + "&" + "from=push" + "&pid=" + pushSeq + "&pushsystem=" + pushSystem + "&at=" + at;
                } else {
                    fullScheme = fullScheme + "?" + "from=push" + "&pid=" + pushSeq + "&pushsystem=" + pushSystem + "&at=" + at;
                }
            }
        } catch (Throwable t) {
        }
        return fullScheme;
    }

    private static Bundle buildNewsBundle(String json, String pushSystem) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String chlid = getJsonString("s", jsonObject);
        String id = getJsonString("i", jsonObject);
        String pid = getJsonString("pid", jsonObject);
        // A missing 'pid' becomes ''. 'at' is re-read from the raw string, and other info is
        // always passed as ''.
        if (pid == null) {
            pid = "";
        }
        String scheme = getJsonString("scheme", jsonObject);
        String ty = getJsonString("ty", jsonObject);
        String at = getJsonInt("at", json);
        Bundle bundle = buildBundleByType(ty, id, chlid, "", pid, pushSystem, scheme, at);
        PushLogger.verbose("PushRouter", "ty:" + ty + " newsId:" + id + " chlid:" + chlid + " scheme:" + scheme + " pushSystem:" + pushSystem + " pushSeq:" + pid + ", articleType:" + at);
        return bundle;
    }
}
