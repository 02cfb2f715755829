/*
 * Fetches the user's subscribed-questions data over HTTP as an RxJava Observable. Each
 * subscription builds a request for the given int and attaches a parser. The parser turns the JSON
 * body into MySubQuestionsData and stores its userQaSum in shared preferences. TaskExecutor runs
 * the request, and a callback forwards the outcome to the emitter: one value and then completion
 * on success, or an error on cancel or failure. Unsubscribing cancels the request.
 */
package com.tencent.reading.subscription.model;

import com.alibaba.fastjson.JSON;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class NetworkQuestionsSource implements QuestionsSource {
    @Override
    public Observable<MySubQuestionsData> fetchQuestions(final int i) {
        // The action runs again for every subscriber, so each subscription sends its own request.
        // BUFFER holds the single value until downstream requests it.
        return Observable.create(new Action1<Emitter<MySubQuestionsData>>() {
            @Override
            public void call(final Emitter<MySubQuestionsData> emitter) {
                HttpCallback httpCallback = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        // A null or unexpected result still yields an empty MySubQuestionsData, so
                        // this path always emits exactly one value before completing.
                        if (obj != null && (obj instanceof MySubQuestionsData)) {
                            emitter.onNext((MySubQuestionsData) obj);
                        } else {
                            emitter.onNext(new MySubQuestionsData());
                        }
                        emitter.onCompleted();
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        emitter.onError(new Throwable("Request cancelled."));
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
                        emitter.onError(new Throwable(httpCode + " - " + str));
                    }
                };
                final HttpRequest buildUserSubQaRequest = NewsApiRequests.getInstance().buildUserSubQaRequest(i);
                buildUserSubQaRequest.setParser(new ResponseParser() {
                    @Override
                    public Object parse(String json) throws Exception {
                        MySubQuestionsData data = JSON.parseObject(json, MySubQuestionsData.class);
                        // The count is saved as a side effect of parsing, before any value reaches
                        // the emitter.
                        SharedPrefsHelper.setQuestionCount(data.userQaSum);
                        return data;
                    }
                });
                TaskExecutor.execute(buildUserSubQaRequest, httpCallback);
                // Unsubscribing cancels the same request object that was just handed to the
                // executor.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        TaskExecutor.cancel(buildUserSubQaRequest);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
