/*
 * Adapts HttpCallback to an Rx Subscriber: a non-null response is run through the ResponseParser
 * when one is set and emitted once followed by onCompleted, a null response or a reported error
 * becomes an HttpThrowable for onError, and a cancel completes with no value. Each delivery is
 * skipped once the subscriber has unsubscribed.
 */
package com.tencent.reading.pubweibo.request;

import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import rx.Subscriber;

public class SubscriberHttpListener<T> implements HttpCallback {

    private Subscriber<? super T> subscriber;
    /**
     * Defaults to KeyRequestErrorHandler; passing null to the second constructor makes responses
     * be emitted unparsed.
     */
    private ResponseParser parser = new KeyRequestErrorHandler();

    public SubscriberHttpListener(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    public SubscriberHttpListener(Subscriber<? super T> subscriber, ResponseParser parser) {
        this.subscriber = subscriber;
        this.parser = parser;
    }

    @Override
    public void onHttpRecvOK(HttpRequest req, Object resp) {
        if (resp != null) {
            if (parser != null) {
                resp = parser.parse(req, resp);
                // Only parsed results that are ListItemData get the request's performance data
                // attached.
                if (resp instanceof ListItemData) {
                    ListItemData dat = (ListItemData) resp;
                    dat.setNetworkPerformance(req.getPerformance());
                }
                // If the parser returns null, null is still emitted as an item; only a null raw
                // response becomes an error.
                deliver((T) resp);
            } else {
                deliver((T) resp);
            }
        } else {
            // 如果 resp == null，则认为解析失败，没有连接好资源
            deliverError(new HttpThrowable(req, HttpCode.ERROR_NO_CONNECT, "json parse fail"));
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest req, HttpCode errorCode, String msg) {
        deliverError(new HttpThrowable(req, errorCode, msg));
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest req) {
        deliverCancel(req);
    }


    protected void deliver(T t) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(t);
            subscriber.onCompleted();
        }
    }

    protected void deliverError(HttpThrowable throwable) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(throwable);
        }
    }

    /**
     * Cancel ends the stream with onCompleted and no item, not with onError.
     */
    protected void deliverCancel(HttpRequest req) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
        }
    }

}
