/*
 * Works out which source launched the app from an incoming Intent and offers related helpers for
 * launch handling. resolveSource asks four lookups in priority order, extras, data URI, a wrapped
 * scheme link and the intent action, and returns the first non-empty answer, or null. Other static
 * helpers flatten query parameters into a prefixed map, read the detail exit mode, record the
 * launch source in AppBackUtils, and decide pull-screen folding and whether a redirect is needed.
 * The class keeps no state of its own.
 */
package com.tencent.thinker.bizmodule.redirect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizmodule.redirect.report.AppStartReporter;
import com.tencent.thinker.bizservice.router.scheme.NewsSchemeHandler;
import com.tencent.thinker.framework.base.ActivityStackUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 跳转来源的定义与预处理 */
public class JumpSourceResolver {

    public static String resolveFrom(Intent intent) {
        return NewsSchemeHandler.getNewsId(intent);
    }

    public static String resolveSource(Intent intent, Context activity) {
        String simpleName = getSourceFromExtras(intent, activity);
        if (!TextUtils.isEmpty(simpleName)) return simpleName;

        simpleName = getSourceFromUri(intent);
        if (!TextUtils.isEmpty(simpleName)) return simpleName;

        simpleName = getSourceFromSchemeLink(intent);
        if (!TextUtils.isEmpty(simpleName)) return simpleName;

        return getSourceFromAction(intent);
    }

    /**
     * On MIUI, a launch referred by the launcher or personal assistant overrides any "jump_from"
     * value; the "from" extra is read only when the result is still empty.
     */
    private static String getSourceFromExtras(Intent intent, Context context) {
        String source = intent.getStringExtra("jump_from");
        if (context instanceof Activity && DisplayUtils.isMiui()) {
            String referrerAuthority = getReferrerAuthority((Activity) context);
            if (!TextUtils.isEmpty(referrerAuthority) &&
                    (TextUtils.equals("com.miui.personalassistant", referrerAuthority)
                            || TextUtils.equals("com.miui.home", referrerAuthority))) {
                source = "miui9_my_favorites";
            }
        }
        if (TextUtils.isEmpty(source)) {
            source = intent.getStringExtra("from");
        }
        return source;
    }

