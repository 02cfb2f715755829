/*
 * Routes a news-detail link to the right detail page and passes along launch and tracking data.
 * parse first lets the parent handler read the request, which fills the inherited intent, newsId
 * and channelId fields. It then copies referral extras onto the request and tries four routes in a
 * fixed order, stopping at the first that succeeds: an item embedded as JSON in the link, a plain
 * web page, an id-only open, or a fetch by id. The embedded-item route shows the parsed item at
 * once and checks its checksum on a background executor, re-routing if the check fails. reset
 * clears the cached item and id so the handler can be reused.
 */
package com.tencent.thinker.bizmodule.redirect;

import android.net.Uri;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.module.webdetails.render.NewsDetailLoader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizmodule.redirect.report.AppStartReporter;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.scheme.NewsSchemeHandler;
import com.tencent.thinker.bizservice.router.detail.ItemRouteFetcher;
import com.tencent.thinker.bizservice.router.detail.RouteItemSource;
import com.tencent.thinker.bizservice.router.interceptor.RouteResult;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bizservice.router.task.Loader;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ItemDetailRouter extends NewsSchemeHandler {

    // 跳转类型：普通跳转
    private static final int ROUTE_TYPE_VIEW = 1;
    // 跳转类型：本地数据解析
    private static final int ROUTE_TYPE_LOCAL = 2;

    public ItemDetailRouter() {
    }

    /**
     * Presets the inherited newsId so that the id-based routes can work even before parse fills it
     * from the link.
     */
    public ItemDetailRouter(String url) {
        newsId = url;
    }

    @Override
    public void parse(final RouterRequest request) {
        // When the request asks for a loading screen, a "/loading" page request is attached before
        // the parent parse runs.
        if (request.isLoadingRequired()) {
            RouterRequest loadingRequest = Router.buildRequestFromString(request.getContext(), "/loading")
                    .withPage(request.getAppContext(), "/loading")
                    .build();
            request.setRequest(loadingRequest);
        }
        super.parse(request);

        // The inherited intent can be null, so referral extras, reading position and the
        // activation report are only added when it exists.
        if (intent != null) {
            String referAreaStr = intent.getStringExtra("boss_ref_area");
            Parcelable refElementExtra = intent.getParcelableExtra("boss_ref_element");
            request.withExtra("boss_ref_area", referAreaStr)
                    .withExtra("boss_ref_element", refElementExtra);
            request.withParam("article_read_position", IntentUtil.getReadPosition(intent.getData()));

            String pagetype = IntentUtil.getQueryParam(intent.getData(), "pagetype");
            AppStartReporter.reportBecomeActive(request.getContext(), pagetype);
        }
        // Set before any route runs so that every branch below, including the fetch, sees the same
        // item source.
        request.withSource(RouteItemSource.getDefault());

        // 1. 从scheme参数中试图获取Item的json，成功则直接返回，并上报dataSource=ROUTE_TYPE_LOCAL
        // 2. 没有newsId且scheme为http时，跳转网页
        // 3. articletype为0时，按newsId直接打开
        // 4. 按newsId拉取
        if (openLocalItem(request)) {
            return;
        }
        if (redirectWebUrl(request)) {
            return;
        }
        if (openItemById(request)) {
            return;
        }
        // openCachedUrl returns false only when newsId is empty, so error 400 means no route could
        // be built from the link.
        if (!openCachedUrl(request)) {
            onError(400, RouterCallback.sErrorMsg.get(400));
        }
    }

    @Override
    protected void reset(RouteResult result) {
        super.reset(result);
        // Clears per-request state from the inherited fields so a reused handler cannot open the
        // previous article.
        cachedItem = null;
        newsId = null;
    }

    /**
     * 跳转本地新闻
     */
    private boolean openLocalItem(RouterRequest request) {
        // A null result covers both cases: no "item" query parameter was found, or its JSON failed
        // to parse.
        Item item = parseItemFromUri(request);
        if (item == null) {
            return false;
        } else {
            request.withParam("com.tencent.reading.detail", (Parcelable) item)
                    .withParam(ItemDetailModelMapper.map(item));
        }
        dispatched();

        // 2的连接场景上，上报数据源
        EventRecorder eventRecorder = request.getRecorder();
        Properties extraProperties = new Properties();
        // dataSource=2 marks an item built from link data rather than fetched; it is only recorded
        // when the request carries a recorder.
        if (eventRecorder != null) {
            extraProperties.put("dataSource", ROUTE_TYPE_LOCAL);
            eventRecorder.addExtra(extraProperties);
        }
        return true;
    }

    /**
     * 跳转新闻详情浏览器
     */
    private boolean redirectWebUrl(RouterRequest request) {
        // Web redirection applies only to links that yield no news id; an id-bearing http link
        // falls through to the id routes.
        if (!TextUtils.isEmpty(newsId)) {
            return false;
        }
        Uri internalUri = request.getUri();
        String scheme = internalUri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.contains("http")) {
            // Error 302 is reported before starting the in-app web page, which receives the whole
            // link as its url.
            onError(302, RouterCallback.sErrorMsg.get(302));
            Router.buildRequestFromString(request.getContext(), "/detail/web/item/custom")
                    .withParam("com.tencent.reading.url", internalUri.toString())
                    .start();
            return true;
        }
        return false;
    }

    /**
     * 跳转新闻-通过newsId拉取
     */
    private boolean openCachedUrl(RouterRequest request) {
        if (TextUtils.isEmpty(newsId)) {
            return false;
        }
        String cacheSecond = IntentUtil.getQueryParam(request.getUri(), "cacheSecond");
        // An explicit cacheSecond in the link always wins; for example cacheSecond=30 stays "30"
        // even on a no-cache request, while a link without it on a no-cache request gets "-1".
        if (TextUtils.isEmpty(cacheSecond) && request.isNoCacheRequest()) {
            cacheSecond = "-1";
        }
        // Hands the fetch to an ItemRouteFetcher with the fallback route and the request's
        // listener; the detail page opens once the fetch completes.
        dispatch(new ItemRouteFetcher((Loader) null, newsId, request.getFallbackRoute(),
                channelId, null, null, null, cacheSecond).setListener(request.getListener()));

        // 1的连接场景上，上报数据源
        EventRecorder eventRecorder = request.getRecorder();
        Properties extraProperties = new Properties();
        if (eventRecorder != null) {
            extraProperties.put("dataSource", ROUTE_TYPE_VIEW);
            eventRecorder.addExtra(extraProperties);
        }
        return true;
    }

    /**
     * articletype为0时，按newsId直接打开
     */
    private boolean openItemById(RouterRequest request) {
        // A missing or non-numeric "at" becomes -1, so only an explicit at=0 together with a
        // non-empty newsId takes this route.
        String articleType = request.getUri().getQueryParameter("at");
        int articleTypeInt = StringUtils.toIntOrDefault(articleType, -1);
        if (articleTypeInt != 0 || TextUtils.isEmpty(newsId)) {
            return false;
        }
        // Builds a minimal Item holding only id and article type "0"; the detail page gets the id
        // under two keys.
        Item item = new Item();
        item.setArticletype(String.valueOf(articleTypeInt));
        item.setId(newsId);
        request.withParam(ItemDetailModelMapper.map(item))
                .withParam("news_id", newsId)
                .withParam("com.tencent.reading.detail.id", newsId);
        dispatched();
        return true;
    }

    private Item parseItemFromUri(RouterRequest request) {
        Uri uri = request.getUri();
        EventRecorder eventRecorder = request.getRecorder();

        if (eventRecorder != null) {
            eventRecorder.eventStart("getItemJSON", EventRecorder.defaultRange);
            // Launch timestamps from the previous screen are kept only if positive and earlier
            // than the current clock readings, so zero defaults and future values are dropped.
            if (intent != null) {
                long timeElapsed = intent.getLongExtra("preAct_elapsedRealtime", 0);
                long timeStamp = intent.getLongExtra("preAct_time", 0);
                Properties props = new Properties();
                if (timeElapsed > 0 && timeElapsed < SystemClock.elapsedRealtime()) {
                    props.put("invoke", timeElapsed);
                }
                if (timeStamp > 0 && timeStamp < System.currentTimeMillis()) {
                    props.put("invokeTimeStamp", timeStamp);
                }
                eventRecorder.addExtra(props);
            }
        }

        String itemJson = IntentUtil.getQueryParam(uri, "item");
        if (eventRecorder != null) {
            eventRecorder.eventEnd("getItemJSON");
        }

        // When the main link has no "item" parameter, the "uri" parcelable in the request extras
        // is tried as a second source.
        if (TextUtils.isEmpty(itemJson)) {
            uri = (Uri) request.getExtras().getParcelable("uri");
            itemJson = IntentUtil.getQueryParam(uri, "item");
        }

        if (!TextUtils.isEmpty(itemJson)) {
            if (eventRecorder != null) {
                eventRecorder.eventStart("parseItem", EventRecorder.defaultRange);
            }

            try {
                //解析itemBody
                FullNewsDetail fullNewsDetail = NewsDetailLoader.getInstance().parseFullNews(itemJson);
                Item item = null;

                if (fullNewsDetail != null) {
                    item = fullNewsDetail.getItem();
                    // The detail body and the full detail are queued together for page preloading
                    // before the page opens.
                    List<Object> list = new ArrayList<>();
                    list.add(fullNewsDetail.mDetail);
                    list.add(fullNewsDetail);
                    PagePreloadController.getInstance().preloadItems(list);
                }

                if (eventRecorder != null) {
                    eventRecorder.eventEnd("parseItem");
                }
                if (fullNewsDetail != null) {
                    // The checksum check runs later on an executor, so the item is returned and
                    // shown before validation finishes.
                    routeFullNews(request, fullNewsDetail);
                }
                return item;
            } catch (JSONException e) {
                LogUploader.error("Router", "preloadFullNews," + e.getMessage(), e);
                AppStartReporter.reportPreloadFullNews(request.getContext(), 1, e.toString());
            }
        }
        return null;
    }

    private void routeFullNews(final RouterRequest request, final FullNewsDetail detail) {
        TaskExecutor.getExecutor(3).execute(new Runnable() {
            @Override
            public void run() {
                // On a failed check, a detail with an id re-opens that id as a named route that
                // clears activities above it; without an id the user is sent back to the main
                // screen.
                if (!isChecksumValid(detail)) {
                    String id = detail.mDetail != null ? detail.mDetail.id : null;
                    if (!TextUtils.isEmpty(id)) {
                        Router.buildNamedRequest(request.getContext(), id, request.getFallbackRoute())
                                .setUrl(request.getUri().toString())
                                .clearTop()
                                .start();
                    } else {
                        Router.buildRequestFromString(request.getContext(), "/action/backtomain").start();
                    }
                    AppStartReporter.reportPreloadFullNews(request.getContext(), 2, detail.toString());
                }
            }
        });
    }

    private boolean isChecksumValid(FullNewsDetail detail) {
        String rawChecksum = detail.checksum;
        Item item = detail.getItem();
        // A missing item or detail body always counts as invalid.
        if (item == null || detail.mDetail == null) {
            return false;
        }
        // The expected value is the digest of id, title and body text joined with no separator; an
        // empty stored checksum never matches.
        String checksum = StringUtils.digest(item.id + item.title + detail.mDetail.getText());
        boolean valid = !TextUtils.isEmpty(rawChecksum) && TextUtils.equals(checksum, rawChecksum);
        if (!valid) {
            LogUploader.error("Router", "checkFullNews, e:" + rawChecksum + " a:" + checksum);
        }
        return valid;
    }
}
