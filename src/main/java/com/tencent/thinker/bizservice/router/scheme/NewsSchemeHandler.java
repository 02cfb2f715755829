/*
 * Reads news parameters from a routing request's URI into fields, copies them into the request's
 * extras, then lets the parent interceptor continue. The news ID and channel ID are each searched
 * in a fixed order: the parent's intent extras, the request's extras, then the intent's data URI
 * or, failing that, the request URI. Fields live across requests, so reset is called on success or
 * error before the parent is told, letting subclasses clear their state.
 */
package com.tencent.thinker.bizservice.router.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouteResult;

/**
 *  新闻相关Scheme URI适配
 */
public abstract class NewsSchemeHandler extends AbstractInterceptor.RequestInterceptor {

    /**
     * These are per-request values, shared between handleRequest, putExtras and subclasses.
     */
    protected String newsId;
    protected String channelId;
    protected String displayName;
    protected int    isComment;
    protected String returnUrl;
    /** The item a subclass has at hand for the route; cleared with the route's state. */
    protected Item cachedItem;


    @Override
    public void handleRequest(RouterRequest request) {
        Uri uri = request.getUri();
        displayName = IntentUtil.getParam(uri, "display_name");
        isComment = StringUtils.toInt(IntentUtil.getParam(uri, "iscomment"));
        returnUrl = IntentUtil.getParam(uri, "returnurl");
        // intent 为父类持有的启动 Intent
        newsId = TextUtils.isEmpty(newsId) ? NewsSchemeHandler.findNewsId(intent, request.getExtras(), uri) : newsId;
        // As with newsId, a non-empty value already in the field is kept and the lookup is
        // skipped.
        channelId =  TextUtils.isEmpty(channelId) ? NewsSchemeHandler.findChannelId(intent, request.getExtras(), uri) : channelId;
        // Runs after the fields are filled, so the extras are in the request before it goes to
        // super.handleRequest.
        putExtras(request);
        super.handleRequest(request);
    }

    /**
     * A handler stays registered for many requests, so the state of one route is dropped as it
     * ends, before the outcome is passed on.
     */
    @Override
    public void onSuccess2() {
        // A success reaches reset as code 200 with no message.
        reset(new RouteResult(200, null));
        super.onSuccess2();
    }

    @Override
    public void onError3(int code, String msg) {
        reset(new RouteResult(code, msg));
        super.onError3(code, msg);
    }

    /** Clears the state of the route that ended with result; subclasses clear their own. */
    protected void reset(RouteResult result) {
    }

    protected void putExtras(RouterRequest request) {
        // The open-from value is written under two keys, and the channel ID goes under the same
        // extra key that findChannelId reads from intents and bundles.
        request.put("is_comment", isComment)
                .put("display_name", displayName)
                .put("return_url", returnUrl)
                .put("scheme_from", request.getOpenFrom())
                .put("com.tencent_news_detail_chlid", channelId)
                .put("activity_open_from", request.getOpenFrom());
    }

    public static String getNewsId(Intent intent) {
        // Searches only the intent: first its news_id extra, then its data URI; a null intent
        // gives null.
        return intent == null ? null : findNewsId(intent, null, null);
    }

    public static String getChannelId(Intent intent) {
        return intent == null ? null : findChannelId(intent, null, null);
    }

    /**
     * 从启动信息获取新闻 ID
     */
    private static String findNewsId(Intent intent, Bundle extras, Uri uri) {
        Uri data = null;
        //1. intent
        if (intent != null) {
            String id = intent.getStringExtra("news_id");
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
            // The data URI is held back until the extras have been checked, so any ID in the
            // extras wins over the URI.
            data = intent.getData();
        }
        if (extras != null) {
            // Within the extras, the detail ID key is checked before news_id.
            String id = extras.getString("com.tencent.reading.detail.id");
            if (!TextUtils.isEmpty(id)) {
                return id;
            }

            id = extras.getString("news_id");
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }

        //2. uri
        if (data == null) {
            // The request URI is used only when there is no intent or the intent has no data URI.
            data = uri;
        }
        if (data == null) {
            return null;
        } else if ("news.example".equals(data.getHost())) {
            String path = data.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            } else if (path.contains("/s/")) {
                // Takes the last path segment up to its first dot. For example, "/s/abc123.html"
                // gives start 3 and a dot at 9, so the ID is "abc123"; "/s/abc123" has no dot and
                // gives the same.
                int start = path.lastIndexOf("/") + 1;
                int index = path.indexOf(".", start);
                int lastIndex = index > 0 ? index : path.length();
                return path.substring(start, lastIndex);
            } else {
                // A path on the expected host without "/s/" gives null rather than falling back to
                // nm.
                return null;
            }
        } else {

            // For any other host, the ID is whatever IntentUtil.getParam returns for nm.
            return IntentUtil.getParam(data, "nm");
        }
    }

    private static String findChannelId(Intent intent, Bundle bundle, Uri uri) {
        Uri data = null;
        //1. intent
        if (intent != null) {
            String id = intent.getStringExtra("com.tencent_news_detail_chlid");
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
            // As in findNewsId, the data URI is held back until the bundle has been checked.
            data = intent.getData();
        }
        //2. bundle
        if (bundle != null) {
            String channelId = bundle.getString("com.tencent_news_detail_chlid");
            if (!TextUtils.isEmpty(channelId)) {
                return channelId;
            }
        }
        //3. uri
        if (data == null) {
            data = uri;
        }
        if (data == null) {
            return null;
        } else {
            // Unlike findNewsId, there is no host check here: chlid is read from whichever URI was
            // found.
            return IntentUtil.getParam(data, "chlid", "news_news_top");
        }
    }
}
