/*
 * Loads one page of push history from the server and hands it to a PagedDataSource listener.
 * loadPage wraps the HTTP request in an Observable whose work starts on the io scheduler. A
 * successful response first passes its news list to listener.onNewsList. It is then grouped into
 * counts per push time, and the model and group reach listener.onSuccess on the main thread. HTTP
 * errors, unsuccessful results and responses of the wrong type all become Rx errors, which reach
 * listener.onError on the main thread and are then logged.
 */
package com.tencent.reading.articlehistory.pushhistory;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryGroup;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryModel;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushHistoryLoader implements PagedDataSource.Source<PushHistoryModel> {
    /**
     * The only output path: news lists, grouped pages and errors all go to it.
     */
    private PagedDataSource.Listener<PushHistoryModel, PushHistoryGroup> listener;

    public PushHistoryLoader(PagedDataSource.Listener<PushHistoryModel, PushHistoryGroup> listener) {
        this.listener = listener;
    }

    /**
     * i is sent as the "page" parameter and i2 as "idx".
     */
    @Override
    public void loadPage(final int i, final int i2) {
        // subscribeOn(io) makes the request start on an io thread. BUFFER holds emissions until
        // the downstream can take them.
        Observable.create(new Action1<Emitter<PushHistoryModel>>() {
            public void fetchPage(Emitter<PushHistoryModel> emitter) {
                PushHistoryLoader.this.fetchPage(emitter, i, i2);
            }

            @Override
            public void call(Emitter<PushHistoryModel> emitter) {
                fetchPage((Emitter) emitter);
            }
        }, Emitter.BackpressureMode.BUFFER).flatMap(new Func1<PushHistoryModel, Observable<Pair<PushHistoryModel, PushHistoryGroup>>>() {
            public Observable<Pair<PushHistoryModel, PushHistoryGroup>> dispatchAndGroup(PushHistoryModel pushHistoryModel) {
                // Runs before observeOn, so onNewsList is called on the emitting thread, not
                // necessarily the main one. For the same page it is always called before
                // onSuccess.
                PushHistoryLoader.this.dispatchNews(pushHistoryModel);
                return Observable.just(PushHistoryLoader.this.groupPushes(pushHistoryModel));
            }

            @Override
            public Observable<Pair<PushHistoryModel, PushHistoryGroup>> call(PushHistoryModel pushHistoryModel) {
                return dispatchAndGroup(pushHistoryModel);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<PushHistoryModel, PushHistoryGroup>>() {
            public void onNextPair(Pair<PushHistoryModel, PushHistoryGroup> pair) {
                // Runs on the main thread because of the observeOn above.
                PushHistoryLoader.this.listener.onSuccess(pair.first, pair.second);
            }

            @Override
            public void call(Pair<PushHistoryModel, PushHistoryGroup> pair) {
                onNextPair(pair);
            }
        }, new Action1<Throwable>() {
            public void onErrorThrowable(Throwable th) {
                // The listener is notified before the failure is logged.
                PushHistoryLoader.this.listener.onError(th);
                LogUploader.error("PushHistory", "Rx Failed", th);
            }

            @Override
            public void call(Throwable th) {
                onErrorThrowable(th);
            }
        });
    }

    private void fetchPage(final Emitter<PushHistoryModel> emitter, int i, int i2) {
        // The callbacks below run on the thread that executed the request, because buildRequest
        // sets setShouldCallbackOnCurrentThread(true).
        TaskExecutor.execute(buildRequest(i, i2), new HttpCallback() {
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
                emitter.onError(new Exception("push history data fetch error. msg = " + str));
            }

            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                // A null result also fails this check and leads to the wrong-type error.
                if (obj instanceof PushHistoryModel) {
                    PushHistoryModel pushHistoryModel = (PushHistoryModel) obj;
                    if (pushHistoryModel.isSuccess()) {
                        emitter.onNext(pushHistoryModel);
                        return;
                    } else {
                        emitter.onError(new Exception("PushHistoryModel.isSuccess = false, result = " + obj));
                        return;
                    }
                }
                emitter.onError(new Exception("push history data type not instanceof PushHistoryModel"));
            }
        });
    }

    /**
     * Although the method is POST, page and idx are added as URL parameters. The body is
     * gzip-enabled and sent with authentication.
     */
    private HttpRequest buildRequest(int i, int i2) {
        HttpPostRequest httpPostRequest = new HttpPostRequest();
        httpPostRequest.setGzip(true);
        httpPostRequest.setNeedAuth(true);
        httpPostRequest.setSort("POST");
        httpPostRequest.setUrl(NewsApiRequests.apiBaseUrl + "g/pushhistory");
        httpPostRequest.addUrlParams("page", String.valueOf(i));
        httpPostRequest.addUrlParams("idx", String.valueOf(i2));
        httpPostRequest.setParser(new ResponseParser<PushHistoryModel>() {
            @Override
            public PushHistoryModel parse(String str) throws Exception {
                // Parses the response text into a PushHistoryModel with fastjson.
                return JSON.parseObject(str, PushHistoryModel.class);
            }
        });
        httpPostRequest.setShouldCallbackOnCurrentThread(true);
        return httpPostRequest;
    }

    /**
     * A null pushinfos list gives an empty group.
     */
    private Pair<PushHistoryModel, PushHistoryGroup> groupPushes(PushHistoryModel pushHistoryModel) {
        Pair<PushHistoryModel, PushHistoryGroup> create = Pair.create(pushHistoryModel, new PushHistoryGroup());
        List<PushHistoryModel.PushInfo> list = pushHistoryModel.pushinfos;
        if (list == null) {
            return create;
        }
        // Pushes whose times parse to the same value share one PushItem. Example: times t1, t1, t2
        // give two items, and addItemNum is called once, for the second t1.
        for (PushHistoryModel.PushInfo pushInfo : list) {
            long parseTime = PushHistoryModel.PushInfo.parseTime(pushInfo.time);
            PushHistoryGroup.PushItem pushItem = create.second.hasItem(parseTime);
            if (pushItem != null) {
                pushItem.addItemNum();
            } else {
                create.second.addItem(new PushHistoryGroup.PushItem(parseTime));
            }
        }
        return create;
    }

    /**
     * A null news list triggers no callback.
     */
    private void dispatchNews(PushHistoryModel pushHistoryModel) {
        if (pushHistoryModel.newslist != null) {
            this.listener.onNewsList(pushHistoryModel.newslist);
        }
    }
}
