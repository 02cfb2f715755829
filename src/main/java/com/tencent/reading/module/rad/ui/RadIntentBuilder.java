/*
 * Builds intents that open ad landing pages from a route Uri. Each factory starts from a builder
 * whose intent targets RadDetailActivity, swaps in the concrete activity class, and attaches the
 * extras from createExtras. createExtras reads the Uri's query parameters and rewrites the target
 * url so it also carries them. When no Item is passed, it builds one from those parameters, so the
 * page always receives a parcelable item. The Uri must be non-null, because its query parameters
 * are read without a check.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.reading.common.intent.builder.ActivityIntentHolder;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.imax.RadImaxVideoActivity;
import com.tencent.reading.module.rad.model.AdExtraInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 传入指定的activity进行跳转
 */
public class RadIntentBuilder extends ActivityIntentHolder {
    private RadIntentBuilder(Context context) {
        super(context, RadDetailActivity.class);
    }

    /**
     * Adds the same extras as the other factories, plus the rect under start_view_bounds.
     */
    public static RadIntentBuilder createVideoWithBounds(Context context, Item item, Uri uri, String chlid, Rect rect) {
        RadIntentBuilder builder = new RadIntentBuilder(context);
        Intent intent = builder.getIntent();

        Bundle bundle = createExtras(item, uri, chlid);

        intent.setClass(context, RadImaxVideoActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("start_view_bounds", rect);
        return builder;
    }

    public static RadIntentBuilder createVideo(Context context, Item item, Uri uri, String chlid) {
        RadIntentBuilder builder = new RadIntentBuilder(context);
        Intent intent = builder.getIntent();

        Bundle bundle = createExtras(item, uri, chlid);

        // A null item is treated like missing extension info, so only a non-null extraInfo whose
        // videoFolding is not 1 selects RadVideoActivity.
        AdExtraInfo adExtraInfo = item == null ? null : item.extraInfo;
        // 无扩展信息或需要收起时使用收起样式的视频页
        intent.setClass(context, adExtraInfo == null || adExtraInfo.videoFolding == 1 ? RadVideoCollapseActivityOld.class : RadVideoActivity.class);
        intent.putExtras(bundle);
        return builder;
    }

    public static RadIntentBuilder createDetail(Context context, Item item, Uri uri, String chlid) {
        RadIntentBuilder builder = new RadIntentBuilder(context);
        Intent intent = builder.getIntent();

        Bundle bundle = createExtras(item, uri, chlid);

        intent.setClass(context, RadDetailActivity.class);
        intent.putExtras(bundle);
        return builder;
    }


    /**
     * Returns the extras shared by all three factories: via, gestureQuit (false unless the
     * parameter parses as true), scheme_from, the item under com.tencent.reading.detail, the
     * channel id and is_related_news.
     */
    public static Bundle createExtras(Item item, Uri uri, String chlid) {
        String url = uri.getQueryParameter("url");
        String gestureQuit = uri.getQueryParameter("gestureQuit");
        String via = uri.getQueryParameter("via");
        String pvid = uri.getQueryParameter("pvid");
        // When via is null or empty, scheme_from falls back to rad_link, while the raw via value,
        // possibly null, is still stored under via.
        String scheme_from = via;
        if (StringUtils.isEmpty(scheme_from)) {
            scheme_from = "rad_link";
        }
        //广告数据
        String adStr = uri.getQueryParameter("adStr");
        // 是否相关推荐资讯
        String is_related_news = uri.getQueryParameter("is_related_news");
        String newsid = uri.getQueryParameter("newsid");

        String appChannelId = uri.getQueryParameter("appChannelId");

        // The url is extended before the synthesized item uses it, so linkUrl, url, share url and
        // the hashed id all refer to the extended form.
        url = appendQueryParams(url, uri);
        Bundle bundle = new Bundle();
        bundle.putString("via", via);
        bundle.putBoolean("gestureQuit", Boolean.parseBoolean(gestureQuit));
        bundle.putString("scheme_from", scheme_from);
        // A caller-supplied item passes through unchanged; in that case pvid, newsid, adStr and
        // appChannelId are not copied onto it.
        if (item == null) {
            item = new Item();
            item.linkUrl = url;
            item.url = url;
            item.setChlid(chlid);
            item.pvid = pvid;
            item.adNewsCommon = adStr;
            if (!StringUtils.isEmpty(newsid)) {//关联新闻
                item.setId(newsid);
            } else {
                // Without a newsid, the id is KBAD_ followed by the lowercase hex MD5 of the
                // extended url; a null url is hashed as an empty string, so an id is still
                // produced.
                item.setId("KBAD_" + new String(Hex.encodeHex(DigestUtils.md5(url == null ? "" : url))));
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.appChannelId = appChannelId;
            item.downloadInfo = downloadInfo;
            item.setArticletype("30");
            item.setShareUrl(url);
            item.setTitle(Application.getInstance().getResources().getString(R.string.rad_detail_share_title_default));
        }
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", chlid);
        bundle.putString("is_related_news", is_related_news);
        return bundle;
    }

    private static String appendQueryParams(String url, Uri uri) {
        Set<String> queryNames = uri.getQueryParameterNames();
        // Returns the url untouched when it is null or empty, or when the Uri has no query
        // parameters.
        if (StringUtils.isEmpty(url) || queryNames.size() == 0) {
            return url;
        }

        url = url.trim();
        Uri urlUri = Uri.parse(url.trim());
        String separator = "&";
        // Starts a new query with ? when the target has none, otherwise extends the existing one
        // with &.
        if (urlUri.getQuery() == null) {
            separator = "?";
        }

        String appendQuery = url + separator;
        for (String key : queryNames) {
            if ("url".equals(key)) {
                continue;
            }
            String value = uri.getQueryParameter(key);
            if (!StringUtils.isEmpty(value)) {
                if ("adStr".equals(key)) {
                    try {
                        // getQueryParameter returns decoded text, so adStr is percent-encoded
                        // again as UTF-8; other values are appended as returned.
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                appendQuery += key + "=" + value + "&";
            }
        }
        // Drops the trailing & left by the loop; when every parameter was skipped, a trailing & is
        // removed but a lone ? remains.
        if (appendQuery.endsWith("&")) {
            appendQuery = appendQuery.substring(0, appendQuery.length() - 1);
        }

        return appendQuery;
    }

}
