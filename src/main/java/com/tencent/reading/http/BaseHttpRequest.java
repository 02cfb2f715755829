package com.tencent.reading.http;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

/**
 * A request described by its subclass: buildUrl gives the address and the fields marked with
 * HttpParam are its parameters. The answer is parsed as JSON into T unless the subclass sets its
 * own parser.
 */
public abstract class BaseHttpRequest<T> extends HttpRequest {

    protected abstract String buildUrl();

    /**
     * Sets the url and the defaults; subclasses call it from their constructor and may set their
     * own parser after it.
     */
    protected void configure() {
        setUrl(buildUrl());
        setSort("GET");
        setGzip(true);
        setNeedAuth(true);
        setIsDataProcessOnUIThread(false);
        setParser(new ResponseParser<T>() {
            @Override
            public T parse(String str) throws Exception {
                return JSON.parseObject(str, getResponseType());
            }
        });
    }

    /**
     * Puts every non-null HttpParam field of the class chain into the url parameters.
     */
    protected void addParamsFromFields() {
        for (Class<?> cls = getClass(); cls != null && cls != BaseHttpRequest.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                HttpParam param = field.getAnnotation(HttpParam.class);
                if (param == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        addUrlParams(param.paramName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * T, read from the subclass's declaration.
     */
    protected Class<T> getResponseType() {
        Type superClass = getClass().getGenericSuperclass();
        while (superClass instanceof Class) {
            superClass = ((Class<?>) superClass).getGenericSuperclass();
        }
        if (superClass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            if (type instanceof Class) {
                return (Class<T>) type;
            }
        }
        return null;
    }

    /**
     * Sends the request when subscribed and emits the parsed answer once; errors and
     * cancellation end the stream with an error.
     */
    public Observable<T> toObservable() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                addParamsFromFields();
                HttpTaskExecutor.execute(BaseHttpRequest.this, new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object result) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext((T) result);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Exception(code + ": " + msg));
                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Exception("cancelled"));
                        }
                    }
                });
            }
        });
    }
}
