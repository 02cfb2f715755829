/*
 * Fetches one user's guest profile over HTTP and exposes it as an Observable of GuestInfo. load
 * builds a cold Observable, so each subscription sends a new request. Responses are moved to the
 * main thread and then mapped from GuestUserInfo to its GuestInfo. The mapped value is also kept
 * in guestInfo for getGuestInfo, which returns null until a successful response has passed through
 * the map.
 */
package com.tencent.reading.mediacenter.manager.info;

import android.content.Context;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class GuestInfoLoader {
    private Context context;
    private GuestInfo guestInfo;
    private String mediaId = "";
    private String userId = "";

    /**
     * Only userId (str) and mediaId (str2) are kept for the request; the fourth argument is
     * ignored.
     */
    public GuestInfoLoader(Context context, String str, String str2, String str3) {
        this.context = context;
        this.userId = str;
        this.mediaId = str2;
    }

    public Observable<GuestInfo> load() {
        return Observable.create(new Action1<Emitter<GuestUserInfo>>() {
            @Override
            public void call(Emitter<GuestUserInfo> emitter) {
                fetch(emitter);
            }

            public void fetch(final Emitter<GuestUserInfo> emitter) {
                HttpRequest createCommentUserInfoRequest = NewsApiRequests.getInstance().createCommentUserInfoRequest(GuestInfoLoader.this.userId, GuestInfoLoader.this.mediaId, true, false);
                // This asks the network layer to process the response off the UI thread; observeOn
                // further down is what moves the emitted value onto the main thread.
                createCommentUserInfoRequest.setIsDataProcessOnUIThread(false);
                TaskExecutor.sendRequest(createCommentUserInfoRequest, new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                        GuestUserInfo guestUserInfo = (GuestUserInfo) result;
                        emitter.onNext(guestUserInfo);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
                        // Only the HTTP code goes into the error message, and the callback's
                        // message string is dropped.
                        emitter.onError(new RuntimeException("load media data fail,httpcode:" + httpCode));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        // A cancelled request completes without emitting, so the map below never
                        // runs and guestInfo keeps its earlier value.
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).observeOn(AndroidSchedulers.mainThread()).map(new Func1<GuestUserInfo, GuestInfo>() {
            public GuestInfo extractUserInfo(GuestUserInfo guestUserInfo) {
                // This runs on the main thread because of observeOn, so guestInfo is written on
                // the main thread.
                GuestInfoLoader.this.guestInfo = guestUserInfo.getUserinfo();
                return GuestInfoLoader.this.guestInfo;
            }

            @Override
            public GuestInfo call(GuestUserInfo guestUserInfo) {
                return extractUserInfo(guestUserInfo);
            }
        });
    }

    public GuestInfo getGuestInfo() {
        return this.guestInfo;
    }
}
