/*
 * Turns a router request into extras for an ad detail page, using the target address in the URI's
 * "url" query parameter. It rejects a missing URI or an empty url with error 400. It then rebuilds
 * the link by appending the URI's other non-empty query parameters to that address. Finally it
 * fills an Item with that link, ids and channel data and puts it on the request as a parcelable.
 * onSuccess is called only after every extra has been set.
 */
package com.tencent.thinker.bizmodule.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 广告详情页路由 handler
 */
public class AdDetailRouteHandler extends AbstractInterceptor.RequestInterceptor {

    @Override
    public void handleRequest(final RouterRequest request) {
        final Uri uri = request.getUri();
        if (uri == null) {
            onError(400, RouterCallback.sErrorMsg.get(400));
            return;
        }

        final String url = IntentUtil.getQueryParameter(uri, "url");
        if (TextUtils.isEmpty(url)) {
            onError(400, RouterCallback.sErrorMsg.get(400));
            return;
        }

        // 可选参数
        final String gestureQuit = IntentUtil.getQueryParameter(uri, "gestureQuit");
        final String via = IntentUtil.getQueryParameter(uri, "via");
        final String pvid = IntentUtil.getQueryParameter(uri, "pvid");
        // via itself is still passed on unchanged below, even when null or empty; only scheme_from
        // gets the "rad_link" fallback.
        String schemeFrom = via;
        if (StringUtils.isEmpty((CharSequence) via)) {
            schemeFrom = "rad_link";
        }
        final String adStr = IntentUtil.getQueryParameter(uri, "adStr");
        final String isRelatedNews = IntentUtil.getQueryParameter(uri, "is_related_news");
        final String newsId = IntentUtil.getQueryParameter(uri, "newsid");
        final String appChannelId = IntentUtil.getQueryParameter(uri, "appChannelId");
        final String chlid = IntentUtil.getQueryParameter(uri, "chlid");

        // 拼接所有参数
        final String linkUrl = appendQueryParams(url, uri);

        // Boolean.parseBoolean yields false for null or any text other than "true" in any case, so
        // a missing gestureQuit means false.
        request.withString("via", via)
            .withBoolean("gestureQuit", Boolean.parseBoolean(gestureQuit))
            .withString("scheme_from", schemeFrom);

        // 构造 Item 参数
        final Item adItem = new Item();
        adItem.linkUrl = linkUrl;
        adItem.url = linkUrl;
        adItem.setChlid(chlid);

        adItem.pvid = pvid;
        adItem.adNewsCommon = adStr;
        // Without a newsid the id is derived from the link: "KBAD_" plus the 32 lowercase hex
        // characters of the MD5 of linkUrl. The same combined link therefore always gets the same
        // id, while a differing extra parameter gives a different one.
        if (!StringUtils.isEmpty((CharSequence) newsId)) {
            adItem.setId(newsId);  // 有 newsId 用 newsId
        } else {  // 没有用 md5
            adItem.setId("KBAD_" + new String(Hex.encodeHex(DigestUtils.md5(linkUrl))));
        }
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.appChannelId = appChannelId;
        adItem.downloadInfo = downloadInfo;
        adItem.setArticletype("30");
        adItem.setShareUrl(linkUrl);
        // The title is the default share title string resource, resolved through the request's
        // context, so the request must carry a context.
        adItem.setTitle(request.getContext().getResources().getString(AdResourceIds.StringIds.rad_detail_share_title_default));

        request.withParcelable("com.tencent.reading.detail", adItem).withString("is_related_news", isRelatedNews);
        onSuccess();
    }

    private static String appendQueryParams(String baseUrl, Uri uri) {
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (StringUtils.isEmpty((CharSequence) baseUrl) || paramKeys.size() == 0) {
            return baseUrl;
        }

        final StringBuilder sb = new StringBuilder(baseUrl.trim());
        if (Uri.parse(sb.toString().trim()).getQuery() == null) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        for (String key : paramKeys) {
            if ("url".equals(key)) {
                continue;
            }
            // getQueryParameter returns the decoded value, so values are appended decoded; only
            // adStr is encoded again below.
            String keyVal = uri.getQueryParameter(key);
            if (StringUtils.isEmpty((CharSequence) keyVal)) {
                continue;
            }
            if ("adStr".equals(key)) {
                try {
                    // If encoding throws, keyVal keeps its decoded value and is appended as is.
                    keyVal = URLEncoder.encode(keyVal, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {

                }
            }
            sb.append(key).append("=").append(keyVal).append("&");
        }

        String linkUrl = sb.toString();
        // Each pair in the loop is followed by "&", so the last one is cut off here.
        if (linkUrl.endsWith("&")) {
            linkUrl = linkUrl.substring(0, linkUrl.length() - 1);
        }

        return linkUrl;
    }
}
