/*
 * Tracks which games the user has subscribed to by combining the SharedPreferences-backed
 * SubscribedGameStore with a server request. Every request sends the union of locally stored ids
 * and the requested ids. A successful response's data map of id to "true" or another value is
 * written back into the local store, and a SubscribeChangedEvent is posted. isSubscribed answers
 * from the local store first and only falls back to a subscribeGame request when the id is not
 * stored.
 */
package com.tencent.reading.game.subscribe;

import android.text.TextUtils;

import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.game.model.SubscribeGameResponse;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

public class GameSubscribeManager {

    private static final class InstanceHolder {
        private static GameSubscribeManager INSTANCE = new GameSubscribeManager();
    }

    public static GameSubscribeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Without an available account, no request is made and an empty list is emitted, so callers
     * checking membership see false.
     */
    public Observable<List<String>> subscribeGame(String gameId) {
        List<String> gameIds = new ArrayList<>();
        gameIds.add(gameId);
        if (AccountManager.getInstance().getAccount().isAvailable()) {
            return requestSubscribeGames("", "", "", gameIds, false);
        }
        return Observable.just(new ArrayList());
    }

    /**
     * This path sends no extra id list and enables the retry condition, unlike subscribeGame.
     */
    public Observable<List<String>> syncSubscribeGames(String requestArg, String gameId, String extraArg) {
        return requestSubscribeGames(requestArg, gameId, extraArg, null, true);
    }

    /**
     * The HTTP callback is bridged into an emitter, and unsubscribing cancels the running request.
     * publish().refCount() lets concurrent subscribers share one request and drops the upstream
     * once the last subscriber leaves.
     */
    private Observable<List<String>> requestSubscribeGames(final String requestArg, final String gameId, final String extraArg, final List<String> gameIds, final boolean retry) {
        return Observable.create(new Action1<Emitter<SubscribeGameResponse>>() {
            @Override
            public void call(final Emitter<SubscribeGameResponse> emitter) {
                final HttpRequest request;
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                        // The instanceof test already excludes null. A matching result emits
                        // exactly one item and completes; anything else becomes an error.
                        if (result != null && result instanceof SubscribeGameResponse) {
                            emitter.onNext((SubscribeGameResponse) result);
                            emitter.onCompleted();
                            return;
                        }
                        emitter.onError(new Throwable("请求返回结果为空."));
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String message) {
                        emitter.onError(new Throwable("请求错误: " + httpCode + " - " + message));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                        emitter.onError(new Throwable("请求已取消."));
                    }
                };
                // The request always carries every locally subscribed game plus the requested ones.
                HashSet requestIds = new HashSet(SubscribedGameStore.getSubscribedIds());
                if (!TextUtils.isEmpty(gameId)) {
                    requestIds.add(gameId);
                }
                if (!CollectionUtils.isEmpty(gameIds)) {
                    requestIds.addAll(gameIds);
                }
                // Ids are deduplicated through the HashSet and joined with "|". For example,
                // stored {"a","b"} plus gameId "c" sends the three ids joined in the set's
                // iteration order, which is not fixed.
                request = NewsApiRequests.getInstance().buildSubscribeGameRequest(requestArg, StringUtils.join(new ArrayList(requestIds), "|"), extraArg);
                TaskExecutor.execute(request, callback);
                // The cancellation is attached after execute, so an unsubscribe cancels the
                // request that was just queued.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        TaskExecutor.cancel(request);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(SchedulerFactory.createScheduler("subscribe-game")).doOnSubscribe(RxTransformers.accountCheckAction()).compose(RxTransformers.retryWhenCondition(retry, 57)).map(new Func1<SubscribeGameResponse, List<String>>() {
            @Override
            public List<String> call(SubscribeGameResponse subscribeGameResponse) {
                return GameSubscribeManager.this.parseResponse(subscribeGameResponse, gameId);
            }
        }).publish().refCount();
    }

    /**
     * Marks the game subscribed only locally, without a server call, and notifies listeners with
     * the same single-id list.
     */
    public void saveSubscribeLocal(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        List<String> gameIds = new ArrayList<>();
        gameIds.add(gameId);
        SubscribedGameStore.saveSubscribed(gameIds);
        EventBus.getInstance().post(new SubscribeChangedEvent(gameIds));
    }

    /**
     * Only ret 0 changes anything; any other ret returns an empty list and leaves the store
     * untouched. For example, gameId "g" with data {"x":"true","y":"false"} returns ["g","x"],
     * stores g and x, and removes y. The requested gameId is always added first, even when it is
     * "", which saveSubscribed then skips.
     */
    private List<String> parseResponse(SubscribeGameResponse subscribeGameResponse, String gameId) {
        List<String> subscribed = new ArrayList<>();
        if (subscribeGameResponse.ret == 0) {
            List<String> unsubscribed = new ArrayList<>();
            subscribed.add(gameId);
            HashMap<String, String> data = subscribeGameResponse.data;
            for (String id : data.keySet()) {
                if (data.get(id).equals("true")) {
                    subscribed.add(id);
                } else {
                    unsubscribed.add(id);
                }
            }
            SubscribedGameStore.saveSubscribed(subscribed);
            SubscribedGameStore.removeSubscribed(unsubscribed);
            EventBus.getInstance().post(new SubscribeChangedEvent(subscribed));
        }
        return subscribed;
    }

    /**
     * defer reads the store at subscription time rather than when the observable is built. Any
     * error, including a failed request, turns into false.
     */
    public Observable<Boolean> isSubscribed(final String gameId) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (TextUtils.isEmpty(gameId)) {
                    return Observable.just(false);
                }
                return SubscribedGameStore.getSubscribedIds().contains(gameId) ? Observable.just(true) : GameSubscribeManager.this.subscribeGame(gameId).map(new Func1<List<String>, Boolean>() {
                    @Override
                    public Boolean call(List<String> list) {
                        // True only when the server listed the id as "true"; with the empty gameId
                        // passed by subscribeGame, the response's own data decides.
                        return Boolean.valueOf(list.contains(gameId));
                    }
                });
            }
        }).onErrorResumeNext(Observable.just(false));
    }

    /**
     * eventSource 1 and 2 map to "1" and "2". Any other value, a null game, or missing localInfo
     * gives "".
     */
    public static String getEventSourceTag(GameInfo gameInfo) {
        if (gameInfo != null && gameInfo.localInfo != null) {
            int eventSource = gameInfo.localInfo.eventSource;
            if (eventSource == 1) {
                return "1";
            }
            if (eventSource == 2) {
                return "2";
            }
            return "";
        }
        return "";
    }
}
