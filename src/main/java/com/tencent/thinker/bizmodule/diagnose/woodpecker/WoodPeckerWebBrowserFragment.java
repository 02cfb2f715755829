/*
 * Shows a woodpecker check page that opens only after a diagnostic key has been fetched. onCreate
 * reads the check URL from the launching intent and starts the key request. A non-empty key is
 * stored, appended to that URL, loaded, and used to upload logs with toasts on. A failed request,
 * or one that completes without a key, finishes the hosting activity, and the stored key also
 * gates sharing of JS prompt text.
 */
package com.tencent.thinker.bizmodule.diagnose.woodpecker;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.tencent.reading.module.detail.web.NewsWebBrowserFragment;
import com.tencent.reading.pubweibo.request.KeyRequestErrorHandler;
import com.tencent.reading.pubweibo.request.SubscriberHttpListener;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.ResponseParser;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WoodPeckerWebBrowserFragment extends NewsWebBrowserFragment {
    /**
     * Both start empty; checkUrl is replaced in onCreate and key in onKeyReceived, and an empty
     * key is what onCompleted reads as no key received.
     */
    private String checkUrl = "";
    private String key = "";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The extra is read before loadKey, so checkUrl is already set when a key arrives.
        checkUrl = getActivity().getIntent().getStringExtra("woodPeakerCheckUrl");
        loadKey();
    }


    @Override
    protected boolean onJsPrompt(WebView view, String url, String message,
                                 String defaultValue, JsPromptResult result){
        // The prompt message is shared only once key is non-empty, and the prompt goes to the base
        // handler either way.
        WoodPeckerHelper.shareWhenReady(getActivity(), message, key);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * 启动异步任务获取key，然后loadurl
     */
    private void loadKey(){
        // bindUntilEvent(DESTROY) ends the chain when the fragment is destroyed, so a late key
        // neither loads the page nor finishes the activity.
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
        }).compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Rx delivers onNext before onCompleted, so any key received is already in
                        // the field here; getActivity is null once detached.
                        Activity activity = getActivity();
                        // A key received keeps the page open on its check page.
                        if (activity != null && TextUtils.isEmpty(WoodPeckerWebBrowserFragment.this.key)) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onNext(String key) {
                        handleKey(key);
                    }

                    // This parameter shadows the key field, which is why onCompleted names the
                    // field through WoodPeckerWebBrowserFragment.this.
                    public void handleKey(String key){
                        if (!TextUtils.isEmpty(key)) {
                            onKeyReceived(key);
                        }
                    }
                });
    }

    /**
     * key请求返回后，loadurl并上传日志
     */
    private void onKeyReceived(String key){
        if (!TextUtils.isEmpty(key)) {
            this.key = key;
            // For example, a checkUrl of check?id=1 and key abc set the inherited url field to
            // check?id=1&key=abc before loadPage is called.
            this.url = this.checkUrl + "&key=" + key;
            loadPage();
            // true turns on the upload success or failure toast.
            WoodPeckerHelper.uploadLog(key, true);
        }
    }
}