    private static String getSourceFromUri(Intent intent) {
        String source = null;
        Uri uri = intent.getData();
        if (uri != null) {
            // An explicit "from" query parameter always wins over host and scheme rules.
            source = IntentUtil.getQueryParam(uri, "from");
            if (!TextUtils.isEmpty(source)) return source;
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                // The host is lowercased, and any host containing "push" counts as a push launch,
                // which also covers the two named push hosts.
                host = host.toLowerCase();
                if ("article_9555".equals(host)) {
                    return "scheme_from_web_activity_ad";
                } else if ("meizupush".equals(host) || "mipush".equals(host)
                        || host.contains("push")) {
                    return "push";
                }
            }
            String scheme = uri.getScheme();
            // http(s) links from the kuaibao.qq.com host are not labelled "http" and return null,
            // so resolveSource goes on to getSourceFromSchemeLink for them.
            if (scheme != null && scheme.startsWith("http") && !TextUtils.equals("kuaibao.qq.com", host)) {
                return "http";
            } else if ("content".equals(scheme) || "file".equals(scheme)) {
                return "local_file";
            }
        }
        return source;
    }

    private static String getSourceFromSchemeLink(Intent intent) {
        String source = null;
        Uri uri = intent.getData();
        if (uri == null) return null;
        String host = uri.getHost();
        if (TextUtils.equals("kuaibao.qq.com", host)) {
            // For kuaibao.qq.com links, the source comes from the "from" value inside the embedded
            // "scheme" link, then from "refer", and otherwise is "app_link_other".
            String schemeUri = IntentUtil.getQueryParam(uri, "scheme");
            if (!TextUtils.isEmpty(schemeUri)) {
                Uri innerUri = Uri.parse(schemeUri);
                source = IntentUtil.getQueryParam(innerUri, "from");
                if (!TextUtils.isEmpty(source)) return source;
            }
            source = IntentUtil.getQueryParam(uri, "refer");
            if (!TextUtils.isEmpty(source)) {
                return source;
            } else {
                return "app_link_other";
            }
        }
        return source;
    }

    private static String getSourceFromAction(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return null;
        } else if (action.toLowerCase().contains("push")) {
            return "push";
        } else if (Intent.ACTION_WEB_SEARCH.equals(action) || Intent.ACTION_SEARCH.equals(action)) {
            return "search";
        } else if (Intent.ACTION_SEND.equals(action)) {
            return "send";
        }
        return null;
    }

    public static Map<String, String> parseQueryParams(Uri uri) {
        Map<String, String> params = new HashMap<String, String>(20);
        if (uri == null) return params;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (TextUtils.isEmpty(scheme)) {
            return params;
        }
        if (!TextUtils.isEmpty(scheme) && scheme.startsWith("qnreading")
                || (!TextUtils.isEmpty(host) && host.endsWith("qq.com"))) {
            // getQueryParameterNames throws on opaque URIs; the exception is swallowed and any
            // entries already collected are returned.
            try {
                Set<String> params_key = uri.getQueryParameterNames();
                for (String key : params_key) {
                    if (TextUtils.equals(key, "item"))
                        continue;
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put('_' + key, value);
                    }
                }
                params.put("_host", uri.getHost());
            } catch (Exception e) {
            }
        }
        return params;
    }

    private static String getReferrerAuthority(Activity context) {
        // Activity.getReferrer exists only from API level 22, so older systems and missing
        // referrers yield "".
        if (Build.VERSION.SDK_INT < 22) {
            return "";
        } else if (context != null && context.getReferrer() != null) {
            String authority = context.getReferrer().getAuthority();
            return authority == null ? "" : authority;
        } else {
            return "";
        }
    }

    public static int getExitWay(Intent intent) {
        // The extra takes priority; otherwise the "exitWay" query parameter is used, defaulting to
        // "0", and the value is trimmed before conversion.
        String exitWayStr = intent.getStringExtra("news_detail_exit_way");
        if (TextUtils.isEmpty(exitWayStr)) {
            Uri uri = intent.getData();
            exitWayStr = IntentUtil.getQueryParam(uri, "exitWay", "0");
        }
        return StringUtils.toInt(exitWayStr == null ? null : exitWayStr.trim());
    }

    public static void reportJump(Context context, Intent intent, String from, String pageType, int backType) {
        // An empty source is stored as "other", and only that value also triggers the
        // unknown-start report.
        if (TextUtils.isEmpty(from)) {
            from = "other";
        }

        if ("other".equals(from)) {
            AppStartReporter.reportUnknownStart(context, intent);
        }

        AppBackUtils.setSource(from);
        AppBackUtils.setBackType(backType);
        AppBackUtils.setPageType(pageType);
    }

    public static boolean isPullScreenFold(Item item, SimpleNewsDetail simpleNewsDetail, String channel) {
        if (simpleNewsDetail == null) {
            return false;
        }
        double rate = simpleNewsDetail.getPullConfig().getPullScreenRate();
        // Folding needs an article type of exactly "0", the channel listed in the fold list, and a
        // positive pull-screen rate.
        if (item != null && "0".equals(item.getArticletype())
                && simpleNewsDetail.getPullConfig().getPullChannelConfig().foldList != null
                && simpleNewsDetail.getPullConfig().getPullChannelConfig().foldList.contains(channel)
                && rate > 0) {
            return true;
        }

        return false;
    }

    public static boolean isPushSource(String source) {
        return "push".equals(source);
    }

    public static boolean isNeedRedirect(Context context, Intent intent) {
        String function = IntentUtil.getQueryParam(intent, "function");
        if (TextUtils.isEmpty(function)) return true;
        // The result is false only when the activity is on top and function is one of the three
        // listed values; a missing function or a background context always redirects.
        boolean isFront = context instanceof Activity && ActivityStackUtils.isTopActivity((Activity) context);
        if (!isFront) return true;
        return !TextUtils.equals(function, "kandian")
                && !TextUtils.equals(function, "liulanqi_plt")
                && !TextUtils.equals(function, "liulanqi_feed");
    }
}
