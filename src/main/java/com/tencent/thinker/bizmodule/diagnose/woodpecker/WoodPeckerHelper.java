/*
 * Fetches a diagnostic key from the server, uploads local log files tagged with it, and shares
 * text through the share entry activity. fetchKeyAndUpload runs the key request on an I/O thread,
 * gets the parsed key on the main thread and passes any non-empty key to uploadLog with toasts
 * off. The woodpecker fragment calls uploadLog itself with toasts on. shareWhenReady only lets
 * shareText run once a key is present, and the methods are static and hold no state.
 */
package com.tencent.thinker.bizmodule.diagnose.woodpecker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.pubweibo.request.KeyRequestErrorHandler;
import com.tencent.reading.pubweibo.request.SubscriberHttpListener;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.WxEntryLocator;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WoodPeckerHelper{
    public static void shareWhenReady(Activity activity, String shareText, String key){
        // The key is only checked, not used, so text from a page prompt is shared only after a key
        // has been fetched.
        if (activity == null || TextUtils.isEmpty(shareText) || TextUtils.isEmpty(key)) {
            return;
        }
        shareText(activity, shareText);
    }

    public static void fetchKeyAndUpload(){
        // The request is built inside OnSubscribe, so nothing is sent until subscribe runs below;
        // subscribeOn starts it on an I/O thread and observeOn delivers the key on the main
        // thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                fetchKey(subscriber);
            }

            public void fetchKey(final Subscriber<? super String> subscribler) {
                WoodPeckerKeyRequest request = new WoodPeckerKeyRequest();
                request.setParser(new ResponseParser() {
                    @Override
                    public Object parse(String response) throws Exception {
                        // A JSON body without a key field, for example {"ok":1}, parses to the
                        // empty string, which handleKey then drops; a body that is not JSON makes
                        // JSONObject throw.
                        JSONObject object = new JSONObject(response);
                        String key = "";
                        if (object.has("key")) {
                            key = object.getString("key");
                        }
                        return key;
                    }
                });
                TaskExecutor.execute(request, new SubscriberHttpListener(subscribler,
                        new KeyRequestErrorHandler()));
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String key) {
                        handleKey(key);
                    }

                    public void handleKey(String key){
                        if (!TextUtils.isEmpty(key)) {
                            // false keeps this background upload silent, with no success or
                            // failure toast.
                            uploadLog(key, false);
                        }
                    }
            });
    }

    public static void uploadLog(final String key, final boolean isLocationLog) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The base comes from the reading.server system property, falling back to the built-in log
        // host; the key is appended as-is, so key abc ends the URL in reportLog?key=abc.
        final String url = System.getProperty("reading.server", "http://log.diag.example/") + "reportLog?key=" + key;

        // With no log files nothing is submitted and no toast appears, even when isLocationLog is
        // true.
        if (LogUploader.countLogFiles() > 0) {
            TaskExecutor.submit(new NamedTask("WoodPecker_sendLogToServer") {
                @Override
                public void run() {
                    LogUploader.uploadAllLogs(url, new HttpCallback() {
                        @Override
                        public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
                            // Only callers passing true, such as the woodpecker page, tell the
                            // user whether the upload succeeded or failed.
                            if (isLocationLog) {
                                TipsToaster.getInstance().showDefault("日志上传成功");
                            }
                        }

                        @Override
                        public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                            if (isLocationLog) {
                                TipsToaster.getInstance().showPlain("日志上传失败");
                            }
                        }

                        @Override
                        public void onHttpRecvCancelled(HttpRequest httpRequest) {

                        }
                    }, false);
                }
            }, 1);
        }
    }

    public static void shareText(Activity activity, String text){
        if (activity != null && !TextUtils.isEmpty(text)) {
            Intent tmpIntent = new Intent();
            // The explicit intent targets the class WxEntryLocator returns and carries the text
            // wrapped in ShareData under share_data.
            tmpIntent.setClass(activity, WxEntryLocator.getWxEntryClass());
            ShareData shareData = new ShareData();
            shareData.text = text;
            tmpIntent.putExtra("share_data", shareData);
            tmpIntent.putExtra("tencent_news_do_something_with_weixin", 8192);
            activity.startActivity(tmpIntent);
        }
    }
}
