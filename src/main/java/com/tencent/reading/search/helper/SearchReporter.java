/*
 * Sends one statistics request per report call, and skips the call when the network is unavailable
 * or params is null. Each send is subscribed on the io scheduler, observed on the main thread, and
 * tracked in the shared set until its success or error callback removes it. cancelAll unsubscribes
 * whatever is still pending.
 */
package com.tencent.reading.search.helper;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.search.loader.SearchReportRequest;
import com.tencent.reading.search.loader.SearchReportResponse;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends search statistics in the background. Every pending request is kept in one shared
 * CompositeSubscription so cancelAll can stop pending sends.
 */
public class SearchReporter {

    /**
     * Created lazily by the first report that reaches the sending step.
     */
    private static CompositeSubscription subscriptions;

    /**
     * 上报搜索统计
     *
     * @param params 搜索统计参数
     * @param from   选择的tag
     * @param extra  扩展字段
     */
    public static void report(SearchStatsParams params, String from, String extra) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return;
        }
        if (params == null) {
            return;
        }
        String query = params.getQuery();
        String sid = params.getSid();
        String pos = params.getPosition();
        // docId and from become empty strings when null. The other fields are passed as given.
        String docId = StringUtils.emptyIfNull(params.getDocId());
        String queryId = params.getQueryId();
        String fromType = StringUtils.emptyIfNull(from);

        // A one-element array lets the callbacks reach the Subscription, which subscribe only
        // returns after they are built.
        final Subscription[] holder = new Subscription[1];
        Subscription subscription = SearchReportRequest
                .getInstance()
                .setQuery(query)
                .setSid(sid)
                .setPosition(pos)
                .setDocId(docId)
                .setQueryId(queryId)
                .setFrom(fromType)
                .setExtra(extra)
                .build()
                .sendAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchReportResponse>() {
                    @Override
                    public void call(SearchReportResponse response) {
                        onReportSuccess(response);
                        // If this runs before holder[0] is assigned, removeSubscription ignores
                        // the null.
                        removeSubscription(holder[0]);
                    }

                    private void onReportSuccess(SearchReportResponse response) {

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onReportError(throwable);
                        removeSubscription(holder[0]);
                    }

                    private void onReportError(Throwable throwable) {
                        LogUploader.error("SearchReportUtil", "searchReport failed.", throwable);
                    }
                });
        // Assigned only after subscribe returns.
        holder[0] = subscription;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // Adds to the set created just above, so the check inside addSubscription always passes
        // here.
        addSubscription(subscription);
    }

    private static void addSubscription(Subscription subscription) {
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    private static void removeSubscription(Subscription subscription) {
        if (subscriptions != null && subscription != null) {
            subscriptions.remove(subscription);
        }
    }

    public static void cancelAll() {
        if (subscriptions != null) {
            // Clearing unsubscribes every pending send but keeps the set usable for later reports.
            subscriptions.clear();
        }
    }
}
