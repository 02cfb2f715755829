/*
 * Handles push-originated router requests: the bundle from PushRouterManager becomes the request's
 * extras, and its pushType picks a route. Type 0 with a push id opens a detail, either by
 * dispatching a built scheme URL for article type 0 or by dispatching an ItemRouteFetcher for
 * other article types. Type 0 without an id and type 1 launch the bundle's scheme URL as a new
 * request, and type 2 launches the user message page. Those launched routes complete this
 * interceptor only from the new request's success callback, while the other failures end in
 * dispatched(400, "").
 */
package com.tencent.thinker.bizmodule.redirect.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.push.router.PushRouterManager;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizmodule.redirect.R;
import com.tencent.thinker.bizmodule.redirect.report.ReportDispatcher;
import com.tencent.thinker.bizmodule.redirect.report.TLReport;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.task.Loader;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.detail.ItemRouteFetcher;
import com.tencent.thinker.bizservice.router.detail.RouteItemSource;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor.RequestInterceptor;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

/**
 * 推送
 */
public class PushRouter extends RequestInterceptor {

    @Override
    public void process(RouterRequest request) {
        // The source is marked before the bundle check, so it is recorded even when no bundle is
        // found.
        AppBackUtils.markSource("push");

        Bundle bundle = PushRouterManager.getInstance().route(intent);
        // Without a bundle from the push manager there is nothing to route.
        if (null == bundle) {
            dispatched(400, "");
            return;
        }
        request.setExtras(bundle);

        LogUploader.debug("PushRouter", "intent processor bundle:" + bundle);

        int pushType = bundle.getInt("pushType");
        String pushId = bundle.getString("pushserviceid");
        String channel = bundle.getString("com.tencent_news_detail_chlid");
        String pushSystem = bundle.getString("pushsystem");
        String otherInfo = bundle.getString("otherinfo");
        String seq = bundle.getString("push_seq_num");
        int articleType = StringUtils.parseInt(bundle.getString("pushArticleType"));

        // An empty or absent channel defaults to news_news_top, the same default DetailRouter
        // uses.
        if (TextUtils.isEmpty(channel)) {
            channel = "news_news_top";
        }
        AppBackUtils.markPushId(pushId);
        // Example: pushType 0 with an empty pushserviceid falls through to case 1; if scheme is
        // also empty it breaks to the 400 dispatch, as does any type other than 0, 1 or 2.
        switch (pushType) {
            case 0:
                if (!TextUtils.isEmpty(pushId)) {
                    routeDetail(request, pushId, channel, pushSystem, otherInfo, seq, articleType);
                    return;
                }
                // 无推送 id 时按 scheme 处理
            case 1:
                String url = bundle.getString("scheme");
                if (!TextUtils.isEmpty(url)) {
                    routeScheme(request, url, bundle);
                    return;
                }
                break;
            case 2:
                routeUserMessage(request, bundle);
                return;
        }
        dispatched(400, "");
    }

    private void routeDetail(final RouterRequest request, final String pushId, final String channel, String pushSystem,
                             String pushInfo, String pushSeq, int articleType) {
        // Records the push id and reports a TLReport tagged "push" before either detail path.
        AppBackUtils.markPushId(pushId);
        ReportDispatcher.getInstance().report(new TLReport(pushId, "push"));

        // Article type 0 needs no fetch: a detail scheme is built from an item holding only the id
        // and type, and the request is dispatched at once with the push fields as extras.
        if (articleType == 0) {
            final Item item = new Item();
            item.setId(pushId);
            item.setArticletype(String.valueOf(articleType));
            String schemeUrl =ItemDetailModelMapper.toDetailScheme(item);
            request.setSource(RouteItemSource.getDefaultSource()).setUrl(schemeUrl)
                    .withParam(ItemDetailModelMapper.map(item))
                    .putExtra("news_id", pushId)
                    .putExtra("com.tencent.reading.detail.id", pushId)
                    .putExtra("push_system", pushSystem)
                    .putExtra("push_info", pushInfo)
                    .putExtra("push_seq", pushSeq);
            dispatched();
        } else {
            request.putExtra("com.tencent.reading.detail.id", pushId);

            // Other article types go through an ItemRouteFetcher with no loader, the request's
            // fallback route and listener, and "-1" as the last argument.
            ItemRouteFetcher fetcher = new ItemRouteFetcher((Loader) null, pushId, request.getFallbackRoute(), channel,
                    pushSystem, pushInfo, pushSeq, "-1");
            dispatch(fetcher.setListener(request.getListener()));
        }
    }

    private void routeScheme(final RouterRequest request, final String url, final Bundle bundle) {
        // The scheme URL is launched as a new task, off the stack and without animations, carrying
        // the whole push bundle.
        final RouterRequest nextRequest = Router.buildRequestFromString(request.getContext(), url)
                .setExtras(bundle)
                .asNewTask().setAddToStack(false).setAnimations(R.anim.none, R.anim.none)
                .putExtra("no_animation", true)
                .setTarget("router").build();
        nextRequest.setCallback(new RouterCallback() {
            @Override
            public void onSuccess() {
                Bundle extra = nextRequest.getBundle();
                // This interceptor marks fallback_jump and dispatches 200 only while the original
                // request is still active and the new request reports fallback_jump or
                // finish_activity.
                if (request.isActive()
                        && (extra.getBoolean("fallback_jump") || extra.getBoolean("finish_activity"))) {
                    request.putFlag("fallback_jump", true);
                    PushRouter.this.dispatched(200, null);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }).execute();
    }

    @Deprecated
    private void routeUserMessage(final RouterRequest request, final Bundle bundle) {
        // Same flow as routeScheme, but with the fixed path /detail/user/msg.
        final RouterRequest nextRequest = Router.buildRequestFromString(request.getContext(), "/detail/user/msg")
                .setExtras(bundle)
                .asNewTask().setAnimations(R.anim.none, R.anim.none)
                .putExtra("no_animation", true)
                .setAddToStack(false).setTarget("router").build();
        nextRequest.setCallback(new RouterCallback() {
            @Override
            public void onSuccess() {
                Bundle extra = nextRequest.getBundle();
                if (request.isActive()
                        && (extra.getBoolean("fallback_jump") || extra.getBoolean("finish_activity"))) {
                    request.putFlag("fallback_jump", true);
                    PushRouter.this.dispatched(200, null);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }).execute();
    }
}
