/*
 * Supplies the car channel's home data as an Observable from one shared instance. Each
 * subscription builds and dispatches a fresh GET request whose JSON body is parsed into
 * CarVerticalDataInfo. Nothing is cached, so subscribing twice issues two requests.
 */
package com.tencent.reading.dynamicload.car;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.pubweibo.request.SubscriberHttpListener;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.ResponseParser;

import rx.Observable;
import rx.Subscriber;

public class CarVerticalDataRepository {
    private static final CarVerticalDataRepository INSTANCE = new CarVerticalDataRepository();
    public static CarVerticalDataRepository getInstance() {
        return INSTANCE;
    }
    private CarVerticalDataRepository() {
    }

    public Observable<CarVerticalDataInfo> fetchCarVerticalData() {
        return Observable.create(new Observable.OnSubscribe<CarVerticalDataInfo>() {
            @Override
            public void call(Subscriber<? super CarVerticalDataInfo> subscriber) {
                // The request is sent with gzip on, without authentication and with retry off, so
                // a failed request is attempted only once.
                com.tencent.renews.network.http.request.HttpRequest carRequest = new com.tencent.renews.network.http.request.HttpRequest();
                carRequest.setGzip(true);
                carRequest.setNeedAuth(false);
                carRequest.setRetry(false);
                carRequest.setTag("car_home");
                carRequest.setSort("GET");
                carRequest.setUrl("http://api.autosite.example/index.php?mod=kuaibao&act=home");
                carRequest.addUrlParams("apptype", "android");
                // The whole response body is mapped onto CarVerticalDataInfo with fastjson;
                // malformed JSON makes parse throw.
                carRequest.setParser(new ResponseParser() {
                    @Override
                    public Object parse(String response) throws Exception {
                        return JSON.parseObject(response, CarVerticalDataInfo.class);
                    }
                });
                // The listener wraps the subscriber, linking the request's outcome to this
                // Observable's downstream.
                TaskExecutor.execute(carRequest, new SubscriberHttpListener(subscriber));
            }
        });
    }
}
