/*
 * Works out a game's starting download slot state as an Observable of one SlotRef. The stream is
 * deferred, so nothing is checked until subscription, and it then runs on a background scheduler
 * named getInitialGameState. A null game emits a single null. A game whose isOnline is "2" maps
 * the subscription status of its orderGoodsId to state 6 when subscribed and 5 otherwise. Any
 * other game checks whether the download of its packageName is complete and yields 3 if so, else
 * 0.
 */
package com.tencent.reading.game.util;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.game.subscribe.GameSubscribeManager;
import com.tencent.reading.module.download.store.SlotRef;
import com.tencent.reading.module.download.util.DownloadHelper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class GameStateLoader {
    public static Observable<SlotRef> getInitialState(final GameInfo gameInfo) {
        // Deferring makes each subscription read the game's fields and run its checks at that
        // moment, not when getInitialState is called.
        return Observable.defer(new Func0<Observable<SlotRef>>() {
            @Override
            public Observable<SlotRef> call() {
                return loadState();
            }

            private Observable<SlotRef> loadState() {
                if (gameInfo == null) {
                    // Emits one null item and completes, so subscribers must accept a null
                    // SlotRef.
                    return Observable.just(null);
                }
                // isOnline "2": the state follows the subscription of orderGoodsId
                if ("2".equals(gameInfo.isOnline)) {
                    return GameSubscribeManager.getInstance().isSubscribed(gameInfo.orderGoodsId).map(new Func1<Boolean, SlotRef>() {
                        @Override
                        public SlotRef call(Boolean bool) {
                            return new SlotRef(gameInfo.gameId, bool.booleanValue() ? 6 : 5);
                        }
                    });
                }
                return Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Runs lazily on the background scheduler; an exception thrown here
                        // reaches the subscriber as onError.
                        return DownloadHelper.isDownloadCompleted(gameInfo.packageName);
                    }
                }).map(new Func1<Boolean, SlotRef>() {
                    @Override
                    public SlotRef call(Boolean bool) {
                        if (bool) {
                            return new SlotRef(gameInfo.gameId, 3);
                        }
                        return new SlotRef(gameInfo.gameId, 0);
                    }
                });
            }
        }).subscribeOn(SchedulerFactory.createBackgroundScheduler("getInitialGameState"));
    }
}
