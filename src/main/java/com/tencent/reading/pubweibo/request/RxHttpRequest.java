/*
 * Turns a POST request into an Observable: each subscription hands this request to TaskExecutor
 * together with a SubscriberHttpListener, which maps the HTTP callbacks onto the subscriber.
 */
package com.tencent.reading.pubweibo.request;

import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpPostRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class RxHttpRequest<T> extends HttpPostRequest {

    public Observable<T> sendAsync() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Runs inside OnSubscribe, so every subscription sends the request again; two
                // subscribers mean two network calls.
                TaskExecutor.execute(RxHttpRequest.this, new SubscriberHttpListener<T>(subscriber));
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        // TODO 考虑取消
                    }
                });
            }
        });
    }

    public void sendAsyncNoRx(){
        // Passes a null callback, so no result reaches any subscriber from this path.
        TaskExecutor.execute(this,null);
    }

    protected Class<T> getGenericClass() {
        // Reads T from the direct superclass, so only a subclass written as extends
        // RxHttpRequest<Foo> yields Foo; a raw or non-generic superclass gives null.
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            return (Class<T>) types[0];
        }
        return null;
    }
}
