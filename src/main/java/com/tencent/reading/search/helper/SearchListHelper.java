/*
 * Wraps the search-tips HTTP request as an RxJava Observable of SearchListData. Subscribing sends
 * a request on the io scheduler. The callback emits the parsed reply and completes, or just
 * completes on a reply of the wrong type, an error or a cancel, so callers see an empty stream
 * rather than onError for those cases. fetchSearchList lets concurrent subscribers share one
 * request through publish().refCount().
 */
package com.tencent.reading.search.helper;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.SearchListData;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 获取搜索结果列表数据的封装
 */
public class SearchListHelper {

    private static SearchListHelper instance;

    public static SearchListHelper getInstance() {
        // Created on the first call.
        return instance == null ? (instance = new SearchListHelper()) : instance;
    }

    private SearchListHelper() {

    }

    public Observable<SearchListData> fetchSearchList(final String query) {
        // logOnError logs errors raised in the chain. refCount starts the request for the first
        // subscriber and shares it while any subscriber remains; a subscriber arriving after
        // completion causes a new request.
        return createSearchListObservable(query)
                .compose(RxTransformers.<SearchListData>logOnError("SearchListRxHelper", "搜索结果列表时出错"))
                .publish().refCount();
    }

    private Observable<SearchListData> createSearchListObservable(final String query) {
        return Observable.create(new Observable.OnSubscribe<SearchListData>() {
            @Override
            public void call(Subscriber<? super SearchListData> subscriber) {
                LogUploader.debug("SearchListRxHelper", "start fetching search list...");
                // Each subscription to the underlying observable builds and sends its own request.
                requestSearchList(subscriber, query);
            }
        }).subscribeOn(Schedulers.io());
    }

    private void requestSearchList(final Subscriber<? super SearchListData> subscriber, String query) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
                // instanceof is false for null, so this also covers a missing reply.
                final boolean resOK = response != null && response instanceof SearchListData;
                LogUploader.error("SearchListRxHelper",
                        String.format("search list request success...(resOK = %s, requestId = %s)",
                                resOK, HttpRequest.getIdentifier(httpRequest)));
                if (resOK) {
                    subscriber.onNext((SearchListData) response);
                    subscriber.onCompleted();
                } else {
                    // A reply of another type ends the stream with no value.
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {
                LogUploader.error("SearchListRxHelper",
                        String.format("search list request failed...(retCode = %s, msg = %s, requestId = %s)",
                                httpCode, msg, HttpRequest.getIdentifier(httpRequest)));
                // Failure completes without a value, so consumers must treat an empty stream as
                // failure.
                subscriber.onCompleted();
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                LogUploader.error("SearchListRxHelper",
                        String.format("search list request cancelled...(requestId = %s)",
                                HttpRequest.getIdentifier(httpRequest)));
                subscriber.onCompleted();
            }
        };
        HttpRequest request = NewsApiRequests.getInstance().buildSearchTipsRequest(query);
        // The tips request shares its tag with the comment suggestions, whose reply is another
        // class; the tips are read as SearchListData here.
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                // Parses the raw JSON body into SearchListData with fastjson.
                return JSON.parseObject(raw, SearchListData.class);
            }
        });
        // Queues the request, and the callback fires when it finishes.
        TaskExecutor.execute(request, callback);
    }
}
