/*
 * Singleton that syncs the followed-tag list with the server through an RxJava chain.
 * syncFocusTags runs fetchFocusSync, which sends the HTTP requests on an io thread and passes the
 * response to the subscriber through an HttpCallback. processSyncResponse then checks the server's
 * ret code and hands good data to FocusTagManager.processSyncResult. The static syncing flag is
 * shared with FocusTagManager: its follow and unfollow chains set the flag, and
 * syncFocusTagsIfIdle reads it to skip a sync while one of those chains is live.
 */
package com.tencent.reading.subscription.data;

import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.FocusSyncData;
import com.tencent.reading.search.helper.FocusTagSyncRequests;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.user.exception.AccountExpiresException;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FocusSyncManager {
    /**
     * Package-private so FocusTagManager can set it. It is true from the moment a follow or
     * unfollow chain is subscribed until that chain is unsubscribed; this class only reads it.
     */
    static final AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and class
     * loading makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        public static final FocusSyncManager INSTANCE = new FocusSyncManager();
    }

    private FocusSyncManager() {
    }

    public static FocusSyncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * z is inverted before it reaches retryOnAccountError1, so a call with z=true passes false. z2
     * picks the read-only request. Nothing is sent until the first subscription, and
     * publish().autoConnect() makes later subscribers share that one run. The event must be
     * non-null, because fetchFocusSync calls toString on it.
     */
    public Observable<TypedResult<FocusChangeEvent>> syncFocusTags(boolean z, boolean z2, final FocusChangeEvent focusChangeEvent) {
        return fetchFocusSync(z2, focusChangeEvent).compose(processSyncResponse(focusChangeEvent)).compose(RxTransformers.retryOnAccountError1(z ? false : true)).compose(RxTransformers.logOnError("FocusTagSync", "同步关注话题列表时出错.")).publish().autoConnect();
    }

    public void syncFocusTagsIfIdle(boolean z, boolean z2, FocusChangeEvent focusChangeEvent) {
        if (!syncing.get()) {
            // The error is swallowed because subscribe() with no error handler would raise
            // OnErrorNotImplementedException in RxJava 1.
            syncFocusTags(z, z2, focusChangeEvent).onErrorResumeNext(Observable.empty()).subscribe();
        }
    }

    /**
     * The account check runs as part of subscription, before OnSubscribe sends the request.
     * subscribeOn moves the logging, the check and the HTTP dispatch to the io scheduler.
     */
    private Observable<FocusSyncData> fetchFocusSync(final boolean z, final FocusChangeEvent focusChangeEvent) {
        return Observable.create(new Observable.OnSubscribe<FocusSyncData>() {
            @Override
            public void call(Subscriber<? super FocusSyncData> subscriber) {
                LogUploader.debug("FocusTagSync", String.format(Locale.CHINA, "start syncing focus list...(readOnly = %s, event = %s)", Boolean.valueOf(z), focusChangeEvent.toString()));
                FocusSyncManager.this.requestFocusSync(z, subscriber);
            }
        }).doOnSubscribe(RxTransformers.accountCheckAction()).subscribeOn(Schedulers.io());
    }

    private Observable.Transformer<FocusSyncData, TypedResult<FocusChangeEvent>> processSyncResponse(final FocusChangeEvent focusChangeEvent) {
        return new Observable.Transformer<FocusSyncData, TypedResult<FocusChangeEvent>>() {
            @Override
            public Observable<TypedResult<FocusChangeEvent>> call(Observable<FocusSyncData> observable) {
                // observeOn puts the ret-code handling and the database work in processSyncResult
                // on an io thread, whatever thread the HTTP callback used.
                return observable.observeOn(Schedulers.io()).map(new Func1<FocusSyncData, TypedResult<FocusChangeEvent>>() {
                    @Override
                    public TypedResult<FocusChangeEvent> call(FocusSyncData focusSyncData) {
                        String ret = focusSyncData.getRet();
                        LogUploader.debug("FocusTagSync", String.format(Locale.CHINA, "retrieving focus sync result...(retCode = %s, event = %s)", ret, focusChangeEvent));
                        // Codes "0" and "2" both count as success. A false from processSyncResult
                        // becomes an error, and a success emits a result of type 1;
                        // mergeSyncResult uses type 0 for the local result. For example, ret "3"
                        // or a null ret falls through to the unknown-ret exception.
                        if ("0".equals(ret) || "2".equals(ret)) {
                            if (!FocusTagManager.getInstance().processSyncResult(focusSyncData, focusChangeEvent)) {
                                throw new RuntimeException("同步失败");
                            }
                            return new TypedResult<>(1, focusChangeEvent);
                        }
                        if (!"-1".equals(ret)) {
                            throw new RuntimeException("未知的ret:" + ret);
                        }
                        throw new AccountExpiresException("登录态失效，请重新登录后再试");
                    }
                });
            }
        };
    }

    /**
     * Adapts the HTTP callback to the Rx subscriber. A cancelled request completes without
     * emitting, so the map step never runs and syncFocusTags emits nothing.
     */
    private void requestFocusSync(boolean z, final Subscriber<? super FocusSyncData> subscriber) {
        registerHttpListener(new HttpCallback() {
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                LogUploader.error("FocusTagSync", String.format("focus sync request cancelled...(requestId = %s)", HttpRequest.getIdentifier(httpRequest)));
                subscriber.onCompleted();
            }

            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                // instanceof is already false for null, so the data is forwarded only when it is a
                // FocusSyncData; any other payload becomes an error.
                boolean z2 = (obj == null || !(obj instanceof FocusSyncData)) ? false : true;
                LogUploader.error("FocusTagSync", String.format("focus sync request success...(resOK = %s, requestId = %s)", Boolean.valueOf(z2), HttpRequest.getIdentifier(httpRequest)));
                if (z2) {
                    subscriber.onNext((FocusSyncData) obj);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("网络请求未返回数据"));
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
                LogUploader.error("FocusTagSync", String.format("focus sync request failed...(retCode = %s, msg = %s, requestId = %s)", httpCode, str, HttpRequest.getIdentifier(httpRequest)));
                subscriber.onError(new Throwable("网络请求返回失败，请稍后再试"));
            }
        }, z);
    }

    private void registerHttpListener(HttpCallback httpCallback, boolean z) {
        // One callback serves every request built here, so each request's outcome is reported to
        // the same subscriber.
        for (HttpRequest httpRequest : z ? FocusTagSyncRequests.buildReadOnlyRequest() : FocusTagSyncRequests.buildWriteRequests()) {
            TaskExecutor.execute(httpRequest, httpCallback);
        }
    }

    /**
     * Setting the local version to "0" makes processSyncResult take its replace path unless the
     * server's version is also "0". The sync is read-only and uses event type 5.
     */
    public void resetAndSync() {
        SharedPrefsHelper.setFocusVersion("0");
        syncFocusTagsIfIdle(true, true, new FocusChangeEvent(5, true));
    }

    public void syncFromServer() {
        // Unlike resetAndSync, this keeps the stored version, so the local list is only replaced
        // if the server's version differs; it uses event type 6.
        syncFocusTagsIfIdle(true, true, new FocusChangeEvent(6, true));
    }
}
