/*
 * Sends follow and unfollow requests for an item, records the result per account in shared
 * preferences, and notifies registered listeners through the app EventBus. requestJson wraps one
 * HTTP call in an Observable, and each subscription sends its own request. After a successful
 * emission the question source is fetched again in the background, and a FocusBusEvent is posted
 * once that fetch ends. register gives each listener its own bus subscription, kept in a
 * concurrent map until unregister. onResume and refresh start the same background fetch but post
 * nothing.
 */
package com.tencent.reading.subscription.data;

import android.content.SharedPreferences;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.model.NetworkQuestionsSource;
import com.tencent.reading.subscription.model.QuestionsSource;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.AccountCenter;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.schedulers.Schedulers;

public class FollowManager {
    /**
     * There is one bus subscription per listener. Registering the same listener again replaces the
     * stored subscription and cancels the earlier one.
     */
    private final ConcurrentHashMap<FocusEventListener, Subscription> subscriptions = new ConcurrentHashMap<>();
    /**
     * Used only through fetchQuestions(0); the items it emits are ignored here, so only the
     * fetch's own side effects matter.
     */
    private QuestionsSource subscriptionModel = new NetworkQuestionsSource();

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time getInstance touches this class,
     * with no explicit locking.
     */
    private static final class SingletonHolder {
        private static final FollowManager INSTANCE = new FollowManager();
    }

    /**
     * Adapts a bus subscription to a listener by forwarding each FocusBusEvent from onNext to
     * target.onFocusEvent.
     */
    private static final class SubscriptionSubscriber extends RxSubscriber<FocusBusEvent> {
        private final FocusEventListener target;

        @Override
        public void onNext(FocusBusEvent event) {
            onEvent(event);
        }

        SubscriptionSubscriber(FocusEventListener target) {
            this.target = target;
        }

        public void onEvent(FocusBusEvent event) {
            FocusEventListener listener = this.target;
            if (listener != null) {
                listener.onFocusEvent(event);
            }
        }
    }

    public static FollowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each subscription sends a new followQA request and emits the parsed JSON once, then
     * completes. A body that is not a String, unparsable JSON, an HTTP error or a cancellation
     * each end in onError instead. Unsubscribing before the response arrives cancels the request
     * through TaskExecutor.
     */
    public Observable<JSONObject> requestJson(final String id, final String type, final int state) {
        return Observable.create(new Action1<Emitter<JSONObject>>() {
            public void call(final Emitter<JSONObject> emitter) {
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        // The callback hands over the body as a plain Object, so anything other
                        // than a String is treated as a failed result.
                        if (obj == null || !(obj instanceof String)) {
                            emitter.onError(new Throwable("Invalid result."));
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject((String) obj);
                            // Only ret == 0 updates the stored flag, and it is keyed by the type
                            // argument. Any other ret is still emitted as a normal result, so
                            // callers must check ret themselves. Example: state 0 with ret 0
                            // stores 1 (followed); state 1 with ret 0 stores 0. A non-numeric ret
                            // makes getInt throw JSONException, which the catch turns into
                            // onError.
                            if (json.has("ret") && json.getInt("ret") == 0) {
                                FollowManager.this.setFollowed(state == 0, type);
                            }
                            emitter.onNext(json);
                            emitter.onCompleted();
                        } catch (JSONException e) {
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {
                        emitter.onError(new Throwable(httpCode + " - " + msg));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        emitter.onError(new Throwable("Request cancelled."));
                    }
                };
                final HttpRequest request = NewsApiRequests.getInstance().followQA(id, type, state);
                TaskExecutor.execute(request, callback);
                // Binds the request to the subscription's lifetime, so a subscriber that leaves
                // early does not leave the request running.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        TaskExecutor.cancel(request);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // doOnCompleted fires only after the JSON was emitted. On every error path there
                // is no refetch, so listeners get no FocusBusEvent after a failed request.
                FollowManager.this.loadAndPost();
            }
        });
    }

    private void postUpdateEvent() {
        EventBus.getInstance().post(new FocusBusEvent());
    }

    private void prefetch() {
        // Fire-and-forget: errors become an empty completion, and the Subscription is not kept, so
        // this fetch cannot be cancelled from here.
        this.subscriptionModel.fetchQuestions(0).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.empty()).subscribe();
    }

    private void loadAndPost() {
        // onErrorResumeNext turns a failure into completion, so doOnTerminate runs after both
        // success and failure. The event is posted from whatever thread ends the fetch, which is
        // not necessarily the main thread.
        this.subscriptionModel.fetchQuestions(0).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.empty()).doOnTerminate(new Action0() {
            @Override
            public void call() {
                FollowManager.this.postUpdateEvent();
            }
        }).subscribe();
    }

    public void register(FocusEventListener listener) {
        if (listener != null) {
            // Subscribes first and then swaps the new subscription into the map. Unsubscribing the
            // previous one means a listener registered twice still gets each event only once. Null
            // listeners are ignored.
            Subscription subscription = EventBus.getInstance().observe(FocusBusEvent.class).subscribe(new SubscriptionSubscriber(listener));
            Subscription previous = this.subscriptions.put(listener, subscription);
            if (previous != null) {
                previous.unsubscribe();
            }
        }
    }

    public void unregister(FocusEventListener listener) {
        Subscription subscription;
        // Does nothing for null or for a listener that was never registered.
        if (listener != null && (subscription = this.subscriptions.remove(listener)) != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * The same as register.
     */
    public void addListener(FocusEventListener listener) {
        register(listener);
    }

    /**
     * The same as unregister.
     */
    public void removeListener(FocusEventListener listener) {
        unregister(listener);
    }

    public void onResume() {
        prefetch();
    }

    public void refresh() {
        prefetch();
    }

    // Follow state is stored per user and id
    public void setFollowed(boolean followed, String id) {
        // Key example: uin 123 and id 45 give "FOLLOW_QA12345". The key depends on the current
        // account, so a flag written under one account is not visible under another.
        String storeKey = "FOLLOW_QA" + AccountCenter.AccountManager.getCurrentAccount().getUserInfo().getUin() + id;
        SharedPreferences.Editor spEditor = AppGlobals.getApplication().getSharedPreferences("sp_rose_live_comment", 0).edit();
        if (followed) {
            spEditor.putInt(storeKey, 1);
        } else {
            spEditor.putInt(storeKey, 0);
        }
        // commit writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        spEditor.commit();
    }

    public boolean isFollowed(String id) {
        // A missing key reads as 0, so ids never stored report false.
        return 1 == AppGlobals.getApplication().getSharedPreferences("sp_rose_live_comment", 0).getInt("FOLLOW_QA" + AccountCenter.AccountManager.getCurrentAccount().getUserInfo().getUin() + id, 0);
    }
}
