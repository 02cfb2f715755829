/*
 * Turns the shorten-link HTTP request into an RxJava Observable that is subscribed on the IO
 * scheduler. Each callback path ends the stream with onCompleted, emitting at most one value: the
 * first entry of the response list. An empty response, an error or a cancellation therefore all
 * look like an empty stream, and onError is never called from here.
 */
package com.tencent.reading.share.helper;

import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.share.model.SinaShortenApiData;
import com.tencent.thinker.framework.base.share.model.SinaShortenApiModel;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SinaShortUrlFetcher {

    private static SinaShortUrlFetcher instance;

    private SinaShortUrlFetcher() {

    }

    /**
     * Created on first use and reused afterwards.
     */
    public static SinaShortUrlFetcher getInstance() {
        if (instance == null) {
            instance = new SinaShortUrlFetcher();
        }

        return instance;
    }

    public Observable<SinaShortenApiData> fetchShortUrl(final String url) {
        return Observable.create(new Observable.OnSubscribe<SinaShortenApiData>() {
            @Override
            public void call(Subscriber<? super SinaShortenApiData> subscriber) {
                // The request is made on each subscription, so each subscriber triggers its own
                // HTTP call.
                requestShortUrl(subscriber, url);
            }
        }).subscribeOn(Schedulers.io());
    }

    private void requestShortUrl(final Subscriber<? super SinaShortenApiData> subscriber, String url) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object data) {
                // Only the first list entry is used; an empty list or a null first entry completes
                // without emitting.
                if (data != null && data instanceof SinaShortenApiModel
                        && !((SinaShortenApiModel) data).sinaDataList.isEmpty()) {
                    SinaShortenApiData sinaShortenApiData = ((SinaShortenApiModel) data).sinaDataList.get(0);
                    if (sinaShortenApiData != null) {
                        subscriber.onNext(sinaShortenApiData);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode returnCode, String errMsg) {
                // Errors and cancels complete instead of failing, so callers carry on with the
                // link they already have.
                subscriber.onCompleted();
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                subscriber.onCompleted();
            }
        };
        UserInfo userInfo = AccountManager.getInstance().getUserInfo(4);
        // Without user info 4 the request is sent with an empty token.
        String wxtoken = userInfo != null ? userInfo.getAccessToken() : "";
        // The callback fires later from the request executor, and the subscriber stays open until
        // then.
        TaskExecutor.submitRequest(NewsApiRequests.getInstance().buildShortenUrlRequest(wxtoken, url), callback);
    }

}
