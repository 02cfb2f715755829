/*
 * Wraps one danmaku HTTP request in an RxJava Observable: subscribing builds a POST request for
 * one time window of a video item, runs it through TaskExecutor on a dedicated scheduler, and
 * emits the response's "dms" object. Every failure, whether HTTP error, cancellation, bad JSON, a
 * nonzero "ret" or a missing "dms", arrives as onError with a short message. Unsubscribing cancels
 * the request in flight.
 */
package com.tencent.reading.video.immersive.danmu.data;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class DanmuFetcher {
    /**
     * startTime and length are passed through unchanged, and the presenter sends seconds; the
     * stream emits at most one value and never calls onCompleted, so it ends only on error or
     * unsubscribe.
     */
    public Observable<JSONObject> fetchDanmu(final String item_id, final String videoVid, final String channelId, final int startTime, final int length) {
        return Observable.create(new Action1<Emitter<JSONObject>>() {
            @Override
            public void call(final Emitter<JSONObject> emitter) {
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        try {
                            // The identity response parser below hands back the raw body string,
                            // so toString() yields the JSON text.
                            JSONObject jSONObject = new JSONObject(obj.toString());
                            // A missing "ret" reads as -1 and counts as failure, as does a success
                            // code without a "dms" object.
                            int retCode = jSONObject.optInt("ret", -1);
                            JSONObject dms = jSONObject.optJSONObject("dms");
                            if (retCode != 0 || dms == null) {
                                emitter.onError(new Throwable("ret != 0"));
                            } else {
                                emitter.onNext(dms);
                            }
                        } catch (JSONException e) {
                            emitter.onError(new Throwable("json error"));
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {
                        emitter.onError(new Throwable("retCode = " + errCode + "\n" + errMsg));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        emitter.onError(new Throwable("request cancelled"));
                    }
                };
                final HttpRequest httpRequest = buildRequest(item_id, videoVid, channelId, startTime, length);
                TaskExecutor.execute(httpRequest, callback);
                // Makes unsubscribing cancel the HTTP task through TaskExecutor.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        TaskExecutor.cancel(httpRequest);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(SchedulerFactory.createScheduler("get-danmu-in-video"));
    }

    /**
     * Every argument is sent as a URL parameter of a POST to getVideoDms under the API base URL;
     * the response parser returns the body unchanged, as text for onHttpRecvOK.
     */
    private HttpRequest buildRequest(String item_id, String videoVid, String channelId, int startTime, int length) {
        String danmuUrl = NewsApiRequests.apiBaseUrl + "getVideoDms";
        HttpRequest httpRequest = new HttpPostRequest();
        httpRequest.setSort("POST");
        httpRequest.setUrl(danmuUrl);
        httpRequest.addUrlParams("id", item_id);
        httpRequest.addUrlParams("vid", videoVid);
        httpRequest.addUrlParams("chlid", channelId);
        httpRequest.addUrlParams("startTime", String.valueOf(startTime));
        httpRequest.addUrlParams("length", String.valueOf(length));
        httpRequest.setParser(new ResponseParser() {
            @Override
            public Object parse(String netRes) {
                return netRes;
            }
        });
        return httpRequest;
    }
}
